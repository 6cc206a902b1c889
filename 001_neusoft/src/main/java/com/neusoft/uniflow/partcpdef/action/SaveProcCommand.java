/*
 * Saves the applet's process definition to the web server and reports the outcome, either in Swing
 * dialogs (execute, saveProcess) or in browser alerts run through JSObject (execute2,
 * saveProcessScript). Both save methods use the same exchange: a boolean validity flag and the
 * serialized ProcessDef go to the server's setprocdef command, and one status char comes back,
 * followed by a String message on failure. After a save that did not fail, each entry point sets
 * the applet's modify flag to true and its change value to 1. A failed save returns early and
 * leaves both unchanged.
 */
package com.neusoft.uniflow.partcpdef.action;

import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.uniflow.partcpdef.client.MonitorApplet;
import com.neusoft.uniflow.partcpdef.client.MonitorConstants;
import com.neusoft.uniflow.partcpdef.entities.ProcessDef;

import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JOptionPane;

import netscape.javascript.JSObject;

public class SaveProcCommand  extends AbstractCommand {

	MonitorApplet applet = null;
	
	/**
	 * Constructor
	 */
    public SaveProcCommand(String resName, GraphicEditor graphicEditor)
    {
        super(resName, graphicEditor);
    }

    public void execute()
    {
    	// The applet singleton is looked up on every run and kept in the field for saveProcess to
    	// read.
    	applet = MonitorApplet.getInstance();
    	// The dialog is shown when isModify is true, so the save path runs when the flag is false;
    	// both paths then set the flag to true and change to 1, unless the save failed.
    	if(!applet.isModify())
    	{
	        // A failed validation does not block saving here; the result only decides the flag
	        // sent to the server.
	        if(applet.validationCheck()) {
	        	if(!saveProcess(true))
	        		return;
	        } else if(!saveProcess(false))
	        	return;
    	} else {
    		JOptionPane.showMessageDialog(MonitorApplet.getInstance(), 
    				ResourceHandler.getResource("PROCESS_NOT_MODIFIED"));
    	}        
        applet.setMofifyFlag(true);
        applet.setChange(1);
    }

    /**
     * 保存流程定义到web服务器
     */
    private boolean saveProcess(boolean correctProcess){
	   	 	ProcessDef procDef = applet.getProcessDef();
	   	 	ObjectOutputStream out = null;
	   	 	ObjectInputStream ois = null;
	    	try{	    		
	    		URL servletUrl = new URL(applet.getWebServerURL()+"?command=setprocdef");
	            URLConnection servletConnection = servletUrl.openConnection();

	            servletConnection.setDoOutput(true);
	            servletConnection.setDoInput(true);
	            servletConnection.setUseCaches(false);
	            servletConnection.setRequestProperty("Content-Type", "application/octet-stream");
	            // Order matters: the flag is written before the object, and the output is flushed
	            // and closed before the response stream is opened, so the whole request body is
	            // written before the reply is read.
	            out = new ObjectOutputStream(servletConnection.getOutputStream());
	            out.writeBoolean(correctProcess);  //将正确流程的标记传给服务器端:保存的流程是否需要校检
	            out.writeObject(procDef);
	            out.flush();
	            out.close();
	            ois = new ObjectInputStream(servletConnection.getInputStream());  
	            // The filter admits only java.lang.String and rejects every other class, so the
	            // error message is the only object the reply may carry.
	            ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.String;!*"));
	            // Status '1' means saved, '2' means not saved and an error message String follows,
	            // '3' means saved as temporary; other values show nothing but still return true.
	            char status =ois.readChar();
	            if (status == MonitorConstants.SAVE_PARTCPT_SUCCESS) 
	            	JOptionPane.showMessageDialog(MonitorApplet.getInstance(),
	            			ResourceHandler.getResource("SAVE_PARTCPT_SUCCESS"));
	            if (status == MonitorConstants.SAVE_PARTCPT_FAILED){
	            	String error = (String)ois.readObject();
	            	JOptionPane.showMessageDialog(MonitorApplet.getInstance(), error);
	            	return false;
	            }
	            if(status == MonitorConstants.SAVE_TEMPERARY_SUCCESS)
	            	JOptionPane.showMessageDialog(MonitorApplet.getInstance(),
	            			ResourceHandler.getResource("SAVE_TEMPORARY_SUCCESS"));
	    	}catch(Exception e){
	    		e.printStackTrace();
	    		return false;
	    	}finally{
	    		// Closing errors are ignored so they cannot change the returned result.
	    		try{ if(out != null) out.close(); if(ois != null) ois.close(); }catch(Exception e){}
	    	}
	    	     
	    	return true;
	    }
    
    /*保存流程定义,结果通过浏览器的alert()显示。*/
    public void execute2() {    	
    	applet = MonitorApplet.getInstance();
        // Unlike execute, there is no modified check, and a process that fails validation is not
        // sent at all; an alert is shown and the flags stay unchanged.
        if(applet.validationCheck()) {
        	if(!saveProcessScript(true))
        		return;
        } else
        {
        	JSObject win = JSObject.getWindow(applet);
    		win.eval("alert(\""+ResourceHandler.getResource("SAVE_VALIDAT_FAIL")+"\")");
    		return;
        }
        applet.setMofifyFlag(true);
        applet.setChange(1);
    }

    /**
     * Same exchange as saveProcess, but each outcome is shown by evaluating a JavaScript alert in
     * the browser window holding the applet.
     */
    private boolean saveProcessScript(boolean correctProcess){
 	   	 	ProcessDef procDef = applet.getProcessDef();
 	   	 	ObjectOutputStream out = null;
 	   	 	ObjectInputStream ois = null;
 	    	try{
 	    		URL servletUrl = new URL(applet.getWebServerURL()+"?command=setprocdef");
 	            URLConnection servletConnection = servletUrl.openConnection();

 	            servletConnection.setDoOutput(true);
 	            servletConnection.setDoInput(true);
 	            servletConnection.setUseCaches(false);
 	            servletConnection.setRequestProperty("Content-Type", "application/octet-stream");
 	            out = new ObjectOutputStream(servletConnection.getOutputStream());
 	            out.writeBoolean(correctProcess);
 	            out.writeObject(procDef);
 	            out.flush();
 	            out.close();
 	            ois = new ObjectInputStream(servletConnection.getInputStream());  
 	            ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.String;!*"));
 	            char status =ois.readChar();
 	            if (status == MonitorConstants.SAVE_PARTCPT_SUCCESS) 
 	            {
 	            	JSObject win = JSObject.getWindow(applet);
 	            	win.eval("alert(\""+ResourceHandler.getResource("SAVE_PARTCPT_SUCCESS")+"\")");
 	            }
 	            if (status == MonitorConstants.SAVE_PARTCPT_FAILED)
 	            {
 	            	String error = (String)ois.readObject();
 	            	JSObject win = JSObject.getWindow(applet);
 	            	// Server text passes through escapeScript so quotes or line breaks in it stay
 	            	// inside the quoted alert argument.
 	            	win.eval("alert(\""+escapeScript(error)+"\")");
 	            	return false;
 	            }
 	            if(status == MonitorConstants.SAVE_TEMPERARY_SUCCESS)
 	            {
 	            	JSObject win = JSObject.getWindow(applet);
 	            	win.eval("alert(\""+ResourceHandler.getResource("SAVE_TEMPORARY_SUCCESS")+"\")");
 	            }
 	    	}catch(Exception e){
 	    		e.printStackTrace();
 	    		return false;
 	    	}finally{
 	    		try{ if(out != null) out.close(); if(ois != null) ois.close(); }catch(Exception e){}
 	    	}
 	    	     
 	    	return true;
 	    }  

    /* 转义文本,使其可安全放入JavaScript的双引号字符串中 */
    private static String escapeScript(String text) {
        if (text == null)
            return "null";
        StringBuffer sb = new StringBuffer();
        for (int k = 0; k < text.length(); k++) {
            char c = text.charAt(k);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003c"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
