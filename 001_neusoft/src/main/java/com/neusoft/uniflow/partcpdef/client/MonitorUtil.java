package com.neusoft.uniflow.partcpdef.client;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.style.StyleHandler;
import com.neusoft.graphics.util.XMLInput;

/**
 * Helpers of the monitor applets.
 */
public class MonitorUtil implements MonitorConstants
{
	/**
	 * Indexed by state minus STATE_UNINIT, so this order must follow the STATE_* numbering.
	 */
	private static final String[] STATE_NAMES = { STYLE_UNINIT, STYLE_INIT, STYLE_RUNNING, STYLE_ACTIVE,
			STYLE_SUSPEND, STYLE_COMPLETED, STYLE_TERMINATE };

	/** The style name of the figure's "state" (STATE_*), "uninit" when it has none. */
	public static String getStateName(Figure figure)
	{
		Object state = figure.getAttribute("state");
		if (state == null)
			return STYLE_UNINIT;
		// The state must read as an integer, or parseInt throws. Values outside the table give
		// "uninit".
		int index = Integer.parseInt(state.toString().trim()) - STATE_UNINIT;
		return index >= 0 && index < STATE_NAMES.length ? STATE_NAMES[index] : STYLE_UNINIT;
	}

	/**
	 * A figure whose style names no node or line style gets the style of its
	 * type: the type in lower case, "line" for a transition.
	 */
	public static void verifyStyle(Figure figure)
	{
		String style = (String) figure.getAttribute("style");
		StyleHandler styles = StyleHandler.getInstance();
		if (styles.getNodeStyleInfo(style, "") != null || styles.getLineStyleInfo(style, "") != null)
			return;
		String type = String.valueOf(figure.getAttribute("type"));
		// Example: "ACTIVITY" gives "activity"; a missing type gives "null".
		figure.setAttribute("style", type.equals("TRANSITION") ? "line" : type.toLowerCase());
	}

	/** The string as a value of the property type, as stored drawings are read. */
	public static Object getValue(String value, int type)
	{
		return XMLInput.getValue(value, type);
	}
}
