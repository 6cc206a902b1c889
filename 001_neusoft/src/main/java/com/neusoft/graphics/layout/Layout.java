package com.neusoft.graphics.layout;

/**
 * Places the figures of a graphic.
 */
public interface Layout
{
	/**
	 * Graphic.layout calls this when a layout is set.
	 */
	public void layout();
}
