/*
 * Enumerates a snapshot of a figure vector, so the source can change during iteration; the vector
 * is copied, not the figures in it.
 */
package com.neusoft.graphics.gui;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Enumerates a copy of a list of figures.
 */
public class FigureEnumeration implements Enumeration
{
	private Vector figures;
	private int index = 0;

	public FigureEnumeration(Vector figures)
	{
		this.figures = (Vector) figures.clone();
	}

	public boolean hasMoreElements()
	{
		return index < figures.size();
	}

	public Object nextElement()
	{
		return nextFigure();
	}

	public Figure nextFigure()
	{
		// Past the end, elementAt throws ArrayIndexOutOfBoundsException, so check hasMoreElements
		// first.
		return (Figure) figures.elementAt(index++);
	}
}
