package com.neusoft.graphics.action;

import java.awt.event.MouseEvent;

/**
 * Handles the mouse in a view; x and y are graphic coordinates.
 */
public interface Tool
{
	/**
	 * The editor calls activate and deactivate when this tool is set or replaced.
	 */
	public void activate();

	public void deactivate();

	public boolean isActive();

	public void mouseDown(MouseEvent evt, int x, int y);

	public void mouseDrag(MouseEvent evt, int x, int y);

	public void mouseUp(MouseEvent evt, int x, int y);
}
