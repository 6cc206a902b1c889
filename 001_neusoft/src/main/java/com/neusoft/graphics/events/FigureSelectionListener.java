/*
 * Callback for when a view's selection of figures changes.
 */
package com.neusoft.graphics.events;

import com.neusoft.graphics.gui.GraphicView;

public interface FigureSelectionListener
{
	public void figureSelectionChanged(GraphicView view);
}
