package com.neusoft.uniflow.procdef.Node;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureStyleInfo;
import com.neusoft.graphics.gui.NodeStyleInfo;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.gui.TextFigure;
import com.neusoft.graphics.style.StyleHandler;
import com.neusoft.uniflow.util.NWFigureProperties;
import com.neusoft.uniflow.util.NWProperty;
import com.neusoft.uniflow.util.NWPropertyInfo;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.geom.AffineTransform;

/**
 * A node of a process: its box lies at its x, y properties, it draws an outline,
 * its style's icon and its name. The palette drags it as itself.
 */
public class NWProcNode extends NWFigureProperties implements Figure, Transferable, Cloneable
{
	/**
	 * The size is fixed; the x and y properties hold only the position.
	 */
	private final static int WIDTH = 80;
	private final static int HEIGHT = 56;
	/**
	 * This covers the selection outline drawn 2 pixels outside the box.
	 */
	private final static int MARGIN = 4;

	/** The flavor of a node dragged within this program. */
	public final static DataFlavor NODE_FLAVOR = createFlavor();

	/** The largest n of the ids N<n> seen so far; clones take the next. */
	private static int lastID = 0;

	protected TextFigure textFigure = new TextFigure(this);
	private String styleType = "normal";
	private boolean requiredAttributesFilled = false;

	public NWProcNode(PropertyInfo info)
	{
		super(info);
		noteID();
	}

	public NWProcNode(NWPropertyInfo info)
	{
		super(info);
		noteID();
	}

	private static DataFlavor createFlavor()
	{
		try
		{
			// A JVM-local flavor passes the node object itself, with no serialization. It names
			// this very class, so the exception is not expected.
			return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + NWProcNode.class.getName());
		}
		catch (ClassNotFoundException e)
		{
			throw new ExceptionInInitializerError(e);
		}
	}

	private void noteID()
	{
		String id = getID();
		// The same rule as for links, with N: "N7" makes the next clone "N8".
		if (id != null && id.matches("N\\d{1,9}"))
			lastID = Math.max(lastID, Integer.parseInt(id.substring(1)));
	}

	public String getID()
	{
		Object id = getAttribute("id");
		return id == null ? null : id.toString();
	}

	public Rectangle getDisplayBox()
	{
		return new Rectangle(intAttribute("x"), intAttribute("y"), WIDTH, HEIGHT);
	}

	/** Moves the node to the box's corner; its size stays. */
	public void setDisplayBox(Rectangle box)
	{
		setIntAttribute("x", box.x);
		setIntAttribute("y", box.y);
	}

	private int intAttribute(String name)
	{
		// A Number is taken as it is, and null or blank gives 0. Other text must parse as an int:
		// " 120 " gives 120, while "abc" throws NumberFormatException.
		Object value = getAttribute(name);
		if (value instanceof Number)
			return ((Number) value).intValue();
		String s = value == null ? "" : value.toString().trim();
		return s.length() == 0 ? 0 : Integer.parseInt(s);
	}

	/** An Integer for an integer property, else a String. */
	private void setIntAttribute(String name, int value)
	{
		// This keeps the value's class in line with the property's type.
		setAttribute(name, getType(name) == TYPE_INTEGER ? (Object) Integer.valueOf(value) : String.valueOf(value));
	}

	public Rectangle getBounds()
	{
		Rectangle r = getDisplayBox();
		r.grow(MARGIN, MARGIN);
		return r;
	}

	public void moveBy(int dx, int dy)
	{
		// The position lives only in the x and y properties, which are shared with the info the
		// node was built from.
		Rectangle r = getDisplayBox();
		r.translate(dx, dy);
		setDisplayBox(r);
	}

	public boolean containsPoint(int x, int y)
	{
		return getDisplayBox().contains(x, y);
	}

	public Figure connectorAt(int x, int y)
	{
		// Any point on the node connects to the node as a whole.
		return this;
	}

	/**
	 * The outline (blue around it when selected, red while a required property is
	 * empty), the style's icon at the top-left and the name under it.
	 */
	public void draw(Graphics g, AffineTransform xform)
	{
		Rectangle box = getDisplayBox();
		FigureStyleInfo style = getStyleInfo();
		Color color = style == null || style.getForeground() == null ? Color.black : style.getForeground();
		// A true flag skips the scan of required properties.
		g.setColor(requiredAttributesFilled || requiredFilled() ? color : Color.red);
		g.drawRect(box.x, box.y, box.width, box.height);
		if (styleType.equals("selected"))
		{
			g.setColor(Color.blue);
			// The outline sits 2 pixels out, inside getBounds' margin of 4.
			g.drawRect(box.x - 2, box.y - 2, box.width + 4, box.height + 4);
		}
		if (style instanceof NodeStyleInfo && ((NodeStyleInfo) style).getIcon() != null)
			g.drawImage(((NodeStyleInfo) style).getIcon(), box.x, box.y, null);
		if (style != null)
		{
			// Without a style, the text keeps the colours it had.
			textFigure.setBackground(style.getBackground());
			textFigure.setForeground(style.getForeground());
		}
		textFigure.draw(g, xform);
	}

	/** Whether every required property has a value. */
	private boolean requiredFilled()
	{
		for (int i = 0; i < names.size(); i++)
		{
			NWProperty p = (NWProperty) properties.get(names.elementAt(i));
			// A value that is null, or whose text is empty, counts as empty; blanks count as
			// filled.
			if (p.isRequired() && (p.getValue() == null || p.getValue().toString().length() == 0))
				return false;
		}
		return true;
	}

	/** True draws the node as complete whatever its required properties hold. */
	public void setRequiredAttributesFilled(boolean filled)
	{
		requiredAttributesFilled = filled;
	}

	public FigureStyleInfo getStyleInfo()
	{
		return StyleHandler.getInstance().getNodeStyleInfo(String.valueOf(getAttribute("style")), "");
	}

	public String getStyleType()
	{
		return styleType;
	}

	public void setStyleType(String type)
	{
		styleType = type;
	}

	/** A node of the same class over a copy of the properties, with a new id. */
	public Object clone()
	{
		// The counter is shared with loaded nodes, so a new id does not repeat a loaded one.
		return copyWithID("N" + (++lastID));
	}

	/** A node holds nothing to free. */
	public void release()
	{
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] { NODE_FLAVOR };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return NODE_FLAVOR.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		if (!isDataFlavorSupported(flavor))
			throw new UnsupportedFlavorException(flavor);
		// This is the node itself, not a copy.
		return this;
	}

	/** The name: lists and combo boxes show it. */
	public String toString()
	{
		Object name = getAttribute("name");
		// A node with no name shows as empty.
		return name == null ? "" : name.toString();
	}
}
