package com.neusoft.graphics.gui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

/**
 * The text of a figure: its name, centred in a box over the lower part of the
 * figure's display box. Null colours mean the defaults, white and black.
 */
public class TextFigure
{
	private final static int HEIGHT = 20;

	private Figure owner;
	private Color background = null;
	private Color foreground = null;

	public TextFigure(Figure owner)
	{
		this.owner = owner;
	}

	public void setBackground(Color color)
	{
		background = color;
	}

	public void setForeground(Color color)
	{
		foreground = color;
	}

	/** Draws in graphic coordinates; g already carries xform. */
	public void draw(Graphics g, AffineTransform xform)
	{
		Rectangle r = owner.getDisplayBox();
		// A HEIGHT-tall strip along the bottom of the display box. For example, the box (0, 0,
		// 100, 60) gives (0, 40, 100, 20).
		Rectangle box = new Rectangle(r.x, r.y + r.height - HEIGHT, r.width, HEIGHT);
		Object name = owner.getAttribute("name");
		// A figure without a name draws an empty box.
		String text = name == null ? "" : name.toString();
		g.setColor(background == null ? Color.white : background);
		g.fillRect(box.x, box.y, box.width, box.height);
		g.setColor(foreground == null ? Color.black : foreground);
		// drawRect covers width + 1 by height + 1 pixels, so the border reaches one pixel past the
		// fill.
		g.drawRect(box.x, box.y, box.width, box.height);
		FontMetrics fm = g.getFontMetrics();
		// Centred by font metrics. For example, text 40 wide in a box 100 wide starts 30 in; the
		// baseline is the ascent below the vertically centred line.
		g.drawString(text, box.x + (box.width - fm.stringWidth(text)) / 2,
				box.y + (box.height - fm.getHeight()) / 2 + fm.getAscent());
	}
}
