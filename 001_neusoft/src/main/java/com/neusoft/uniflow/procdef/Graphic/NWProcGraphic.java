package com.neusoft.uniflow.procdef.Graphic;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.FigureStyleInfo;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.layout.Layout;
import com.neusoft.uniflow.util.NWFigureProperties;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.Vector;

/**
 * A process: its properties, its nodes and transitions, and its relevant data.
 */
public class NWProcGraphic extends NWFigureProperties implements Graphic
{
	private Vector figures = new Vector();
	private Vector datas = new Vector();
	private Layout layout = null;
	private String styleType = "normal";

	public NWProcGraphic()
	{
		super();
	}

	public NWProcGraphic(PropertyInfo info)
	{
		super(info);
	}

	public String getID()
	{
		Object id = getAttribute("id");
		return id == null ? null : id.toString();
	}

	public void add(Figure figure)
	{
		figures.addElement(figure);
	}

	public FigureEnumeration figures()
	{
		return new FigureEnumeration(figures);
	}

	/** The relevant data of the process (NWProcRelevantData). */
	public Vector getDatas()
	{
		return datas;
	}

	/**
	 * Nodes win over links at the same point. Within each, the last added, which is drawn on top,
	 * is found first.
	 */
	public Figure findFigure(int x, int y)
	{
		for (int i = figures.size() - 1; i >= 0; i--)
		{
			Figure fig = (Figure) figures.elementAt(i);
			if (!(fig instanceof Link) && fig.containsPoint(x, y))
				return fig;
		}
		for (int i = figures.size() - 1; i >= 0; i--)
		{
			Figure fig = (Figure) figures.elementAt(i);
			if (fig instanceof Link && fig.containsPoint(x, y))
				return fig;
		}
		return null;
	}

	/** The union of the figures' bounds; an empty rectangle at 0, 0 for no figures. */
	public Rectangle getBounds()
	{
		Rectangle r = null;
		for (int i = 0; i < figures.size(); i++)
		{
			Rectangle b = ((Figure) figures.elementAt(i)).getBounds();
			// Copied first, so the result is never a figure's own rectangle.
			r = (r == null) ? new Rectangle(b) : r.union(b);
		}
		return r == null ? new Rectangle() : r;
	}

	public Rectangle getDisplayBox()
	{
		return getBounds();
	}

	/** Moves all figures so that the box starts at the given box's corner. */
	public void setDisplayBox(Rectangle box)
	{
		Rectangle r = getDisplayBox();
		// Only the corner counts; the width and height of the box are ignored.
		moveBy(box.x - r.x, box.y - r.y);
	}

	public void moveBy(int dx, int dy)
	{
		for (int i = 0; i < figures.size(); i++)
			((Figure) figures.elementAt(i)).moveBy(dx, dy);
	}

	public boolean containsPoint(int x, int y)
	{
		// A point in a gap between figures still counts, because only the bounds are tested.
		return getBounds().contains(x, y);
	}

	public Figure connectorAt(int x, int y)
	{
		Figure fig = findFigure(x, y);
		return fig == null ? null : fig.connectorAt(x, y);
	}

	/** The links first, then the nodes over them. */
	public void draw(Graphics g, AffineTransform xform)
	{
		for (int i = 0; i < figures.size(); i++)
		{
			if (figures.elementAt(i) instanceof Link)
				((Figure) figures.elementAt(i)).draw(g, xform);
		}
		for (int i = 0; i < figures.size(); i++)
		{
			if (!(figures.elementAt(i) instanceof Link))
				((Figure) figures.elementAt(i)).draw(g, xform);
		}
	}

	/** A process is drawn by its figures and has no style of its own. */
	public FigureStyleInfo getStyleInfo()
	{
		return null;
	}

	public String getStyleType()
	{
		return styleType;
	}

	public void setStyleType(String type)
	{
		styleType = type;
	}

	public Layout getLayout()
	{
		return layout;
	}

	public void setLayout(Layout layout)
	{
		this.layout = layout;
	}

	/** Lays the figures out, then puts the links on their moved figures. */
	public void layout()
	{
		if (layout == null)
			return;
		layout.layout();
		for (int i = 0; i < figures.size(); i++)
		{
			if (figures.elementAt(i) instanceof Link)
				((Link) figures.elementAt(i)).updateConnection();
		}
	}

	/** A graphic over a copy of the properties holding the same figures and data. */
	public Object clone()
	{
		// Shallow copy: both graphics hold the same figure and data objects, so moving a figure in
		// one moves it in the other. Adding to one list does not change the other.
		NWProcGraphic graphic = new NWProcGraphic(copyProperties());
		graphic.figures.addAll(figures);
		graphic.datas.addAll(datas);
		graphic.layout = layout;
		return graphic;
	}

	/** Releases the figures and drops them. */
	public void release()
	{
		// The relevant data are kept.
		for (int i = 0; i < figures.size(); i++)
			((Figure) figures.elementAt(i)).release();
		figures.removeAllElements();
	}
}
