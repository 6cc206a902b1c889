package com.neusoft.graphics.gui;

import java.awt.Color;
import java.awt.Image;

/**
 * The style of a node: besides the figure class and colours, its icon.
 */
public class NodeStyleInfo extends FigureStyleInfo
{
	/**
	 * Null when the styles file gives no icon or the image is not found.
	 */
	private Image icon;

	public NodeStyleInfo(String className, Color foreground, Color background, Image icon)
	{
		super(className, foreground, background);
		this.icon = icon;
	}

	public Image getIcon()
	{
		return icon;
	}
}
