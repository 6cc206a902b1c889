/*
 * Opens the web authorization applet through Page with the default page parameters and checks what
 * it draws and what its tool bar commands do. It also checks what it hands to the page: scripts
 * evaluated through JSObject are collected in JSObject.scripts and found by their prefix.
 * Browser.call invokes the applet's public String methods as a page script would. The plug-in
 * detector must report the running Java version. After each test the applet's frame is disposed.
 */
package com.neusoft.uniflow.webauth.client;

import static org.junit.Assert.*;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.GraphicView;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import netscape.javascript.JSObject;

import org.junit.After;
import org.junit.Test;

import standin.Browser;
import standin.Page;

/** The web authorization applet's jobs as its page starts it, and the plug-in detector's. */
public class MonitorAppletTest {

	/**
	 * Holds the last opened applet so close() can dispose its frame; detectorGivesJavaVersion sets
	 * it directly.
	 */
	private Applet a;

	private MonitorApplet open(String... p) throws Exception {
		// Drops scripts recorded by earlier tests, so script() only finds this applet's.
		JSObject.scripts.clear();
		return (MonitorApplet) (a = Page.open("com.neusoft.uniflow.webauth.client.MonitorApplet", p));
	}

	@After
	public void close() throws Exception {
		Page.now(() -> SwingUtilities.getWindowAncestor(a).dispose());
	}

	private static Figure fig(GraphicView v, String id) {
		for (FigureEnumeration e = v.graphic().figures(); e.hasMoreElements();) {
			Figure f = e.nextFigure();
			if (f.getID().equals(id))
				return f;
		}
		throw new AssertionError("no figure " + id);
	}

	/**
	 * Maps graphic coordinates to view pixels through the view's transform, e.g. at scale 2 with
	 * no offset (10,5) becomes (20,10).
	 */
	private static Point2D at(GraphicView v, double x, double y) {
		return v.getTransform().transform(new Point2D.Double(x, y), null);
	}

	private static String script(String start) throws Exception {
		// Polls up to 50 times 100 ms, because scripts can be evaluated from another thread after
		// the triggering call returns; toArray takes a snapshot while that thread may still add.
		for (int i = 0; i < 50; i++, Thread.sleep(100))
			for (Object s : JSObject.scripts.toArray())
				if (((String) s).startsWith(start))
					return (String) s;
		throw new AssertionError("no script " + start);
	}

	@Test
	public void startDrawsProcessAndName() throws Exception {
		MonitorApplet m = open();
		assertTrue(m.labelProcName.getText().contains("Expense claim"));
		JComponent v = (JComponent) m.view();
		BufferedImage im = new BufferedImage(v.getWidth(), v.getHeight(), BufferedImage.TYPE_INT_RGB);
		// Paints the view into an off-screen image on the Swing thread, so pixels can be read
		// without a screen capture.
		Page.now(() -> v.paint(im.getGraphics()));
		for (String id : "A01 A02 A03 A04 A05 T01 T02 T03 T04".split(" ")) {
			Rectangle r = fig(m.view(), id).getDisplayBox();
			// Ids starting with A are checked at their box's top-left corner, the others at their
			// centre; the pixel there must not be white.
			Point2D p = id.startsWith("A") ? at(m.view(), r.x, r.y) : at(m.view(), r.getCenterX(), r.getCenterY());
			assertNotEquals(id, Color.white.getRGB(), im.getRGB((int) p.getX(), (int) p.getY()));
		}
	}

	/**
	 * Checks the scale after the click, that the graphic's corner still maps to the view origin,
	 * and that the view is wide enough for the scaled bounds.
	 */
	private void zoom(MonitorApplet m, String tip, double scale) throws Exception {
		Page.clickTip(m, tip);
		Rectangle r = m.view().graphic().getBounds();
		assertEquals(scale, m.view().getTransform().getScaleX(), 0);
		assertEquals(new Point2D.Double(0, 0), at(m.view(), r.x, r.y));
		assertTrue(((JComponent) m.view()).getWidth() >= r.width * scale);
	}

	@Test
	public void refreshAndZoomCommands() throws Exception {
		MonitorApplet m = open();
		Figure old = fig(m.view(), "A02");
		int x = old.getDisplayBox().x;
		// Moving A02 and then refreshing must give a new figure object back at the original x, so
		// the refresh replaces the edited figures.
		old.moveBy(100, 0);
		Page.clickTip(m, "刷新");
		assertNotSame(old, fig(m.view(), "A02"));
		assertEquals(x, fig(m.view(), "A02").getDisplayBox().x);
		zoom(m, "放大", 2);
		zoom(m, "1:1", 1);
		zoom(m, "缩小", 0.5);
	}

	@Test
	public void procinstButtonCallsPage() throws Exception {
		// The space in "1.0 draft" must reach the page as "+", as in form URL encoding.
		Page.clickTip(open("processID", "P003", "versionName", "1.0 draft"), "查看流程实例");
		assertEquals("javascript:menuClick_ProcinstList('P003','1.0+draft')", script("javascript:menuClick"));
	}

	@Test
	public void selectedManualNodeGoesToPageWithNames() throws Exception {
		MonitorApplet m = open("processID", "P002");
		// Selecting through the view alone, with no mouse, makes the applet send nodeClick with
		// the node's id and name.
		Page.now(() -> m.view().addToSelection(fig(m.view(), "B04")));
		// each kind of entry: an id kept, an activity and a relevant data by name, a type alone
		assertEquals("javascript:nodeClick_Participant('B04','Review B','1,R03;7,Review A;8,verdict;4,')",
				script("javascript:nodeClick"));
	}

	/**
	 * Dispatches a press and a release at the figure's centre in view pixels; the release carries
	 * no button mask because the button is up by then.
	 */
	private void mouse(GraphicView v, String id, int button, int mask) throws Exception {
		JComponent c = (JComponent) v;
		Rectangle r = fig(v, id).getDisplayBox();
		Point2D p = at(v, r.getCenterX(), r.getCenterY());
		Page.now(() -> {
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, mask, (int) p.getX(), (int) p.getY(), 1, false, button));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, (int) p.getX(), (int) p.getY(), 1, false, button));
		});
	}

	private void menu(GraphicView v, String id, String... calls) throws Exception {
		mouse(v, id, MouseEvent.BUTTON3, InputEvent.BUTTON3_DOWN_MASK);
		// The first element of the selected path is the menu just shown; with no menu open the
		// array is empty and this throws.
		JPopupMenu p = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		assertEquals(calls.length, p.getComponentCount());
		for (int i = 0; i < calls.length; i++) {
			Page.now(((JMenuItem) p.getComponent(i))::doClick);
			// Each entry must evaluate a pupMenuClick_ script; the expected calls carry the node
			// id and a number, -1 for the entries that list everything.
			assertTrue(calls[i], JSObject.scripts.contains("javascript:pupMenuClick_" + calls[i]));
		}
		// Hides the menu before the next one is opened.
		Page.now(() -> p.setVisible(false));
	}

	@Test
	public void selectionToolClickAndNodeMenus() throws Exception {
		GraphicView v = open().view();
		// A left press on A01 selects it alone.
		mouse(v, "A01", MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK);
		assertTrue(v.isFigureSelected(fig(v, "A01")));
		assertEquals(1, v.selectionCount());
		menu(v, "A02", "RunWorkList('A02',6)", "ComWorkList('A02',16)", "AllWorkList('A02',-1)");
		menu(v, "A04", "RunApplication('A04',1)", "ComApplication('A04',4)", "AllApplication('A04',-1)");
	}

	@Test
	public void pageReadsPropertiesShownOnly() throws Exception {
		open("processID", "P003", "versionName", "1.0 draft");
		// "created" is no property of a process: kept at level 3, not shown
		assertEquals("ID#Name#Type#Version#Description#Monitors", Browser.call(a, "getProcessPropNames"));
		assertEquals("P003#Draft#PROCESS#1.0 draft#Not released#1,R01", Browser.call(a, "getProcessPropValues"));
		assertEquals("ID#Name#Type#Description#Participants#Applications", Browser.call(a, "getActivityPropNames", "C01"));
		assertEquals("C01#Check#MANUALNODE#Check the draft#0,U01#G01", Browser.call(a, "getActivityPropValues", "C01"));
	}

	@Test
	public void detectorGivesJavaVersion() throws Exception {
		a = Page.open("com.neusoft.uniflow.partcpdef.client.DetectPluginApplet");
		// The detector applet's getJavaVersion must equal the java.version property of the running
		// JVM.
		assertEquals(System.getProperty("java.version"), Browser.call(a, "getJavaVersion"));
	}
}
