package com.neusoft.graphics.gui;

public interface FigureContainer
{
	public void add(Figure figure);

	public void remove(Figure figure);
}
