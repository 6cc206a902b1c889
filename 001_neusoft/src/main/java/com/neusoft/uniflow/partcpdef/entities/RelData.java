/*
 * Holds one data relation as a property table, skipping null values on add and set as the other
 * entities do; its name property is its display text, and the three constants are the string codes
 * for numeric, string and object data types.
 */
package com.neusoft.uniflow.partcpdef.entities;

import java.util.Hashtable;

public class RelData implements com.neusoft.uniflow.partcpdef.entities.EntityProps {

  // 数据类型取值
  public final static String DATA_TYPE_NUM_VAL = "0";
  public final static String DATA_TYPE_STR_VAL = "1";
  public final static String DATA_TYPE_OBJ_VAL = "2";

  //数据关联的属性表
  private Hashtable props;

  public RelData() {
    props = new Hashtable();
  }

  public void addProp(String propName, Object propValue) {
    // Null values are skipped because Hashtable rejects them; any earlier value under that name
    // stays.
    if (propValue == null) {
      return;
    }
    props.put(propName, propValue);
  }

  /**
   * 设置当前实体中指定属性的新值
   * @param propName 属性名
   * @param propValue 属性值
   */
  public void setProp(String propName, Object propValue) {
    if (propValue == null) {
      return;
    }
    props.put(propName, propValue);
  }

  public Object getProp(String propName) {
    return props.get(propName);
  }

  public Hashtable getPropList() {
    return props;
  }

  public void removeProp(String propName) {
    props.remove(propName);
  }

  public void removeAllProps() {
    props.clear();
  }

  public String toString() {
    // Yields null when no name is set; the name must be stored as a String for the cast.
    return (String) props.get("name");
  }
}
