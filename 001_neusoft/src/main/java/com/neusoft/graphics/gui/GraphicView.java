package com.neusoft.graphics.gui;

import java.awt.Dimension;
import java.awt.geom.AffineTransform;

/**
 * Shows a graphic, keeps its selection and hands mouse events, in graphic
 * coordinates, to the editor's tool.
 */
public interface GraphicView
{
	public GraphicEditor editor();

	public Graphic graphic();

	public void setGraphic(Graphic graphic);

	/**
	 * Maps graphic coordinates to the screen; tools receive graphic coordinates.
	 */
	public AffineTransform getTransform();

	public void setTransform(AffineTransform transform);

	/**
	 * scaleView sizes the view to the scaled graphic here.
	 */
	public void setSize(Dimension size);

	/** Adds the figure to the selection; null only tells the listeners. */
	public void addToSelection(Figure figure);

	public void clearSelection();

	public boolean isFigureSelected(Figure figure);

	public int selectionCount();

	/**
	 * A copy of the selection, like every FigureEnumeration.
	 */
	public FigureEnumeration selectionElements();

	public void setFigureSelectionAdjusting(boolean adjusting);

	public boolean isFigureSelectionAdjusting();

	public void repaint();
}
