/*
 * Lays out a small process graph with the hierarchical layout: a start, a fork into two branches,
 * a parallel join that loops back and leads to the end, plus one unconnected node. It then checks
 * the boxes the layout assigns: levels run left to right between start and end, no two nodes
 * overlap, every link but the loop back points right, and a link's box spans its end nodes'
 * centres.
 */
package com.neusoft.uniflow.graphlayout;

import static org.junit.Assert.*;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.uniflow.procdef.Graphic.NWProcGraphic;
import com.neusoft.uniflow.procdef.Link.NWProcLink;
import com.neusoft.uniflow.procdef.Node.*;
import com.neusoft.uniflow.util.NWFigureProperties;
import java.awt.Rectangle;
import java.util.Vector;
import org.junit.Test;

public class NWProcHierarchicalLayoutTest
{
	private NWProcGraphic graphic = new NWProcGraphic();
	private Vector nodes = new Vector();
	private Vector links = new Vector();

	/**
	 * Every node starts at (0, 0), so any separation in the asserts comes from the layout; nodes
	 * are also kept in creation order for the pairwise checks.
	 */
	private NWProcNode node(NWProcNode node, String id)
	{
		node.setAttribute("id", id);
		node.setAttribute("x", "0");
		node.setAttribute("y", "0");
		graphic.add(node);
		nodes.add(node);
		return node;
	}

	private NWProcLink link(Figure from, Figure to)
	{
		NWProcLink link = new NWProcLink(new NWFigureProperties());
		link.setConnectStart(from);
		link.setConnectEnd(to);
		graphic.add(link);
		links.add(link);
		return link;
	}

	private static NWFigureProperties p()
	{
		return new NWFigureProperties();
	}

	@Test
	public void levelsAlongTransitions()
	{
		// the end and an unconnected node come first among the figures
		NWProcNode e = node(new NWProcEndNode(p()), "E");
		NWProcNode u = node(new NWProcManualNode(p()), "U");
		NWProcNode s = node(new NWProcStartNode(p()), "S");
		NWProcNode a = node(new NWProcManualNode(p()), "A");
		NWProcNode b = node(new NWProcAutoNode(p()), "B");
		NWProcNode c = node(new NWProcManualNode(p()), "C");
		NWProcNode j = node(new NWProcParallelNode(p()), "J");
		link(s, a);
		link(a, b);
		link(a, c);
		link(b, j);
		link(c, j);
		NWProcLink back = link(j, a);
		NWProcLink last = link(j, e);
		graphic.setLayout(new NWProcHierarchicalLayout(graphic));
		graphic.layout();

		for (int i = 0; i < nodes.size(); i++)
		{
			Rectangle r = ((Figure) nodes.get(i)).getDisplayBox();
			assertTrue(s.getDisplayBox().x <= r.x && r.x <= e.getDisplayBox().x);
			if (nodes.get(i) != e)
				assertTrue(r.x < e.getDisplayBox().x);
			for (int k = 0; k < i; k++)
				assertFalse(r.intersects(((Figure) nodes.get(k)).getDisplayBox()));
		}
		// a node after its predecessors, the loop back left aside
		for (int i = 0; i < links.size(); i++)
		{
			NWProcLink l = (NWProcLink) links.get(i);
			Rectangle from = l.getStartFigure().getDisplayBox(), to = l.getEndFigure().getDisplayBox();
			// The loop from J to A runs against the levels, so only the other links must end
			// strictly right of their start's right edge.
			if (l != back)
				assertTrue(from.x + from.width < to.x);
		}
		assertEquals(s.getDisplayBox().x, u.getDisplayBox().x);
		assertEquals(b.getDisplayBox().x, c.getDisplayBox().x);
		// links follow their nodes
		Rectangle line = new Rectangle((int) j.getDisplayBox().getCenterX(), (int) j.getDisplayBox().getCenterY(), 0, 0);
		line.add((int) e.getDisplayBox().getCenterX(), (int) e.getDisplayBox().getCenterY());
		assertEquals(line, last.getDisplayBox());
	}
}
