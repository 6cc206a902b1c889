package com.neusoft.uniflow.procdef.Link;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureStyleInfo;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.style.StyleHandler;
import com.neusoft.uniflow.util.NWFigureProperties;
import com.neusoft.uniflow.util.NWPropertyInfo;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;

/**
 * A transition: a line with an arrow head from its start point to its end
 * point, cut at the borders of the figures it joins.
 */
public class NWProcLink extends NWFigureProperties implements Link
{
	/**
	 * Length in pixels of each side of the arrow head. getBounds also grows the box by this much,
	 * so the head lies inside the area it reports.
	 */
	private final static int ARROW = 10;
	/**
	 * A click counts as a hit when it lies within this many pixels of the segment.
	 */
	private final static int TOLERANCE = 4;

	/** The largest n of the ids L<n> seen so far; clones take the next. */
	private static int lastID = 0;

	private Figure start = null;
	private Figure end = null;
	private Point startPoint = new Point();
	private Point endPoint = new Point();
	private String styleType = "normal";

	public NWProcLink(PropertyInfo info)
	{
		super(info);
		noteID();
	}

	public NWProcLink(NWPropertyInfo info)
	{
		super(info);
		noteID();
	}

	/**
	 * Only ids of the form L plus one to nine digits count. Nine digits always fit in an int, so
	 * parseInt cannot overflow: "L12" raises lastID to 12, and the next clone is "L13".
	 */
	private void noteID()
	{
		String id = getID();
		if (id != null && id.matches("L\\d{1,9}"))
			lastID = Math.max(lastID, Integer.parseInt(id.substring(1)));
	}

	public String getID()
	{
		Object id = getAttribute("id");
		return id == null ? null : id.toString();
	}

	public void setConnectStart(Figure start)
	{
		this.start = start;
	}

	public void setConnectEnd(Figure end)
	{
		this.end = end;
	}

	public Figure getStartFigure()
	{
		return start;
	}

	public Figure getEndFigure()
	{
		return end;
	}

	public void basicStartPoint(int x, int y)
	{
		startPoint = new Point(x, y);
	}

	public void basicEndPoint(int x, int y)
	{
		endPoint = new Point(x, y);
	}

	/** Moves the end points to the centres of the connected figures. */
	public void updateConnection()
	{
		// An end with no figure keeps the point it was last given.
		if (start != null)
			startPoint = centre(start);
		if (end != null)
			endPoint = centre(end);
	}

	private static Point centre(Figure figure)
	{
		Rectangle r = figure.getDisplayBox();
		// The centre is truncated: a box at 0,0 of 80 by 56 gives 40,28.
		return new Point((int) r.getCenterX(), (int) r.getCenterY());
	}

	public Rectangle getDisplayBox()
	{
		// The box starts empty at the start point and grows to take in the end point. A horizontal
		// line gives height 0.
		Rectangle r = new Rectangle(startPoint);
		r.add(endPoint);
		return r;
	}

	/** Moves the line so that its box starts at the box's corner. */
	public void setDisplayBox(Rectangle box)
	{
		Rectangle r = getDisplayBox();
		// Only the corner counts; the box's size is ignored, since the points fix the length.
		moveBy(box.x - r.x, box.y - r.y);
	}

	public Rectangle getBounds()
	{
		Rectangle r = getDisplayBox();
		r.grow(ARROW, ARROW);
		return r;
	}

	public void moveBy(int dx, int dy)
	{
		startPoint.translate(dx, dy);
		endPoint.translate(dx, dy);
	}

	public boolean containsPoint(int x, int y)
	{
		// This is the distance to the segment, so a click beyond either end misses.
		return Line2D.ptSegDist(startPoint.x, startPoint.y, endPoint.x, endPoint.y, x, y) <= TOLERANCE;
	}

	/** Links take no connections. */
	public Figure connectorAt(int x, int y)
	{
		return null;
	}

	public void draw(Graphics g, AffineTransform xform)
	{
		// Each end is cut at its own figure's box, along the line toward the other end.
		Point p1 = chop(startPoint, endPoint, start);
		Point p2 = chop(endPoint, startPoint, end);
		FigureStyleInfo style = getStyleInfo();
		Color color = style == null || style.getForeground() == null ? Color.black : style.getForeground();
		g.setColor(styleType.equals("selected") ? Color.blue : color);
		g.drawLine(p1.x, p1.y, p2.x, p2.y);
		// With equal ends, atan2 has no direction, so no head is drawn.
		if (p1.equals(p2))
			return;
		// the arrow head at p2, pointing away from p1
		double a = Math.atan2(p2.y - p1.y, p2.x - p1.x);
		// The barbs sit ARROW pixels back, 0.4 rad either side of the line. For a line pointing
		// right they land at (p2.x-9, p2.y+4) and (p2.x-9, p2.y-4).
		int[] xs = { p2.x, (int) Math.round(p2.x - ARROW * Math.cos(a - 0.4)), (int) Math.round(p2.x - ARROW * Math.cos(a + 0.4)) };
		int[] ys = { p2.y, (int) Math.round(p2.y - ARROW * Math.sin(a - 0.4)), (int) Math.round(p2.y - ARROW * Math.sin(a + 0.4)) };
		g.fillPolygon(xs, ys, 3);
	}

	/** Where the line from p toward q leaves the figure's box, when p lies in it. */
	private static Point chop(Point p, Point q, Figure figure)
	{
		if (figure == null)
			return p;
		Rectangle r = figure.getDisplayBox();
		double dx = q.x - p.x, dy = q.y - p.y;
		// A point outside the box, or equal to q, is left uncut.
		if (!r.contains(p) || (dx == 0 && dy == 0))
			return p;
		// t starts at 1, so the cut never passes q.
		double t = 1;
		// For a box 0,0,80,56 with p=(40,28) and q=(200,28): t = (80-40)/160 = 0.25, giving
		// (80,28).
		if (dx != 0)
			t = Math.min(t, ((dx > 0 ? r.x + r.width : r.x) - p.x) / dx);
		if (dy != 0)
			t = Math.min(t, ((dy > 0 ? r.y + r.height : r.y) - p.y) / dy);
		return new Point((int) Math.round(p.x + t * dx), (int) Math.round(p.y + t * dy));
	}

	public FigureStyleInfo getStyleInfo()
	{
		// A missing style is looked up under the name "null".
		return StyleHandler.getInstance().getLineStyleInfo(String.valueOf(getAttribute("style")), "");
	}

	public String getStyleType()
	{
		return styleType;
	}

	public void setStyleType(String type)
	{
		styleType = type;
	}

	/** A link of the same class over a copy of the properties, with a new id, the same points and figures. */
	public Object clone()
	{
		// The counter is shared with loaded links, so a new id does not repeat a loaded one.
		NWProcLink link = (NWProcLink) copyWithID("L" + (++lastID));
		// The figures are shared, but the points are copied, so moving the clone leaves this link
		// where it is.
		link.start = start;
		link.end = end;
		link.startPoint = new Point(startPoint);
		link.endPoint = new Point(endPoint);
		return link;
	}

	/** Lets go of the joined figures. */
	public void release()
	{
		// The points stay where they are.
		start = null;
		end = null;
	}
}
