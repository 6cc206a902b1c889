package com.neusoft.graphics.action;

import com.neusoft.graphics.basic.AbstractTool;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.Link;

import java.awt.event.MouseEvent;

/**
 * Links the figure where the mouse is pressed to the one where it is released,
 * with a copy of the template link.
 */
public class ConnectionTool extends AbstractTool
{
	private Link template;
	private Figure start = null;
	private int startX, startY, endX, endY;

	public ConnectionTool(GraphicEditor editor, Link template)
	{
		super(editor);
		this.template = template;
	}

	public void mouseDown(MouseEvent evt, int x, int y)
	{
		// Links are not targets, so pressing on a link or on empty space starts no connection.
		start = figureAt(x, y);
		startX = x;
		startY = y;
	}

	public void mouseUp(MouseEvent evt, int x, int y)
	{
		Figure end = figureAt(x, y);
		endX = x;
		endY = y;
		// A link is added only between two different figures. Releasing on empty space or on the
		// start figure adds nothing.
		if (start != null && end != null && end != start)
		{
			view().graphic().add(createConnection(start, end));
			view().repaint();
		}
		// Back to the default tool after every try, whether or not a link was made.
		start = null;
		editor().toolDone();
	}

	/** A copy of the template from the pressed figure to the released one. */
	protected Link createConnection(Figure start, Figure end)
	{
		Link link = (Link) template.clone();
		// Each end connects at the point where the mouse was pressed or released.
		link.setConnectStart(start.connectorAt(startX, startY));
		link.setConnectEnd(end.connectorAt(endX, endY));
		link.updateConnection();
		return link;
	}

	private Figure figureAt(int x, int y)
	{
		Figure fig = view().graphic().findFigure(x, y);
		return (fig instanceof Link) ? null : fig;
	}
}
