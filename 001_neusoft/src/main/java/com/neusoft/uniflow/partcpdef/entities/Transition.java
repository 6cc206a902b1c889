/*
 * Holds one transition between activities as a property table; ProcessDef reads its from and to
 * properties as activity ids to find predecessors and successors.
 */
package com.neusoft.uniflow.partcpdef.entities;

import java.util.Hashtable;

public class Transition implements com.neusoft.uniflow.partcpdef.entities.EntityProps {

  //活动迁移的属性表
  private Hashtable props;

  public Transition() {
    props = new Hashtable();
  }

  public void addProp(String propName, Object propValue) {
    // Null values are ignored, leaving any earlier value in place, since Hashtable cannot store
    // null.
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
}
