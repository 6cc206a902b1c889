/*
 * Builds a palette from a graphic of sample figures. Each figure maps to an entry whose tool
 * places copies of it, or joins figures with copies of it when it is a link. place() stacks the
 * figures in a column and is called for both layout and preferred size; paintComponent draws them
 * unscaled and highlights the selected entry. A press reports the entry under the pointer, or the
 * default entry, to the listener, and mouse moves report entering and leaving entries.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.action.ConnectionTool;
import com.neusoft.graphics.action.CreationTool;
import com.neusoft.graphics.action.Tool;
import com.neusoft.graphics.events.PaletteListener;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.gui.PaletteComponent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.util.Hashtable;

import javax.swing.JPanel;

/**
 * Shows the figures of a palette graphic in a column; a click on a figure
 * selects the tool that creates such figures, a click beside them the default tool.
 */
public class PaletteView extends JPanel
{
	/**
	 * GAP pads the column and separates the figures; LINK_LENGTH is the width of the sample line
	 * drawn for a link.
	 */
	private static final int GAP = 8;
	private static final int LINK_LENGTH = 60;

	private GraphicEditor editor;
	private Graphic graphic;
	private PaletteListener listener;
	/**
	 * Has no figure, so it is never highlighted; a press on empty space selects it.
	 */
	private PaletteEntry defaultEntry;
	/**
	 * The entry last reported as entered, so that over() sends events only when it changes.
	 */
	private PaletteEntry overEntry = null;
	/**
	 * Maps each palette figure to its entry; the keys are the figures themselves, so lookups
	 * depend on Figure's equals and hashCode.
	 */
	private Hashtable entries = new Hashtable();

	public PaletteView(GraphicEditor editor, Graphic graphic, PaletteListener listener, Tool defaultTool)
	{
		this.editor = editor;
		this.graphic = graphic;
		this.listener = listener;
		defaultEntry = new PaletteEntry("Selection", defaultTool);
		setBackground(Color.white);

		// one entry, with its tool, for each figure
		FigureEnumeration fe = graphic.figures();
		while (fe.hasMoreElements())
		{
			Figure fig = fe.nextFigure();
			// A link gets a tool that joins two figures with a copy of it; any other figure gets a
			// tool that places a copy.
			Tool tool = (fig instanceof Link) ? createConnectionTool((Link) fig) : createCreationTool(fig);
			entries.put(fig, new PaletteEntry(String.valueOf(fig.getAttribute("name")), tool));
		}

		MouseAdapter mouse = new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				PaletteEntry entry = entryAt(e.getX(), e.getY());
				PaletteView.this.listener.paletteUserSelected(entry == null ? defaultEntry : entry);
			}

			public void mouseMoved(MouseEvent e)
			{
				over(entryAt(e.getX(), e.getY()));
			}

			public void mouseExited(MouseEvent e)
			{
				over(null);
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	public Graphic graphic()
	{
		return graphic;
	}

	public GraphicEditor editor()
	{
		return editor;
	}

	/** The entry of the default tool. */
	public PaletteComponent getDefaultComponent()
	{
		return defaultEntry;
	}

	public Figure getAffectedFigure(int x, int y)
	{
		return graphic.findFigure(x, y);
	}

	protected Tool createCreationTool(Figure figure)
	{
		return new CreationTool(editor, figure);
	}

	protected Tool createConnectionTool(Link link)
	{
		return new ConnectionTool(editor, link);
	}

	/**
	 * Placing on each layout keeps the figure boxes in panel coordinates, which entryAt and
	 * paintComponent rely on.
	 */
	public void doLayout()
	{
		place();
	}

	public Dimension getPreferredSize()
	{
		return place();
	}

	/** Puts the figures one under another; returns the size they take. */
	private Dimension place()
	{
		// For two boxes 50 wide and 40 high, y goes 8, 56, 104, so the result is 66 by 104.
		int y = GAP;
		int width = 0;
		FigureEnumeration fe = graphic.figures();
		while (fe.hasMoreElements())
		{
			Figure fig = fe.nextFigure();
			if (fig instanceof Link)
			{
				// a link has no box of its own: a short line
				((Link) fig).basicStartPoint(GAP, y + GAP);
				((Link) fig).basicEndPoint(GAP + LINK_LENGTH, y + GAP);
				width = Math.max(width, LINK_LENGTH);
				// A link takes three gaps, with its line one gap below y.
				y += 3 * GAP;
			}
			else
			{
				Rectangle r = fig.getDisplayBox();
				fig.setDisplayBox(new Rectangle(GAP, y, r.width, r.height));
				width = Math.max(width, r.width);
				y += r.height + GAP;
			}
		}
		return new Dimension(width + 2 * GAP, y);
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// Drawing with the identity transform matches the panel coordinates used by place and
		// findFigure.
		AffineTransform identity = new AffineTransform();
		FigureEnumeration fe = graphic.figures();
		while (fe.hasMoreElements())
		{
			Figure fig = fe.nextFigure();
			// Every figure needs an entry made in the constructor; a figure without one gives null
			// here.
			if (((PaletteEntry) entries.get(fig)).selected)
			{
				Rectangle r = fig.getBounds();
				g.setColor(new Color(184, 207, 229));
				g.fillRect(r.x, r.y, r.width, r.height);
			}
			fig.draw(g, identity);
		}
	}

	private PaletteEntry entryAt(int x, int y)
	{
		Figure fig = getAffectedFigure(x, y);
		return fig == null ? null : (PaletteEntry) entries.get(fig);
	}

	private void over(PaletteEntry entry)
	{
		// Moving within the same entry, or staying outside every entry, sends nothing; moving from
		// one entry to another sends an exit, then an enter.
		if (entry == overEntry)
			return;
		if (overEntry != null)
			listener.paletteUserOver(overEntry, false);
		overEntry = entry;
		if (entry != null)
			listener.paletteUserOver(entry, true);
	}

	/** An entry of the palette: a name and its tool. */
	class PaletteEntry implements PaletteComponent
	{
		private String name;
		private Tool tool;
		boolean selected = false;

		PaletteEntry(String name, Tool tool)
		{
			this.name = name;
			this.tool = tool;
		}

		public String getName()
		{
			return name;
		}

		public Tool tool()
		{
			return tool;
		}

		public void select()
		{
			selected = true;
			// This is PaletteView's repaint, so the whole palette redraws with the new highlight.
			repaint();
		}

		public void reset()
		{
			selected = false;
			repaint();
		}
	}
}
