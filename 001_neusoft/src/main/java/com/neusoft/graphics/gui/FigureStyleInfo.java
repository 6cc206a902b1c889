package com.neusoft.graphics.gui;

import java.awt.Color;

/**
 * A style of the styles file: the figure class, and its colours.
 */
public class FigureStyleInfo
{
	private String className;
	private Color foreground;
	private Color background;

	/**
	 * StyleHandler makes one for each line element, and node styles build on it.
	 */
	public FigureStyleInfo(String className, Color foreground, Color background)
	{
		this.className = className;
		this.foreground = foreground;
		this.background = background;
	}

	public String getClassName()
	{
		return className;
	}

	public Color getForeground()
	{
		return foreground;
	}

	public Color getBackground()
	{
		return background;
	}
}
