package com.neusoft.uniflow.procdef.Tool;

import com.neusoft.graphics.action.ConnectionTool;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.Link;

/**
 * Creates transitions; a new one keeps the ids of the nodes it joins.
 */
public class NWProcConnectionTool extends ConnectionTool
{
	public NWProcConnectionTool(GraphicEditor editor, Link template)
	{
		super(editor, template);
	}

	protected Link createConnection(Figure start, Figure end)
	{
		Link link = super.createConnection(start, end);
		// The ids are copied when the link is made; changing a node's id later leaves from and to
		// as they were.
		link.setAttribute("from", start.getID());
		link.setAttribute("to", end.getID());
		return link;
	}
}
