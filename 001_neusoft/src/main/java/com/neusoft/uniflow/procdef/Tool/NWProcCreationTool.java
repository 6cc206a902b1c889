package com.neusoft.uniflow.procdef.Tool;

import com.neusoft.graphics.action.CreationTool;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.GraphicEditor;

/**
 * Creates process nodes; each copy of the prototype has an id of its own.
 */
public class NWProcCreationTool extends CreationTool
{
	/**
	 * This only passes the editor and the prototype to CreationTool.
	 */
	public NWProcCreationTool(GraphicEditor editor, Figure prototype)
	{
		super(editor, prototype);
	}
}
