package com.neusoft.graphics.gui;

/**
 * A line from one figure to another.
 */
public interface Link extends Figure
{
	public void setConnectStart(Figure start);

	public void setConnectEnd(Figure end);

	public Figure getStartFigure();

	public Figure getEndFigure();

	/**
	 * Places the point directly, without a connected figure; the palette draws its links this way.
	 */
	public void basicStartPoint(int x, int y);

	public void basicEndPoint(int x, int y);

	/** Moves the end points to the centres of the connected figures. */
	public void updateConnection();
}
