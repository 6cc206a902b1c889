package com.neusoft.graphics.action;

import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.GraphicView;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * Shows the graphic at its own size.
 */
public class NormalSizeCommand extends AbstractCommand
{
	public NormalSizeCommand(String name, GraphicEditor editor)
	{
		super(name, editor, true);
	}

	public void execute()
	{
		scaleView(view(), 1);
	}

	/**
	 * Gives the view the scale; the graphic's top-left stays where it is shown,
	 * and the view is sized to the scaled graphic.
	 */
	static void scaleView(GraphicView view, double scale)
	{
		Rectangle r = view.graphic().getBounds();
		Point2D p = view.getTransform().transform(new Point2D.Double(r.x, r.y), null);
		AffineTransform at = new AffineTransform();
		// Applied right to left to a point: shift by -r, scale, then shift to p. The graphic's
		// top-left therefore stays at p.
		at.translate(p.getX(), p.getY());
		at.scale(scale, scale);
		at.translate(-r.x, -r.y);
		view.setTransform(at);
		// For example, bounds (10, 20, 100, 50) shown at p = (10, 20) with scale 2 give the size
		// (ceil(10 + 102 * 2), ceil(20 + 52 * 2)) = (214, 124).
		view.setSize(new Dimension((int) Math.ceil(p.getX() + (r.width + 2) * scale),
				(int) Math.ceil(p.getY() + (r.height + 2) * scale)));
		view.repaint();
	}
}
