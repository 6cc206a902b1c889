/*
 * A base tool that reaches the view and graphic through its editor and keeps an active flag, which
 * FWApplication.setTool turns on and off; subclasses override only the mouse events they need.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.action.Tool;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.GraphicView;

import java.awt.event.MouseEvent;

/**
 * A tool of an editor; the mouse methods do nothing unless overridden.
 */
public abstract class AbstractTool implements Tool
{
	private GraphicEditor editor;
	/**
	 * Starts false; setTool deactivates the old tool only when this flag is set.
	 */
	private boolean active = false;

	public AbstractTool(GraphicEditor editor)
	{
		this.editor = editor;
	}

	public GraphicEditor editor()
	{
		return editor;
	}

	public GraphicView view()
	{
		return editor.view();
	}

	/**
	 * When the editor's view() returns null, this throws a NullPointerException.
	 */
	public Graphic graphic()
	{
		return view().graphic();
	}

	public void activate()
	{
		active = true;
	}

	public void deactivate()
	{
		active = false;
	}

	public boolean isActive()
	{
		return active;
	}

	public void mouseDown(MouseEvent evt, int x, int y)
	{
	}

	public void mouseDrag(MouseEvent evt, int x, int y)
	{
	}

	public void mouseUp(MouseEvent evt, int x, int y)
	{
	}
}
