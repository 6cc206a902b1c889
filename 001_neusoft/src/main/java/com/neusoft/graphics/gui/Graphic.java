package com.neusoft.graphics.gui;

import com.neusoft.graphics.layout.Layout;

/**
 * The figure that holds the figures of a drawing.
 */
public interface Graphic extends Figure, FigureContainer
{
	/**
	 * Always a copy of the list, so figures can be added while the enumeration runs.
	 */
	public FigureEnumeration figures();

	/** The topmost node at the point, else the topmost link there, else null. */
	public Figure findFigure(int x, int y);

	public Layout getLayout();

	public void setLayout(Layout layout);

	/** Lays the figures out with the layout, if one is set. */
	public void layout();
}
