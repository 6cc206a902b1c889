package com.neusoft.graphics.gui;

import com.neusoft.graphics.action.Tool;

/**
 * An entry of a palette: a name and the tool it selects.
 */
public interface PaletteComponent
{
	public String getName();

	public Tool tool();

	/**
	 * The editor resets the previously selected entry before selecting the next one.
	 */
	public void select();

	public void reset();
}
