/*
 * Drives the participant applet through its own user interface against the process and org data it
 * loads at start. The applet is opened once; before each test any showing dialog is disposed and
 * Refresh reloads the process, so the edits of one test do not reach the next. Helpers read
 * private fields by reflection, find toolbar buttons by tooltip and figures by ID, and turn a
 * figure's centre into view coordinates for dispatched mouse events. Actions that open a modal
 * dialog are queued with Page.later so the test thread can pick the dialog up, while Page.now runs
 * its action and waits for it.
 */
package com.neusoft.uniflow.partcpdef.client;

import static org.junit.Assert.*;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.style.StyleHandler;
import com.neusoft.graphics.util.Iconkit;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.uniflow.orgdef.Entity.NWOrgWhole;
import com.neusoft.uniflow.orgdef.IO.NWOrgXMLStorageFormat;
import com.neusoft.uniflow.util.NWPropertyDescription;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Vector;

import javax.swing.*;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import netscape.javascript.JSObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.Browser;
import standin.Page;

/** The participant applet's jobs, as the browser stand-in starts it against the servlet replacement. */
public class MonitorAppletTest {

	/**
	 * Shared by every test and opened once in open.
	 */
	static MonitorApplet a;

	@BeforeClass
	public static void open() throws Exception {
		a = (MonitorApplet) Page.open("com.neusoft.uniflow.partcpdef.client.MonitorApplet");
	}

	@Before
	public void refresh() throws Exception {
		// A dialog left open by a failed test would otherwise stay modal over the next one.
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				Page.now(w::dispose);
		// Refresh also serves mid-test to reload what the save sent.
		Page.now(() -> button("Refresh").doClick());
	}

	/**
	 * Walks from the runtime class up the superclasses until one declares the field; a name no
	 * class declares ends at a null class and a NullPointerException, which the catch does not
	 * take.
	 */
	static Object get(Object o, String name) throws Exception {
		for (Class c = o.getClass();; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
	}

	static JButton button(String tip) {
		for (Component c : Page.find(a.getContentPane(), JToolBar.class, null).getComponents())
			if (c instanceof JButton && tip.equals(((JButton) c).getToolTipText()))
				return (JButton) c;
		throw new AssertionError(tip);
	}

	static String field(String name) throws Exception {
		JTextField f = (JTextField) get(a, name);
		// A hidden field gives null, so tests can tell a field not shown from an empty one.
		return f.isVisible() ? f.getText() : null;
	}

	static Figure fig(String id) {
		for (FigureEnumeration e = a.view().graphic().figures(); e.hasMoreElements();) {
			Figure f = e.nextFigure();
			if (id.equals(f.getID()))
				return f;
		}
		// An unknown ID gives null, and at would then fail on it.
		return null;
	}

	static Point at(String id) {
		// Null stands for the model point (300, 300), which the tests treat as empty canvas; the
		// transform maps model to view pixels, so under a pure scale of 2 a centre at (200, 120)
		// lands at (400, 240).
		Rectangle r = id == null ? new Rectangle(300, 300, 0, 0) : fig(id).getDisplayBox();
		Point p = new Point((int) r.getCenterX(), (int) r.getCenterY());
		a.view().getTransform().transform(p, p);
		return p;
	}

	/** Presses and releases the button at the node (null: the empty canvas), as a click does. */
	static void mouse(String id, int button, int clicks) throws Exception {
		Point p = at(id);
		Component v = (Component) a.view();
		Page.later(() -> {
			// popupTrigger is set only for button 3, so a right click can open a node's popup; the
			// click count lets the same helper send double clicks.
			v.dispatchEvent(new MouseEvent(v, MouseEvent.MOUSE_PRESSED, 0, 0, p.x, p.y, clicks, button == 3, button));
			v.dispatchEvent(new MouseEvent(v, MouseEvent.MOUSE_RELEASED, 0, 0, p.x, p.y, clicks, button == 3, button));
		});
		// Running an empty action waits until the queued press and release have been handled.
		Page.now(() -> {});
	}

	/** Clicks the button of the dialog, waits for it to close and for its caller to finish. */
	static void close(JDialog d, String b) throws Exception {
		Page.click(d, b);
		Page.closed();
		// The empty action lets the code that showed the dialog finish after the dialog returns.
		Page.now(() -> {});
	}

	/** The text of the showing message box, which is then closed. */
	static String message() throws Exception {
		JDialog d = Page.dialog();
		String m = String.valueOf(Page.find(d, JOptionPane.class, null).getMessage());
		close(d, "OK");
		return m;
	}

	/** Calls the applet's method as the page does, from another thread: the call waits for its message box. */
	static void call(String method) {
		// The page call blocks until its message box closes, so it runs on its own thread while
		// the test thread answers the box with message(); an exception there ends only that
		// thread.
		new Thread(() -> {
			try {
				Browser.call(a, method);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}).start();
	}

	static String kids(TreeModel m, Object node) {
		Vector v = new Vector();
		for (int i = 0; i < m.getChildCount(node); i++)
			v.add(m.getChild(node, i));
		return v.toString();
	}

	static TreePath path(Object node) {
		return new TreePath(((DefaultMutableTreeNode) node).getPath());
	}

	static String act(String id, String prop) {
		// Reads the process definition, not the figure, so tests can check that both were updated.
		return (String) a.getProcessDef().getActivityByID(id).getProp(prop);
	}

	@Test
	public void startDrawsTheProcess() throws Exception {
		assertEquals("Save", ResourceHandler.getResource("WEBPROC_SAVE"));
		assertEquals(MonitorNode.class.getName(), StyleHandler.getInstance().getNodeStyleInfo("manualnode", "").getClassName());
		assertEquals("Participants", NWPropertyDescription.getInstance().getPropertyInfo("MANUALNODE").getPropertyDisplayName("participant"));
		assertEquals("Expense claim", a.getProcessDef().getProp("name"));
		assertEquals("Reviewer", a.getOrgWhole().getRole("R02").getAttribute("name"));
		assertEquals(2, a.getApps().size());
		assertEquals("Fill claim", fig("A02").getAttribute("name"));
		assertEquals(new Point(180, 100), fig("A02").getDisplayBox().getLocation());
		Component v = (Component) a.view();
		BufferedImage img = new BufferedImage(v.getWidth(), v.getHeight(), BufferedImage.TYPE_INT_RGB);
		Page.now(() -> v.paint(img.getGraphics()));
		// This is the node's box in view pixels; finding more than 100 pixels in it that match
		// 0xffffcc, alpha masked off, shows the node is drawn there in that colour.
		Rectangle r = a.view().getTransform().createTransformedShape(fig("A02").getDisplayBox()).getBounds();
		int fill = 0;
		for (int x = r.x; x < r.getMaxX(); x++)
			for (int y = r.y; y < r.getMaxY(); y++)
				fill += (img.getRGB(x, y) & 0xffffff) == 0xffffcc ? 1 : 0;
		assertTrue(fill > 100);
		assertEquals(0xffffff, img.getRGB(at(null).x, at(null).y) & 0xffffff);
		// an unknown process: the servlet's message, and no graphic
		Object[] g = { "" };
		Page.later(() -> g[0] = a.loadGraphic("P999"));
		assertEquals("No process P999 of version 1.0", message());
		assertNull(g[0]);
	}

	@Test
	public void startWithoutAppControlParameter() throws Exception {
		// Opening a second applet can overwrite the class's static fields, so every static value
		// is kept here and put back after that applet closes.
		Field[] fs = MonitorApplet.class.getDeclaredFields();
		Object[] kept = new Object[fs.length];
		for (int i = 0; i < fs.length; i++)
			if (Modifier.isStatic(fs[i].getModifiers())) {
				fs[i].setAccessible(true);
				kept[i] = fs[i].get(null);
			}
		// The second applet starts with the appControl parameter null.
		MonitorApplet b = (MonitorApplet) Page.open(MonitorApplet.class.getName(), "appControl", null);
		Page.now(SwingUtilities.getWindowAncestor(b)::dispose);
		// the first applet's page again
		for (int i = 0; i < fs.length; i++)
			if (Modifier.isStatic(fs[i].getModifiers()))
				fs[i].set(null, kept[i]);
		new Iconkit(a);
		// Without that parameter isAppControl is false, yet the process and its applications still
		// load.
		assertFalse(b.isAppControl);
		assertEquals("Expense claim", b.getProcessDef().getProp("name"));
		assertEquals(2, b.getApps().size());
	}

	@Test
	public void selectionShowsParticipantsApplicationsOrMonitor() throws Exception {
		// A manual node shows its participants, an automatic node its applications and the empty
		// canvas the process monitors; selecting A01 hides all three fields.
		mouse("A02", 1, 1);
		assertEquals("Role:Clerk;Personnel:Anna Smith (asmith)", field("participantField"));
		assertNull(field("monitorField"));
		mouse("A04", 1, 1);
		assertEquals("Ledger", field("applicationField"));
		assertNull(field("participantField"));
		mouse(null, 1, 1);
		assertEquals("Role:Clerk", field("monitorField"));
		mouse("A01", 1, 1);
		assertTrue(a.view().isFigureSelected(fig("A01")));
		assertNull(field("monitorField"));
		assertNull(field("participantField"));
		assertNull(field("applicationField"));
	}

	@Test
	public void participantDialogWritesTheParticipants() throws Exception {
		mouse("A03", 1, 1);
		Page.later(() -> button("Participants").doClick());
		JDialog d = Page.dialog();
		JTree t = (JTree) get(d, "orgTree");
		TreeModel m = t.getModel();
		// The org tree's root holds the roles folder and then the people folder; roles nest, so
		// Clerk holds the Reviewer role before its own members.
		Object roles = m.getChild(m.getRoot(), 0), people = m.getChild(m.getRoot(), 1);
		Object clerk = m.getChild(roles, 0), reviewer = m.getChild(clerk, 0);
		assertEquals("[Clerk, Manager]", kids(m, roles));
		assertEquals("[Reviewer, Anna Smith(asmith), Ben Jones(bjones)]", kids(m, clerk));
		assertEquals("[Carl Brown(cbrown)]", kids(m, reviewer));
		assertEquals("[Anna Smith (asmith), Ben Jones (bjones), Carl Brown (cbrown), Dora White (dwhite)]", kids(m, people));
		JButton script = (JButton) get(d, "scriptButton");
		assertFalse(script.isEnabled());
		// Selects the roles folder, the Reviewer role, Clerk's first member and the fourth person;
		// Add takes the role and the two people but not the folder, and the second Add adds no
		// duplicates.
		Page.now(() -> t.setSelectionPaths(new TreePath[] { path(roles), path(reviewer), path(m.getChild(clerk, 1)), path(m.getChild(people, 3)) }));
		Page.click(d, "Add");
		Page.click(d, "Add");
		JList rl = (JList) get(d, "roleList"), pl = (JList) get(d, "personnelList");
		assertEquals("[Reviewer]", ((DefaultListModel) rl.getModel()).toString());
		assertEquals("[Anna Smith (asmith), Dora White (dwhite)]", ((DefaultListModel) pl.getModel()).toString());
		Page.now(() -> pl.setSelectedIndex(0));
		Page.click(d, "Remove");
		assertEquals(1, pl.getModel().getSize());
		assertTrue(script.isEnabled());
		JComboBox figs = (JComboBox) get(d, "figureCombo"), data = (JComboBox) get(d, "relDataCombo");
		assertEquals(2, figs.getItemCount());
		assertEquals(2, data.getItemCount());
		JCheckBox creator = (JCheckBox) get(d, "instCreatorCheck");
		JTextArea text = (JTextArea) get(d, "scriptText");
		Page.now(() -> {
			creator.doClick();
			// Checks the starter box and picks each combo's second entry, which become the entries
			// 2, 7,A02 and 8,D01 below.
			figs.setSelectedIndex(1);
			data.setSelectedIndex(1);
			text.setText("~USERID = \"u01\"");
		});
		close(d, "OK");
		// The string orders the entries as starter, role, person, activity, data, script, the way
		// the dialog rewrites them.
		String s = "2;1,R02;0,U04;7,A02;8,D01;6,~USERID = \"u01\"";
		assertEquals(s, act("A03", "participant"));
		assertEquals(s, fig("A03").getAttribute("participant"));
		assertEquals("Process starter;Role:Reviewer;Personnel:Dora White (dwhite);Participant of activity:Fill claim;"
				+ "Process variable:applicant;Script:~USERID = \"u01\"", field("participantField"));
		// isModify answers true while nothing is left unsaved, as the save test shows, so false
		// here means the new participants are pending.
		assertFalse(a.isModify());
	}

	static JTable apps(String id) throws Exception {
		mouse(id, 1, 1);
		Page.later(() -> button("Applications").doClick());
		return Page.find(Page.dialog(), JTable.class, null);
	}

	@Test
	public void applicationDialogSetsAndClearsApplications() throws Exception {
		JTable t = apps("A04");
		assertEquals("Ledger Booking", t.getValueAt(0, 0) + " " + t.getValueAt(1, 0));
		// A04 already holds G02, so its row comes preselected and OK leaves nothing unsaved.
		assertArrayEquals(new int[] { 0 }, t.getSelectedRows());
		close(Page.dialog(), "OK");
		assertTrue(a.isModify());
		assertEquals("G02", act("A04", "application"));
		apps("A04");
		// This button empties the application on the definition, the figure and the field, and
		// leaves the change pending.
		close(Page.dialog(), "置空");
		assertEquals("", act("A04", "application"));
		assertEquals("", fig("A04").getAttribute("application"));
		assertEquals("", field("applicationField"));
		assertFalse(a.isModify());
		JTable u = apps("A02");
		assertEquals("Mail Global Claim form Local", u.getValueAt(0, 0) + " " + u.getValueAt(0, 1) + " " + u.getValueAt(1, 0) + " " + u.getValueAt(1, 1));
		// A02 holds L01, so the second row starts selected; with all rows selected, OK joins the
		// IDs with ',' in row order.
		assertArrayEquals(new int[] { 1 }, u.getSelectedRows());
		Page.now(() -> u.selectAll());
		close(Page.dialog(), "OK");
		assertEquals("G01,L01", act("A02", "application"));
		assertEquals("G01,L01", fig("A02").getAttribute("application"));
	}

	@Test
	public void monitorDialogSetsTheMonitor() throws Exception {
		mouse(null, 1, 1);
		Page.later(() -> button("Monitors").doClick());
		JDialog d = Page.dialog();
		JTree t = (JTree) get(d, "orgTree");
		JList roles = (JList) get(d, "creatorList");
		assertEquals("[Clerk]", roles.getModel().toString());
		// Add with nothing selected in the tree leaves the list as it was.
		Page.click(d, "Add");
		assertEquals(1, roles.getModel().getSize());
		Object people = t.getModel().getChild(t.getModel().getRoot(), 1);
		Page.now(() -> {
			t.setSelectionPath(path(t.getModel().getChild(people, 2)));
			roles.setSelectedIndex(0);
		});
		Page.click(d, "Add");
		// Adds the third person, then removes the selected Clerk, which leaves the process monitor
		// 0,U03.
		Page.click(d, "Remove");
		close(d, "OK");
		assertEquals("0,U03", a.getProcessDef().getProp("monitor"));
		assertEquals("Personnel:Carl Brown (cbrown)", field("monitorField"));
	}

	@Test
	public void checkListsNodesWithoutParticipantsOrApplications() throws Exception {
		JList l = (JList) get(a.getCheckView(), "checkList");
		// Only the figure's attribute is cleared, yet the check reports it, so validation reads
		// the figures.
		fig("A04").setAttribute("application", "");
		Page.now(() -> button("Check").doClick());
		assertTrue(a.getCheckView().isVisible());
		assertEquals("[Manual node without participants: Approve, Automatic node without applications: Pay]", l.getModel().toString());
		// A double click on the empty canvas leaves the list as it was.
		mouse(null, 1, 2);
		assertEquals(2, l.getModel().getSize());
		fig("A04").setAttribute("application", "G02");
		fig("A03").setAttribute("participant", "1,R01");
		Page.now(() -> button("Check").doClick());
		assertEquals("[The process is valid.]", l.getModel().toString());
	}

	@Test
	public void saveSendsTheProcessToTheServlet() throws Exception {
		// Nothing has changed yet, so saving only reports that.
		assertEquals(Boolean.TRUE, Browser.call(a, "isModify"));
		call("saveParticipant");
		assertEquals("The process has not been modified.", message());
		a.getProcessDef().getActivityByID("A03").setProp("participant", "1,R03");
		fig("A03").setAttribute("participant", "1,R03");
		// After setChange(0) the applet reports unsaved changes.
		a.setChange(0);
		assertEquals(Boolean.FALSE, Browser.call(a, "isModify"));
		// the servlet out of reach: not saved, still modified
		Field url = MonitorApplet.class.getDeclaredField("webServerURL");
		url.setAccessible(true);
		Object servlet = url.get(a);
		// With the servlet address out of reach, the Save click returns and the change stays
		// unsaved.
		url.set(a, "http://127.0.0.1:1/uniflow/servlet");
		Page.now(() -> button("Save").doClick());
		url.set(a, servlet);
		assertFalse(a.isModify());
		Page.later(() -> button("Save").doClick());
		// The real save shows its message and leaves nothing unsaved; the refresh below reads the
		// saved value back.
		assertEquals("The participants have been saved.", message());
		assertTrue(a.isModify());
		refresh();
		assertEquals("1,R03", fig("A03").getAttribute("participant"));
		Browser.call(a, "closeWinUnSave");
		// closeWinUnSave answers through a script call, and the last script sent is the alert.
		assertEquals("alert(\"The participants have been saved.\")", JSObject.scripts.lastElement());
		a.getProcessDef().getActivityByID("A03").setProp("participant", "");
		fig("A03").setAttribute("participant", "");
		Browser.call(a, "closeWinUnSave");
		// With A03 emptied, the process fails validation and is not saved.
		assertEquals("alert(\"The process is not valid and cannot be saved.\")", JSObject.scripts.lastElement());
		a.setChange(0);
		call("saveParticipant");
		// saveParticipant still stores the invalid process as a temporary save, and the refresh
		// shows the emptied participant.
		assertEquals("The participants have been saved temporarily.", message());
		refresh();
		assertEquals("", fig("A03").getAttribute("participant"));
	}

	@Test
	public void zoomInNormalOut() throws Exception {
		Point p = at("A02");
		Page.now(() -> button("Zoom in").doClick());
		assertEquals(2.0, a.view().getTransform().getScaleX(), 0);
		// Zoom scales the view transform, so the node's view point doubles, comes back, then
		// halves.
		assertEquals(new Point(2 * p.x, 2 * p.y), at("A02"));
		Page.now(() -> button("Normal size").doClick());
		assertEquals(p, at("A02"));
		Page.now(() -> button("Zoom out").doClick());
		assertEquals(0.5, a.view().getTransform().getScaleX(), 0);
		assertEquals(new Point(p.x / 2, p.y / 2), at("A02"));
	}

	/** Right-clicks the node and returns the texts of its popup menu's items, clicking the index-th. */
	static String popup(String id, int index) throws Exception {
		// Clearing first keeps an earlier popup from being read; an empty selected path then means
		// no popup opened.
		MenuSelectionManager.defaultManager().clearSelectedPath();
		mouse(id, 3, 1);
		MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
		if (path.length == 0)
			return null;
		Vector v = new Vector();
		for (Component c : ((JPopupMenu) path[0]).getComponents())
			if (c instanceof JMenuItem)
				v.add(c);
		// The click is queued because its dialog is modal; the item texts are read in the
		// meantime.
		Page.later(((JMenuItem) v.get(index))::doClick);
		for (int i = 0; i < v.size(); i++)
			v.set(i, ((JMenuItem) v.get(i)).getText());
		return v.toString();
	}

	static String dialogTitle() throws Exception {
		JDialog d = Page.dialog();
		String s = d.getTitle();
		close(d, "Cancel");
		return s;
	}

	@Test
	public void popupMenusAndDoubleClicksOpenTheDialogs() throws Exception {
		assertTrue(a.isAppControl);
		// With application control, a manual node's popup offers both dialogs, an automatic node's
		// popup only applications, and A01 gets none; double clicks open the same dialogs.
		assertEquals("[Participants, Applications]", popup("A03", 0));
		assertEquals("Participants", dialogTitle());
		popup("A03", 1);
		assertEquals("Applications", dialogTitle());
		assertEquals("[Applications]", popup("A04", 0));
		assertEquals("Applications", dialogTitle());
		assertNull(popup("A01", 0));
		mouse("A03", 1, 2);
		assertEquals("Participants", dialogTitle());
		mouse("A04", 1, 2);
		assertEquals("Applications", dialogTitle());
	}

	@Test
	public void pageReadsPropertyNamesAndValues() throws Exception {
		// Names and values come back joined by '#', in matching order; an unknown activity gives
		// an empty string.
		assertEquals("ID#Name#Type#Version#Description#Monitors", Browser.call(a, "getProcessPropNames"));
		assertEquals("P001#Expense claim#PROCESS#1.0#Claim and pay expenses#1,R01", Browser.call(a, "getProcessPropValues"));
		assertEquals("ID#Name#Type#Description#Participants#Applications", Browser.call(a, "getActivityPropNames", "A02"));
		assertEquals("A02#Fill claim#MANUALNODE#Write the claim#1,R01;0,U01#L01", Browser.call(a, "getActivityPropValues", "A02"));
		assertEquals("", Browser.call(a, "getActivityPropNames", "X99"));
	}

	@Test
	public void restoreOrgFromFileOrStream() throws Exception {
		NWOrgXMLStorageFormat f = new NWOrgXMLStorageFormat();
		// Loads from a path relative to the working directory, then from the class path; a name
		// that does not load gives null.
		NWOrgWhole o = f.restoreOrg("001_neusoft/src/test/resources/test_org.xml");
		assertEquals("经理", o.getParentRole(o.getRole("R2")).getAttribute("name"));
		assertEquals("e.eve", o.getPersonnel("P1").getAttribute("account"));
		assertEquals(1, o.getRoleMembers(o.getRole("R2")).size());
		o = f.restoreOrg(getClass().getClassLoader().getResourceAsStream("test_org.xml"));
		assertEquals(2, o.getRoles().size());
		assertNull(f.restoreOrg("test_org.txt"));
	}
}
