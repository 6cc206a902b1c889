/*
 * Common property-table contract for activities, applications, process definitions, data relations
 * and transitions, made Serializable so these entities can be serialized.
 */
package com.neusoft.uniflow.partcpdef.entities;

import java.io.Serializable;
import java.util.Hashtable;

public interface EntityProps extends Serializable{
  public void addProp(String propName, Object propValue);
  public void setProp(String propName, Object propValue);
  public Object getProp(String propName);
  public Hashtable getPropList();
  public void removeProp(String propName);
  public void removeAllProps();
}
