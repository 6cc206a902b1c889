package com.neusoft.uniflow.util;

public class NWStringUtil
{
	/** The item appended to s after the separator; an empty s gives the item alone. */
	public static String appendString(String s, String separator, String item)
	{
		// Null counts as empty, so a list starts without a leading separator: ("a", ",", "b")
		// gives "a,b".
		if (s == null || s.length() == 0)
			return item;
		return s + separator + item;
	}
}
