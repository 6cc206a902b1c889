package com.neusoft.uniflow.util;

import com.neusoft.graphics.gui.PropertyInfo;

/**
 * The properties of a process element, each an NWProperty with a level:
 * level 3 marks the properties that are kept but not shown on the page.
 */
public interface NWPropertyInfo extends PropertyInfo
{
	public boolean containAttribute(String name);

	/**
	 * Compare the result with 3 to tell a kept-only property from a shown one.
	 */
	public int getLevel(String name);
}
