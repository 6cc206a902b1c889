/*
 * Models a process definition as a property table plus ordered lists of activities, transitions,
 * data relations and applications. Lookups scan these lists linearly and match on each entry's id
 * property. Transitions are matched on their from and to properties against activity ids to find
 * predecessor and successor definitions. addAct also links activity instances: a new activity that
 * carries instID is cross-referenced with earlier instance activities through their predecessor
 * IDs, so the link is recorded whichever of the two is added first.
 */
package com.neusoft.uniflow.partcpdef.entities;

import java.util.Hashtable;
import java.util.Vector;

public class ProcessDef implements com.neusoft.uniflow.partcpdef.entities.EntityProps {

  //流程定义的属性表
  private Hashtable props;

  //流程定义包含的所有活动列表
  private Vector acts;

  //流程定义包含的所有活动迁移列表
  private Vector transitions;

  //流程定义包含的所有数据关联列表
  private Vector relDatas;

  //流程定义包含的所有异步处理列表
  private Vector apps;

  public ProcessDef() {
    props = new Hashtable();
    acts = new Vector();
    transitions = new Vector();
    relDatas = new Vector();
    apps = new Vector();
  }

  public void addProp(String propName, Object propValue) {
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

  /**
   * 添加一个活动
   * @param act 活动
   */
  public void addAct(Activity act) {
    //如果当前活动已为实例并且后继活动也为实例，则需要将当前活动的实例ID更新到后继活动
    int actNum = acts.size();
    // Only activities with an instance ID take part in linking; plain definitions are appended
    // unchanged.
    if (act.hasProperty("instID")) {
      for (int i = 0; i < actNum; i++) {
        Activity actTemp = (Activity)acts.get(i);
        if (actTemp.hasProperty("instID")) {
          // Case one: an earlier activity is the new one's predecessor. Example: earlier instID A,
          // new activity with preActID A and instID B, so A's successor list becomes [B].
          if (actTemp.getProp("instID").equals(act.getPreActID())) {
            actTemp.addNextActInstID((String)act.getProp("instID"));
          }
          else if (act.getProp("instID").equals(actTemp.getPreActID())) {
            act.addNextActInstID((String)actTemp.getProp("instID"));
          }
        }
      }
    }
    // Appended after the scan, so the loop never compares the activity with itself.
    acts.add(act);
  }

  /**
   * 返回当前流程包含的活动列表
   * @return 返回当前流程包含的活动列表
   */
  public Vector getActList() {
    // Returns the live list; adding through it bypasses the instance linking done in addAct.
    return acts;
  }

  public void removeAllActs() {
    acts.removeAllElements();
  }

  public void addTransition(Transition t) {
    transitions.add(t);
  }

  public Vector getTransitionList() {
    return transitions;
  }

  public void removeAllTransitions() {
    transitions.removeAllElements();
  }

  public void addRelData(RelData rd) {
    relDatas.add(rd);
  }

  public Vector getRelDataList() {
    return relDatas;
  }

  public void removeAllRelDatas() {
    relDatas.removeAllElements();
  }

  /**
   * 根据指定的定义ID返回流程包含的某个活动实例
   * @param actDefID 活动定义ID
   * @return 根据指定的定义ID流程包含的返回活动实例
   */
  public Activity getActivityByID(String actDefID) {
    // Returns the first activity whose id equals actDefID, or null if none matches; every activity
    // in the list needs an id, since equals is called on it.
    Activity ret = null;
    int actNum = acts.size();
    for (int i = 0; i < actNum; i++) {
      Activity actTemp = (Activity)acts.get(i);
      Object actDefIDTemp = actTemp.getProp("id");
      if (actDefIDTemp.equals(actDefID)) {
        ret = actTemp;
        break;
      }
    }
    return ret;
  }

  /**
   * Same first-match scan over the applications by their id property, returning null when nothing
   * matches.
   */
  public Application getApplicationByID(String appID) {
    Application ret = null;
    int appNum = apps.size();
    for (int i = 0; i < appNum; i++) {
      Application appTemp = (Application)apps.get(i);
      Object appIDTemp = appTemp.getProp("id");
      if (appIDTemp.equals(appID)) {
        ret = appTemp;
        break;
      }
    }
    return ret;
  }

  /**
   * Same first-match scan over the data relations by their id property, returning null when
   * nothing matches.
   */
  public RelData getRelDataByID(String relDataID) {
    RelData ret = null;
    int relDataNum = relDatas.size();
    for (int i = 0; i < relDataNum; i++) {
      RelData temp = (RelData)relDatas.get(i);
      Object relDataIDTemp = temp.getProp("id");
      if (relDataIDTemp.equals(relDataID)) {
        ret = temp;
        break;
      }
    }
    return ret;
  }

  /**
   * 根据参数指定的活动定义ID返回其所有前驱活动定义ID列表
   * @param actID 指定的活动定义ID
   * @return 返回包含所有前驱活动的定义ID的Vector实例
   */
  public Vector getPrevActDefIDs(String actID) {
    // For each transition ending at actID, the from id is added only if some activity has that id,
    // so transitions from unknown activities are ignored. Example: transitions X to Z and Y to Z
    // with activities X, Y and Z give [X, Y] for Z, in transition order; repeated transitions add
    // the id again.
    Vector ret = new Vector();
    int actNum = acts.size();
    int size = transitions.size();
    for (int i=0; i<size; i++) {
      Transition t = (Transition)transitions.elementAt(i);
      String toActID = (String) t.getProp("to");
      String fromActID = (String) t.getProp("from");
      if (actID.equals(toActID)) {
        //查找该活动迁移的源活动
        for (int j = 0; j < actNum; j++) {
          Activity actTemp = (Activity)acts.elementAt(j);
          String actIDTemp = (String)actTemp.getProp("id");
          // Each transition that ends at actID must carry a from property, since equals is called
          // on it.
          if (fromActID.equals(actIDTemp)) {
            ret.add(actIDTemp);
          }
        }
      }
    }
    return ret;
  }

  /**
   * 返回指定活动定义的前驱活动实例ID
   * @param actDefID 指定活动的定义ID
   * @return 返回指定活动定义的前驱活动ID，找不到时返回null
   */
  public String getPreActID(String actDefID) {
    // Returns the predecessor instance ID of the first activity with this id, or null when none
    // matches; a matching activity never given a predecessor yields an empty string instead.
    String ret = null;
    int actNum = acts.size();
    for (int i = 0; i < actNum; i++) {
      Activity actTemp = (Activity)acts.get(i);
      Object actDefIDTemp = actTemp.getProp("id");
      if (actDefID.equals(actDefIDTemp)) {
        ret = actTemp.getPreActID();
        break;
      }
    }
    return ret;
  }

  /**
   * 根据参数指定的活动定义ID返回其所有后继活动定义ID列表
   * @param fromActID 指定的活动定义ID
   * @return 返回包含所有后继活动的定义ID的Vector实例
   */
  public Vector getNextActIDList(String fromActID) {
    // Mirror of getPrevActDefIDs: walks the transitions leaving fromActID and keeps each to id
    // that names a known activity, in transition order, with repeats for repeated transitions.
    Vector ret = new Vector();
    int actNum = acts.size();
    int size = transitions.size();
    for (int i=0; i<size; i++) {
      Transition t = (Transition)transitions.elementAt(i);
      String toActID = (String) t.getProp("to");
      String fromActIDTemp = (String) t.getProp("from");
      if (fromActID.equals(fromActIDTemp)) {
        //查找该活动迁移的目的活动
        for (int j = 0; j < actNum; j++) {
          Activity actTemp = (Activity)acts.elementAt(j);
          String actIDTemp = (String)actTemp.getProp("id");
          if (toActID.equals(actIDTemp)) {
            ret.add(actIDTemp);
          }
        }
      }
    }
    return ret;
  }

  public void addApp(Application app) {
    apps.add(app);
  }

  public Vector getAppList() {
    return apps;
  }
}
