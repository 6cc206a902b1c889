/*
 * Opens an applet on a process, clicks tool bar buttons by their tool tips, and checks the layout
 * that results. No two node boxes may overlap. The start node must lie left of all other nodes and
 * the end node right of them. The graphic's top-left must map to the view's origin, and the view
 * must be at least as large as the graphic. Both monitor applets are checked on P001, and on P002
 * after zooming in.
 */
package com.neusoft.uniflow.webauth.client;

import static org.junit.Assert.*;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.util.ResourceHandler;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

import standin.Page;

/** The layout button of both applets, on a straight process and on one with branch, join and loop back. */
public class LayoutJobTest {

	/** Clicks the buttons with the tips in turn, the layout button last. */
	private static void layout(String applet, String process, String... tips) throws Exception {
		// The processID pair replaces the P001 default that Page.open puts in.
		Applet a = Page.open(applet, "processID", process);
		for (String tip : tips)
			Page.clickTip(a, tip);
		GraphicView v = ((GraphicEditor) a).view();
		Vector<Rectangle> boxes = new Vector<Rectangle>();
		Rectangle s = null, e = null;
		for (FigureEnumeration f = v.graphic().figures(); f.hasMoreElements();) {
			Figure n = f.nextFigure();
			// Links are skipped; only node boxes are compared.
			if (n instanceof Link)
				continue;
			Rectangle r = n.getDisplayBox();
			// Each box is checked against every earlier one, so n nodes give n(n-1)/2 checks; the
			// message names the process and the node.
			for (Rectangle b : boxes)
				assertFalse(process + " " + n.getID(), r.intersects(b));
			boxes.add(r);
			// A node without a type attribute makes equals throw here.
			if (n.getAttribute("type").equals("STARTNODE"))
				s = r;
			if (n.getAttribute("type").equals("ENDNODE"))
				e = r;
		}
		for (Rectangle r : boxes) {
			// The comparisons are strict, so every other node must start strictly right of the
			// start node; with no start node s stays null and this throws.
			assertTrue(process, r == s || s.x < r.x);
			assertTrue(process, r == e || r.x < e.x);
		}
		Rectangle r = v.graphic().getBounds();
		// The view's transform must carry the graphic's top-left corner to (0,0), at any zoom.
		assertEquals(new Point2D.Double(0, 0), v.getTransform().transform(new Point2D.Double(r.x, r.y), null));
		Component c = (Component) v;
		assertTrue(process, c.getWidth() >= r.width && c.getHeight() >= r.height);
		// Disposes the frame so the next call opens a fresh applet.
		Page.now(() -> SwingUtilities.getWindowAncestor(a).dispose());
	}

	@Test
	public void webauthLayout() throws Exception {
		layout("com.neusoft.uniflow.webauth.client.MonitorApplet", "P001", "布局");
		layout("com.neusoft.uniflow.webauth.client.MonitorApplet", "P002", "放大", "布局");
	}

	@Test
	public void participantLayout() throws Exception {
		// This applet's tips come from resources, while the other applet's are fixed text.
		String tip = ResourceHandler.getResource("WEBPROC_LAYOUT");
		layout("com.neusoft.uniflow.partcpdef.client.MonitorApplet", "P001", tip);
		layout("com.neusoft.uniflow.partcpdef.client.MonitorApplet", "P002", ResourceHandler.getResource("WEBPROC_ZOOMIN"), tip);
	}
}
