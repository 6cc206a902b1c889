/*
 * Holds an application's properties in a HashMap; addProp stores null values as given, while
 * setProp skips them.
 */
package com.neusoft.uniflow.partcpdef.entities;

import java.util.HashMap;
import java.util.Hashtable;

public class Application implements com.neusoft.uniflow.partcpdef.entities.EntityProps {

  private HashMap props;

  public Application() {
    props = new HashMap();
  }

  public void addProp(String propName, Object propValue) {
    props.put(propName, propValue);
  }

  public void setProp(String propName, Object propValue) {
    if (propValue == null) {
      return;
    }
    props.put(propName, propValue);
  }

  public Object getProp(String propName) {
    return props.get(propName);
  }

  /**
   * 该方法不显示实现。
   */
  public Hashtable getPropList() {
    return null;
  }

  /**
   * 该方法不显示实现。
   */
  public void removeProp(String propName) {
  }

  /**
   * 该方法不显示实现。
   */
  public void removeAllProps() {
  }

  public String toString() {
    // A name property must be set before this is called; the display text is that value's
    // toString.
    return getProp("name").toString();
  }
}
