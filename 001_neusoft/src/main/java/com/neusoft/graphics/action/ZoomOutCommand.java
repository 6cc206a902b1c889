/*
 * Zooms out by halving the view's current x scale, keeping the graphic's shown top-left corner in
 * place.
 */
package com.neusoft.graphics.action;

import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.gui.GraphicEditor;

/**
 * Halves the scale of the view.
 */
public class ZoomOutCommand extends AbstractCommand
{
	public ZoomOutCommand(String name, GraphicEditor editor)
	{
		super(name, editor, true);
	}

	public void execute()
	{
		// For example, scale 1 becomes 0.5, then 0.25.
		NormalSizeCommand.scaleView(view(), view().getTransform().getScaleX() / 2);
	}
}
