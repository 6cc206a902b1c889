package com.neusoft.graphics.action;

import com.neusoft.graphics.basic.AbstractTool;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.GraphicEditor;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * Adds a copy of the prototype where the mouse is pressed.
 */
public class CreationTool extends AbstractTool
{
	private Figure prototype;

	public CreationTool(GraphicEditor editor, Figure prototype)
	{
		super(editor);
		this.prototype = prototype;
	}

	public void mouseDown(MouseEvent evt, int x, int y)
	{
		Figure fig = createFigure();
		Rectangle r = fig.getDisplayBox();
		// The copy keeps the prototype's size; its top-left moves to the pressed point.
		fig.setDisplayBox(new Rectangle(x, y, r.width, r.height));
		view().graphic().add(fig);
		// The new figure becomes the only selected one.
		view().clearSelection();
		view().addToSelection(fig);
		view().repaint();
		// One figure per pick, then back to the default tool.
		editor().toolDone();
	}

	/** The new figure: a copy of the prototype. */
	protected Figure createFigure()
	{
		return (Figure) prototype.clone();
	}
}
