/*
 * Singleton main window of the process definition tool, titled from a resource. createInstance
 * builds it once and returns that same object afterwards, and main does this on the Swing event
 * thread and shows the window.
 */
package com.neusoft.uniflow.procdef;

import com.neusoft.graphics.util.ResourceHandler;

/**
 * 流程定义工具的主应用类（单例），继承了NWProcApplication类
 */

public class NWProcMain extends NWProcApplication
{
	private static NWProcMain instance = null;

	private NWProcMain()
	{
		super(ResourceHandler.getResource("PROC_DEF_TOOL_NAME"));
	}

	public static NWProcMain createInstance()
	{
		if (instance == null)
			instance = new NWProcMain();
		return instance;
	}

	public static NWProcMain getInstance()
	{
		// Returns null until createInstance has run.
		return instance;
	}

	public static void initInstance()
	{
	}

	public static void main(String[] args)
	{
		javax.swing.SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				createInstance().setVisible(true);
			}
		});
	}

}
