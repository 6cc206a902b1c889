package com.neusoft.uniflow.graphlayout;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.layout.Layout;
import com.neusoft.views.graphlayout.hierarchical.SortableItem;

import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Lays a process out in levels from left to right: a node goes into a level after
 * the levels of its predecessors along the transitions. Transitions that loop back
 * (back edges of a depth-first search from the start nodes) are left out.
 */
public class NWProcHierarchicalLayout implements Layout
{
	private static final int MARGIN = 20;
	private static final int LEVEL_GAP = 60;
	private static final int NODE_GAP = 30;

	private Graphic graphic;

	public NWProcHierarchicalLayout(Graphic graphic)
	{
		this.graphic = graphic;
	}

	/**
	 * Moves the nodes into columns, then reattaches every link. An empty graphic is left as it is.
	 */
	public void layout()
	{
		Vector nodes = new Vector();
		Vector links = new Vector();
		for (FigureEnumeration e = graphic.figures(); e.hasMoreElements();)
		{
			Figure figure = e.nextFigure();
			if (figure instanceof Link)
				links.addElement(figure);
			else
				nodes.addElement(figure);
		}
		int n = nodes.size();
		Hashtable index = new Hashtable();
		for (int i = 0; i < n; i++)
			index.put(nodes.elementAt(i), Integer.valueOf(i));

		// the transitions between nodes of this graphic
		Vector[] successors = new Vector[n];
		Vector[] predecessors = new Vector[n];
		boolean[] entered = new boolean[n];
		for (int i = 0; i < n; i++)
		{
			successors[i] = new Vector();
			predecessors[i] = new Vector();
		}
		for (int i = 0; i < links.size(); i++)
		{
			Link link = (Link) links.elementAt(i);
			Integer from = link.getStartFigure() == null ? null : (Integer) index.get(link.getStartFigure());
			Integer to = link.getEndFigure() == null ? null : (Integer) index.get(link.getEndFigure());
			// A link with a missing end, or an end outside this graphic, plays no part.
			if (from == null || to == null)
				continue;
			successors[from.intValue()].addElement(to);
			// Duplicate links repeat the successor, and later the predecessor, which weights the
			// mean position below.
			entered[to.intValue()] = true;
		}

		// search from the nodes nothing enters, then from the ones left (cycles)
		int[] state = new int[n];
		Vector order = new Vector();
		for (int i = 0; i < n; i++)
			if (!entered[i] && state[i] == 0)
				visit(i, successors, predecessors, state, order);
		// Reaches the nodes that lie only on cycles no start node leads to.
		for (int i = 0; i < n; i++)
			if (state[i] == 0)
				visit(i, successors, predecessors, state, order);

		// each node one level after its deepest predecessor
		int[] level = new int[n];
		int levelCount = 0;
		for (int i = 0; i < n; i++)
		{
			// The order is topological for the kept transitions, so every predecessor's level is
			// final before its successor's. Example: A→B, A→C, B→C put C at level 2.
			int v = ((Integer) order.elementAt(i)).intValue();
			for (int j = 0; j < predecessors[v].size(); j++)
				level[v] = Math.max(level[v], level[((Integer) predecessors[v].elementAt(j)).intValue()] + 1);
			levelCount = Math.max(levelCount, level[v] + 1);
		}
		Vector[] levels = new Vector[levelCount];
		for (int k = 0; k < levelCount; k++)
			levels[k] = new Vector();
		for (int i = 0; i < n; i++)
			levels[level[i]].addElement(Integer.valueOf(i));

		// order each level by the mean position of the predecessors
		int[] position = new int[n];
		for (int k = 0; k < levelCount; k++)
		{
			SortableItem[] items = new SortableItem[levels[k].size()];
			for (int j = 0; j < items.length; j++)
			{
				int v = ((Integer) levels[k].elementAt(j)).intValue();
				// A node without predecessors keeps its current index as its key.
				double key = j;
				if (predecessors[v].size() > 0)
				{
					key = 0;
					for (int p = 0; p < predecessors[v].size(); p++)
						key += position[((Integer) predecessors[v].elementAt(p)).intValue()];
					// Example: predecessors at positions 0 and 3 give the key 1.5.
					key /= predecessors[v].size();
				}
				items[j] = new SortableItem(levels[k].elementAt(j), key);
			}
			SortableItem.sort(items);
			levels[k].removeAllElements();
			for (int j = 0; j < items.length; j++)
			{
				levels[k].addElement(items[j].getItem());
				position[((Integer) items[j].getItem()).intValue()] = j;
			}
		}

		// levels as columns, centred on the highest one
		int[] widths = new int[levelCount];
		int[] heights = new int[levelCount];
		int maxHeight = 0;
		for (int k = 0; k < levelCount; k++)
		{
			for (int j = 0; j < levels[k].size(); j++)
			{
				Rectangle box = node(nodes, levels[k], j).getDisplayBox();
				widths[k] = Math.max(widths[k], box.width);
				heights[k] += (j > 0 ? NODE_GAP : 0) + box.height;
			}
			maxHeight = Math.max(maxHeight, heights[k]);
		}
		int x = MARGIN;
		for (int k = 0; k < levelCount; k++)
		{
			// Example: a column 80 high beside a highest column of 200 starts 60 below the margin.
			int y = MARGIN + (maxHeight - heights[k]) / 2;
			for (int j = 0; j < levels[k].size(); j++)
			{
				Figure figure = node(nodes, levels[k], j);
				Rectangle box = figure.getDisplayBox();
				// Each node is centred within its column's width.
				figure.setDisplayBox(new Rectangle(x + (widths[k] - box.width) / 2, y, box.width, box.height));
				y += box.height + NODE_GAP;
			}
			x += widths[k] + LEVEL_GAP;
		}
		// Links are redrawn along their moved ends.
		for (int i = 0; i < links.size(); i++)
			((Link) links.elementAt(i)).updateConnection();
	}

	private static Figure node(Vector nodes, Vector level, int j)
	{
		return (Figure) nodes.elementAt(((Integer) level.elementAt(j)).intValue());
	}

	/**
	 * Depth-first search: keeps the transitions that do not loop back as
	 * predecessors and puts each node before its successors in the order.
	 */
	private static void visit(int v, Vector[] successors, Vector[] predecessors, int[] state, Vector order)
	{
		// The state is 0 for unseen, 1 while on the search path and 2 when finished. A transition
		// to a node still on the path loops back and is dropped, and a self-loop is dropped too.
		state[v] = 1;
		for (int i = 0; i < successors[v].size(); i++)
		{
			int w = ((Integer) successors[v].elementAt(i)).intValue();
			if (state[w] == 1)
				continue;
			predecessors[w].addElement(Integer.valueOf(v));
			if (state[w] == 0)
				visit(w, successors, predecessors, state, order);
		}
		state[v] = 2;
		// Inserting at the front when a node finishes gives reverse finishing order.
		order.insertElementAt(Integer.valueOf(v), 0);
	}
}
