package com.neusoft.graphics.gui;

import com.neusoft.graphics.action.Tool;
import com.neusoft.graphics.events.FigureSelectionListener;
import com.neusoft.graphics.events.GraphicViewChangeListener;

/**
 * The application or applet that holds the views and the current tool.
 */
public interface GraphicEditor extends FigureSelectionListener
{
	/**
	 * The view that tools and commands act on; FWApplication returns null while none is open.
	 */
	public GraphicView view();

	public GraphicView[] views();

	public Tool tool();

	/** Called by a tool when it has done its work. */
	public void toolDone();

	/**
	 * FWApplication does not use type.
	 */
	public void showStatus(String message, int type);

	public void addGraphicViewChangeListener(GraphicViewChangeListener listener);

	public void removeGraphicViewChangeListener(GraphicViewChangeListener listener);
}
