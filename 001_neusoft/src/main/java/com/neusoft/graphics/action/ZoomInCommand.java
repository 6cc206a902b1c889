/*
 * Zooms in by doubling the view's current x scale, keeping the graphic's shown top-left corner in
 * place.
 */
package com.neusoft.graphics.action;

import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.gui.GraphicEditor;

/**
 * Doubles the scale of the view.
 */
public class ZoomInCommand extends AbstractCommand
{
	public ZoomInCommand(String name, GraphicEditor editor)
	{
		super(name, editor, true);
	}

	public void execute()
	{
		// For example, scale 1.5 becomes 3.
		NormalSizeCommand.scaleView(view(), view().getTransform().getScaleX() * 2);
	}
}
