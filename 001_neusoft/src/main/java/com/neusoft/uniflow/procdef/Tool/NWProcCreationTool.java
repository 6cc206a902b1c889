package com.neusoft.uniflow.procdef.Tool;

import com.neusoft.graphics.action.CreationTool;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.GraphicEditor;

/**
 * Creates process nodes; each new node gets an id of its own.
 */
public class NWProcCreationTool extends CreationTool
{
	public NWProcCreationTool(GraphicEditor editor, Figure prototype)
	{
		super(editor, prototype);
	}

	protected Figure createFigure()
	{
		Figure fig = super.createFigure();
		fig.setAttribute("id", newID(graphic()));
		return fig;
	}

	/** One more than the largest numeric id of the graphic's figures. */
	public static String newID(Graphic graphic)
	{
		long max = 0;
		FigureEnumeration fe = graphic.figures();
		while (fe.hasMoreElements())
		{
			try
			{
				max = Math.max(max, Long.parseLong(fe.nextFigure().getID()));
			}
			catch (NumberFormatException e)
			{
				// ids that are not numbers cannot clash
			}
		}
		return String.valueOf(max + 1);
	}
}
