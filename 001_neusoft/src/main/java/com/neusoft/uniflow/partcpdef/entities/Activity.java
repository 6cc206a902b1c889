/*
 * Holds one activity as a table of named properties, with the data relations attached to it, the
 * definition ID of its predecessor, and the instance IDs of its successors. ProcessDef.addAct
 * reads the activity's instID property and its predecessor ID to link activity instances, and it
 * calls addNextActInstID on whichever side of a matching pair is the predecessor.
 */
package com.neusoft.uniflow.partcpdef.entities;

import java.util.Hashtable;
import java.util.Vector;

public class Activity implements com.neusoft.uniflow.partcpdef.entities.EntityProps {

  //当前活动的属性表
  private Hashtable props;

  //当前活动数据关联表
  private Vector relDatas;

  //当前活动的后继活动的实例ID列表
  private Vector nextActInstIDs;

  //当前活动前驱活动的定义ID
  private String preActID;

  public Activity() {
    props = new Hashtable();
    relDatas = new Vector();
    nextActInstIDs = new Vector();
    // getPreActID returns this empty string, not null, until setPreActID is called.
    preActID = "";
  }

  /**
   * 判断是否存在具有指定名称的属性
   */
  public boolean hasProperty(String propName) {
    return props.containsKey(propName);
  }

  public void addProp(String propName, Object propValue) {
    // A null value is dropped silently, so an entry already stored under that name keeps its old
    // value; Hashtable itself rejects null values.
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
    // Returns the live table, not a copy, so changes made through it alter this activity.
    return props;
  }

  public void removeProp(String propName) {
    props.remove(propName);
  }

  public void removeAllProps() {
    props.clear();
  }

  public void addRelData(RelData relData) {
    relDatas.add(relData);
  }

  public void addRelDatas(Vector relDatas) {
    this.relDatas.addAll(relDatas);
  }

  public Vector getRelDataList() {
    return relDatas;
  }

  /**
   * 返回当前活动前驱活动的定义ID
   */
  public String getPreActID() {
    return preActID;
  }

  /**
   * 设置当前活动前驱活动的定义ID
   * @param preActID 当前活动前驱活动的定义ID
   */
  public void setPreActID(String preActID) {
    this.preActID = preActID;
  }

  /**
   * 添加当前活动的后继活动的实例ID
   * @param nextActInstID 当前活动的后继活动的实例ID
   */
  public void addNextActInstID(String nextActInstID) {
    // Duplicates are skipped, so the same successor link reported twice is stored once; contains
    // is a linear scan.
    if (!nextActInstIDs.contains(nextActInstID)) {
      nextActInstIDs.add(nextActInstID);
    }
  }

  /**
   * 返回当前活动的后继活动的实例ID列表
   */
  public Vector getNextActInstIDs() {
    return nextActInstIDs;
  }
}
