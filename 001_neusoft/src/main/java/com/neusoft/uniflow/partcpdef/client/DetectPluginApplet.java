/*
 * Applet that reports the running JVM's java.version property; init does nothing.
 */
package com.neusoft.uniflow.partcpdef.client;

import java.applet.Applet;

public class DetectPluginApplet extends Applet
{
   public void init() {
      
   }
       
      public String getJavaVersion() {
       return System.getProperty("java.version");
      }
}
