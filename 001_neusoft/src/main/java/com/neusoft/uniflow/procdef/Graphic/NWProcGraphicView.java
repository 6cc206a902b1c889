/*
 * Displays one process graphic through an affine transform and turns mouse events into tool calls
 * in graphic coordinates. The mouse handlers, the drop target and paintComponent all read the
 * shared transform and graphic fields, which setTransform and setGraphic replace. The selection is
 * a vector of figures whose style type is switched between "selected" and "normal", and changes to
 * it are reported to the editor through figureSelectionChanged.
 */
package com.neusoft.uniflow.procdef.Graphic;

import com.neusoft.graphics.action.Tool;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.uniflow.procdef.Node.NWProcNode;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Shows a process graphic through a transform, keeps the selection, hands the
 * mouse, in graphic coordinates, to the editor's tool and takes nodes dropped
 * from the palette.
 */
public class NWProcGraphicView extends JPanel implements GraphicView
{
	private GraphicEditor editor;
	private Graphic graphic = null;
	/**
	 * The identity start makes graphic and screen coordinates coincide until setTransform is
	 * called.
	 */
	private AffineTransform transform = new AffineTransform();
	/**
	 * Acts as a floor for getPreferredSize.
	 */
	private Dimension size;
	private Vector selection = new Vector();
	/**
	 * Only stored and returned here.
	 */
	private boolean selectionAdjusting = false;

	public NWProcGraphicView(GraphicEditor editor, int width, int height)
	{
		this.editor = editor;
		size = new Dimension(width, height);
		setBackground(Color.white);

		MouseAdapter mouse = new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				// Example: with a scale of 2, screen point (40, 30) reaches the tool as (20, 15).
				Point p = toGraphic(e.getPoint());
				Tool tool = NWProcGraphicView.this.editor.tool();
				if (tool != null)
					tool.mouseDown(e, p.x, p.y);
			}

			public void mouseDragged(MouseEvent e)
			{
				Point p = toGraphic(e.getPoint());
				Tool tool = NWProcGraphicView.this.editor.tool();
				if (tool != null)
					tool.mouseDrag(e, p.x, p.y);
			}

			public void mouseReleased(MouseEvent e)
			{
				Point p = toGraphic(e.getPoint());
				Tool tool = NWProcGraphicView.this.editor.tool();
				if (tool != null)
					tool.mouseUp(e, p.x, p.y);
			}
		};
		addMouseListener(mouse);
		// The motion listener is what delivers mouseDragged.
		addMouseMotionListener(mouse);

		// a node dragged from the palette: a copy of it at the drop point, then the selection tool
		new DropTarget(this, DnDConstants.ACTION_MOVE, new DropTargetAdapter()
		{
			public void drop(DropTargetDropEvent e)
			{
				if (graphic == null || !e.isDataFlavorSupported(NWProcNode.NODE_FLAVOR))
				{
					e.rejectDrop();
					return;
				}
				e.acceptDrop(DnDConstants.ACTION_MOVE);
				try
				{
					NWProcNode source = (NWProcNode) e.getTransferable().getTransferData(NWProcNode.NODE_FLAVOR);
					// Cloning leaves the palette node unchanged and adds a new node on each drop.
					NWProcNode node = (NWProcNode) source.clone();
					Point p = toGraphic(e.getLocation());
					Rectangle box = node.getDisplayBox();
					// The node's top-left corner goes to the drop point.
					box.setLocation(p);
					node.setDisplayBox(box);
					graphic.add(node);
					// Revalidation is needed because the preferred size follows the graphic's
					// bounds.
					revalidate();
					repaint();
					e.dropComplete(true);
					editor.toolDone();
				}
				catch (Exception ex)
				{
					// An exception before graphic.add leaves the graphic unchanged, and the tool
					// is not reset.
					e.dropComplete(false);
				}
			}
		}, true);
	}

	/** The point in graphic coordinates. */
	private Point toGraphic(Point p)
	{
		try
		{
			Point2D q = transform.inverseTransform(p, null);
			// Math.floor rounds negatives down: -0.5 gives -1, where a plain int cast would give
			// 0.
			return new Point((int) Math.floor(q.getX()), (int) Math.floor(q.getY()));
		}
		catch (NoninvertibleTransformException e)
		{
			// With a transform that cannot be inverted, such as a scale of 0, every mouse event
			// and drop throws.
			throw new IllegalStateException(e.toString());
		}
	}

	public GraphicEditor editor()
	{
		return editor;
	}

	public Graphic graphic()
	{
		return graphic;
	}

	/** Shows the graphic; the selection of the former one is cleared. */
	public void setGraphic(Graphic graphic)
	{
		this.graphic = graphic;
		// This resets the former figures to "normal" before they are dropped from the selection.
		clearSelection();
		revalidate();
		repaint();
	}

	public AffineTransform getTransform()
	{
		// A copy is returned, so the view only changes through setTransform.
		return new AffineTransform(transform);
	}

	public void setTransform(AffineTransform transform)
	{
		this.transform = new AffineTransform(transform);
		revalidate();
		repaint();
	}

	/** Sets the size and the least preferred size. */
	public void setSize(Dimension size)
	{
		super.setSize(size);
		this.size = new Dimension(size);
		revalidate();
	}

	/** The larger of the set size and the extent of the transformed graphic. */
	public Dimension getPreferredSize()
	{
		Rectangle r = graphic == null ? new Rectangle() : transform.createTransformedShape(graphic.getBounds()).getBounds();
		// Only the far corner counts. Example: with a set size of 400 by 300 and transformed
		// bounds (50, 20, 500, 100), the result is 550 by 300.
		return new Dimension(Math.max(size.width, r.x + r.width), Math.max(size.height, r.y + r.height));
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (graphic == null)
			return;
		// Drawing goes through a copy of the context, so the transform does not leak into later
		// painting.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.transform(transform);
		graphic.draw(g2, getTransform());
		g2.dispose();
	}

	/** Adds the figure, marked "selected"; null or a selected one changes nothing. */
	public void addToSelection(Figure figure)
	{
		if (figure != null)
		{
			// An already selected figure returns before the editor is told anything.
			if (selection.contains(figure))
				return;
			selection.addElement(figure);
			figure.setStyleType("selected");
			repaint();
		}
		// A null figure still notifies the editor.
		editor.figureSelectionChanged(this);
	}

	public void clearSelection()
	{
		// An empty selection returns without notifying the editor.
		if (selection.isEmpty())
			return;
		for (int i = 0; i < selection.size(); i++)
			((Figure) selection.elementAt(i)).setStyleType("normal");
		selection.removeAllElements();
		repaint();
		editor.figureSelectionChanged(this);
	}

	public boolean isFigureSelected(Figure figure)
	{
		return selection.contains(figure);
	}

	public int selectionCount()
	{
		return selection.size();
	}

	public FigureEnumeration selectionElements()
	{
		return new FigureEnumeration(selection);
	}

	/** While set, listeners may ignore the selection changes. */
	public void setFigureSelectionAdjusting(boolean adjusting)
	{
		selectionAdjusting = adjusting;
	}

	public boolean isFigureSelectionAdjusting()
	{
		return selectionAdjusting;
	}
}
