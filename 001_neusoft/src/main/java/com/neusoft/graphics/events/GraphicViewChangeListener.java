/*
 * Listener for views being switched, created or about to be destroyed; it extends EventListener so
 * an EventListenerList can hold it.
 */
package com.neusoft.graphics.events;

import com.neusoft.graphics.gui.GraphicView;

import java.util.EventListener;

public interface GraphicViewChangeListener extends EventListener
{
	public void viewSelectionChanged(GraphicView oldView, GraphicView newView);

	public void viewCreated(GraphicView view);

	public void viewDestroying(GraphicView view);
}
