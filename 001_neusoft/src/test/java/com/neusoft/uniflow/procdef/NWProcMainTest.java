/*
 * Opens the process definition tool once for the class and finds its palette and graphic view. It
 * then drives them with a java.awt.Robot, using real mouse presses, moves and releases on screen.
 * Before each test, empty() runs on the Swing thread and resets the shared canvas and selection,
 * because the tests count figures from zero and index them in creation order. The helpers figs,
 * entry, drag and click turn component-relative points into screen points and wait for the event
 * queue to drain. The tests therefore need a visible display, with the window in front of anything
 * under the pointer.
 */
package com.neusoft.uniflow.procdef;

import static org.junit.Assert.*;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.uniflow.procdef.Graphic.NWProcGraphicView;
import com.neusoft.uniflow.procdef.Link.NWProcLink;
import com.neusoft.uniflow.procdef.Node.*;
import com.neusoft.uniflow.procdef.Pallete.NWProcPaletteView;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;
import org.junit.*;
import standin.Page;

/** The process definition tool's jobs, driven with the mouse (java.awt.Robot) as a user does. */
public class NWProcMainTest
{
	/**
	 * The order matters: opensWithCanvasAndPalette expects the palette to list exactly these eight
	 * kinds in this order, then the link entry; kindThenClickCreatesIt cycles through them twice.
	 */
	private static final Class[] KINDS = { NWProcStartNode.class, NWProcEndNode.class, NWProcManualNode.class,
			NWProcAutoNode.class, NWProcChoiceNode.class, NWProcParallelNode.class, NWProcSubprocNode.class, NWProcEventNode.class };
	/**
	 * Static and shared by every test, so state left by one test is only undone by empty().
	 */
	private static NWProcMain app;
	private static NWProcPaletteView pal;
	private static NWProcGraphicView view;
	private static Robot robot;

	@BeforeClass
	public static void open() throws Exception
	{
		// createInstance and setVisible run on the Swing thread and are waited for, so the content
		// pane is built before the searches below.
		Page.now(() -> (app = NWProcMain.createInstance()).setVisible(true));
		// Page.find searches depth-first and returns the first component of the class (null text
		// skips the text check); if none exists it returns null and later calls fail.
		pal = Page.find(app.getContentPane(), NWProcPaletteView.class, null);
		view = Page.find(app.getContentPane(), NWProcGraphicView.class, null);
		robot = new Robot();
		// A 20 ms pause follows every robot event, so one drag (move, press, up to 20 moves,
		// release) takes about half a second.
		robot.setAutoDelay(20);
	}

	@AfterClass
	public static void close() throws Exception
	{
		Page.now(() -> app.dispose());
	}

	/** Each job starts on an empty canvas, the window in front. */
	@Before
	public void empty() throws Exception
	{
		Page.now(() -> {
			view.graphic().release();
			view.clearSelection();
			app.toFront();
		});
		// Waits until the queued Swing work has run, so the first robot event reaches a window
		// already in front.
		robot.waitForIdle();
	}

	/**
	 * Copies the enumeration into a Vector so tests can count and index; tests treat its order as
	 * creation order, with the newest figure last.
	 */
	private static Vector<Figure> figs(Graphic g)
	{
		Vector<Figure> v = new Vector<Figure>();
		for (FigureEnumeration fe = g.figures(); fe.hasMoreElements();)
			v.add(fe.nextFigure());
		return v;
	}

	private static Vector<Figure> figs()
	{
		return figs(view.graphic());
	}

	private static Point centre(Figure f)
	{
		Rectangle r = f.getDisplayBox();
		// The casts truncate, e.g. a box at x 20 with width 41 has centre 40.5, giving 40.
		return new Point((int) r.getCenterX(), (int) r.getCenterY());
	}

	/** The centre of the palette's entry of the kind. */
	private static Point entry(Class kind)
	{
		// Compares exact classes, not instanceof, so an entry of a subclass would not match.
		for (Figure f : figs(pal.graphic()))
			if (f.getClass() == kind)
				return centre(f);
		throw new AssertionError("no " + kind);
	}

	/** Presses at p on a, moves in steps to q on b and releases there. */
	private static void drag(Component a, Point p, Component b, Point q)
	{
		// Screen point = component's screen origin plus the offset, e.g. view at (300,100) and q
		// (350,250) give (650,350).
		Point s = a.getLocationOnScreen(), e = b.getLocationOnScreen();
		s.translate(p.x, p.y);
		e.translate(q.x, q.y);
		robot.mouseMove(s.x, s.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// Moves in twenty steps of i/20 of the way, the last landing exactly on e, so drag
		// handlers see motion; when s equals e no move is made, which is what click relies on.
		for (int i = 1; i <= 20 && !s.equals(e); i++)
			robot.mouseMove(s.x + (e.x - s.x) * i / 20, s.y + (e.y - s.y) * i / 20);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// Returns only after the events are handled, so assertions see their effect.
		robot.waitForIdle();
	}

	private static void click(Component c, Point p)
	{
		drag(c, p, c, p);
	}

	@Test
	public void opensWithCanvasAndPalette()
	{
		assertEquals(ResourceHandler.getResource("PROC_DEF_TOOL_NAME"), app.getTitle());
		// Rules out a title equal to the key string itself, so the title must have come from a
		// resource value.
		assertNotEquals("PROC_DEF_TOOL_NAME", app.getTitle());
		assertTrue(view.isShowing() && pal.isShowing());
		Vector<Class> kinds = new Vector<Class>();
		Rectangle shown = pal.getVisibleRect();
		for (Figure f : figs(pal.graphic()))
		{
			// A union equal to the visible rectangle means the entry's box lies fully inside what
			// is shown.
			assertEquals(shown, shown.union(f.getDisplayBox()));
			kinds.add(f.getClass());
		}
		Vector<Class> all = new Vector<Class>(Arrays.asList(KINDS));
		all.add(NWProcLink.class);
		// Vector equality also checks order: eight node kinds then the link, nine entries in all.
		assertEquals(all, kinds);
	}

	@Test
	public void kindThenClickCreatesIt()
	{
		HashSet<String> ids = new HashSet<String>();
		for (int k = 0; k < 2 * KINDS.length; k++)
		{
			// Four columns 120 apart and rows 100 apart, e.g. k = 5 gives (140,120); sixteen
			// clicks fill four rows.
			Point p = new Point(20 + k % 4 * 120, 20 + k / 4 * 100);
			click(pal, entry(KINDS[k % KINDS.length]));
			click(view, p);
			assertEquals(k + 1, figs().size());
			Figure f = figs().lastElement();
			assertEquals(KINDS[k % KINDS.length], f.getClass());
			// The new node's top-left corner, not its centre, lands on the clicked point.
			assertEquals(p, f.getDisplayBox().getLocation());
			ids.add(f.getID());
		}
		// The set drops duplicates, so sixteen entries means every created node got a distinct id.
		assertEquals(2 * KINDS.length, ids.size());
	}

	@Test
	public void connectionJoinsTwoNodesOnly()
	{
		click(pal, entry(NWProcStartNode.class));
		click(view, new Point(40, 40));
		click(pal, entry(NWProcEndNode.class));
		click(view, new Point(300, 200));
		Figure a = figs().get(0), b = figs().get(1);
		click(pal, entry(NWProcLink.class));
		// A link is made by choosing the link entry and then dragging from the centre of one node
		// to the centre of the other.
		drag(view, centre(a), view, centre(b));
		assertEquals(3, figs().size());
		NWProcLink l = (NWProcLink) figs().get(2);
		assertSame(a, l.getStartFigure());
		assertSame(b, l.getEndFigure());
		// The link also records its ends as the nodes' ids in its from and to attributes.
		assertEquals(a.getID(), l.getAttribute("from"));
		assertEquals(b.getID(), l.getAttribute("to"));
		click(pal, entry(NWProcLink.class));
		// A link dragged onto empty canvas is not created, so the count stays at three.
		drag(view, centre(b), view, new Point(500, 400));
		assertEquals(3, figs().size());
	}

	@Test
	public void dragFromPaletteDropsNodeThere() throws Exception
	{
		Point q = new Point(350, 250);
		drag(pal, entry(NWProcChoiceNode.class), view, q);
		// Polls up to 50 times 100 ms, about five seconds, because the drop across components may
		// be handled after the robot is idle.
		for (int i = 0; i < 50 && figs().isEmpty(); i++)
			Thread.sleep(100);
		assertEquals(1, figs().size());
		Figure f = figs().get(0);
		assertEquals(NWProcChoiceNode.class, f.getClass());
		assertEquals(q, f.getDisplayBox().getLocation());
		// The palette still shows its nine entries, so dropping a copy does not take the entry
		// away.
		assertEquals(9, figs(pal.graphic()).size());
		// A later click on the canvas creates nothing, so the drop leaves no kind chosen for the
		// next click.
		click(view, new Point(100, 400));
		assertEquals(1, figs().size());
	}
}
