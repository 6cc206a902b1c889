package com.neusoft.uniflow.procdef.Res;

import com.neusoft.graphics.util.ResourceHandler;

/**
 * Display names of an application's scope, synch mode and location.
 */
public class NWProcProgram
{
	/**
	 * These are read once, when the class is first used, so later changes to the resources do not
	 * show here.
	 */
	public final static String APP_SCOPE_LOCAl_NAME = ResourceHandler.getResource("APP_SCOPE_LOCAL_NAME");
	public final static String APP_SCOPE_GLOBAL_NAME = ResourceHandler.getResource("APP_SCOPE_GLOBAL_NAME");

	/** "0" synchronous, "1" asynchronous; another value is shown as it is. */
	public static String getAppSynchmodeNameByVal(String val)
	{
		// A null value returns null.
		if ("0".equals(val))
			return ResourceHandler.getResource("APP_SYNCHMODE_SYNCH_NAME");
		if ("1".equals(val))
			return ResourceHandler.getResource("APP_SYNCHMODE_ASYNCH_NAME");
		return val;
	}

	/** "0" client (manual node), "1" server (automatic node); another value is shown as it is. */
	public static String getAppLocNameByVal(String val)
	{
		if ("0".equals(val))
			return ResourceHandler.getResource("APP_LOCATION_CLIENT_NAME");
		if ("1".equals(val))
			return ResourceHandler.getResource("APP_LOCATION_SERVER_NAME");
		return val;
	}
}
