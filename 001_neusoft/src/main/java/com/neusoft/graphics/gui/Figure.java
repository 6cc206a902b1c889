package com.neusoft.graphics.gui;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

/**
 * A figure of a graphic: its properties, its box and how it draws itself.
 */
public interface Figure extends PropertyInfo
{
	public String getID();

	public Rectangle getDisplayBox();

	public void setDisplayBox(Rectangle box);

	/** The area the figure paints, its display box and a margin. */
	public Rectangle getBounds();

	/**
	 * The selection tool calls this once per drag event, with the delta since the previous event.
	 */
	public void moveBy(int dx, int dy);

	public boolean containsPoint(int x, int y);

	/** The figure that links connect to at the given point. */
	public Figure connectorAt(int x, int y);

	public void draw(Graphics g, AffineTransform xform);

	public FigureStyleInfo getStyleInfo();

	/** "normal", or "selected" while the figure is selected. */
	public String getStyleType();

	public void setStyleType(String type);

	/**
	 * The creation and connection tools add clones of palette figures to the graphic.
	 */
	public Object clone();

	public void release();
}
