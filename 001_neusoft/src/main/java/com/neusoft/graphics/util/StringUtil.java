package com.neusoft.graphics.util;

import java.awt.Color;
import java.util.Vector;

public class StringUtil
{
	/** The parts of s between the delimiters, empty ones included: "" gives {""}. */
	public static String[] split(String s, String delim)
	{
		Vector parts = new Vector();
		int start = 0;
		int end;
		// Example: "a,,b" split at "," gives {"a", "", "b"}, and "a," gives {"a", ""}.
		while ((end = s.indexOf(delim, start)) != -1)
		{
			parts.addElement(s.substring(start, end));
			start = end + delim.length();
		}
		parts.addElement(s.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/** The colour written "#rrggbb" or "r,g,b"; null when there is none or it cannot be read. */
	public static Color getColor(String s)
	{
		if (s == null)
			return null;
		try
		{
			s = s.trim();
			if (s.startsWith("#"))
				return new Color(Integer.parseInt(s.substring(1), 16));
			String[] rgb = split(s, ",");
			if (rgb.length != 3)
				return null;
			return new Color(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()),
					Integer.parseInt(rgb[2].trim()));
		}
		catch (IllegalArgumentException e)
		{
			// NumberFormatException is an IllegalArgumentException, and Color rejects components
			// outside 0 to 255, so "300,0,0" also gives null.
			return null;
		}
	}
}
