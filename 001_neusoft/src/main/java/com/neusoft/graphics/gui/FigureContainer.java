/*
 * Anything figures can be added to, such as a graphic.
 */
package com.neusoft.graphics.gui;

public interface FigureContainer
{
	public void add(Figure figure);
}
