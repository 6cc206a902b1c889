/*
 * Shared constants for the monitor client: node style names, integer instance states from -1 to 5,
 * and single-character codes.
 */
package com.neusoft.uniflow.partcpdef.client;

public interface MonitorConstants
{
	//Figure schema
	public final static String STYLE_RUNNING = "running";
	public final static String STYLE_INIT = "init";
	public final static String STYLE_TERMINATE = "terminated";
	public final static String STYLE_COMPLETED = "completed";
	public final static String STYLE_ACTIVE = "active";
	public final static String STYLE_SUSPEND = "suspend";
	public final static String STYLE_UNINIT = "uninit";
	//Instance state.
	public final static int STATE_UNINIT = -1;
	public final static int STATE_INIT = 0;
	public final static int STATE_RUNNING = 1;
	public final static int STATE_ACTIVE = 2;
	public final static int STATE_SUSPEND = 3;
	public final static int STATE_COMPLETED  = 4;
	public final static int STATE_TERMINATED = 5;
	
	//Coding
	public final static char PROC_INST_DATA = '1';
	public final static char ERRPR_MSG_DATA = '2';
	/**
	 * Same character as PROC_INST_DATA, so the two codes are told apart only by the context in
	 * which they are read.
	 */
	public final static char SAVE_PARTCPT_SUCCESS = '1';
	public final static char SAVE_PARTCPT_FAILED = '2';
	public final static char SAVE_TEMPERARY_SUCCESS = '3';
	/**
	 * Same character as SAVE_TEMPERARY_SUCCESS.
	 */
	public final static char DELEGATESERVER = '3';
	/**
	 * Joins property names and values into '#'-separated strings in MonitorSelectionTool.
	 */
	public final static char SPERATER = '#';
	
}
