package standin;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/** Starts an applet as its page does, against the servlet replacement, and works its dialogs. */
public class Page {

	private static WorkflowServlet servlet;

	/** Opens the applet with the page parameters of the participant applet's page and the extra ones given (null: left out). */
	public static Applet open(String applet, String... extra) throws Exception {
		// Started once and shared by every applet opened in this JVM; its port is read back for
		// the code base.
		if (servlet == null) {
			servlet = new WorkflowServlet(new File("stubs/data/workflow.xml"), "127.0.0.1", 0, "/uniflow/servlet");
			servlet.start();
		}
		Map<String, String> p = new HashMap<String, String>();
		p.put("codebase", "http://127.0.0.1:" + servlet.getPort() + "/");
		p.put("processID", "P001");
		p.put("versionName", "1.0");
		p.put("servletPath", "/uniflow/servlet");
		p.put("appControl", "true");
		p.put("category", "-n-");
		p.put("uninit.fillColor", "#ffffcc");
		p.put("uninit.textColor", "#000000");
		p.put("selectedColor", "#0000ff");
		// extra holds name, value pairs: a value replaces the default and null drops it, e.g.
		// "processID", "P002" replaces P001. A last name without a value is ignored.
		for (int i = 0; i + 1 < extra.length; i += 2)
			if (extra[i + 1] == null)
				p.remove(extra[i]);
			else
				p.put(extra[i], extra[i + 1]);
		return Browser.open(applet, p);
	}

	/** Runs the job on the Swing thread without waiting, as a click would. */
	public static void later(Runnable job) {
		SwingUtilities.invokeLater(job);
	}

	/** Runs the job on the Swing thread and waits for it. */
	public static void now(Runnable job) throws Exception {
		SwingUtilities.invokeAndWait(job);
	}

	/** Waits for a modal dialog to show and returns it. */
	public static JDialog dialog() throws Exception {
		// Polls up to 100 × 100 ms, about 10 s; with several dialogs showing, the first in
		// Window.getWindows order is returned.
		for (int i = 0; i < 100; i++) {
			Window[] windows = Window.getWindows();
			for (int k = 0; k < windows.length; k++)
				if (windows[k] instanceof JDialog && windows[k].isShowing())
					return (JDialog) windows[k];
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog");
	}

	/** Waits until no dialog shows. */
	public static void closed() throws Exception {
		for (int i = 0; i < 100; i++) {
			boolean open = false;
			Window[] windows = Window.getWindows();
			for (int k = 0; k < windows.length; k++)
				open |= windows[k] instanceof JDialog && windows[k].isShowing();
			if (!open)
				return;
			Thread.sleep(100);
		}
		throw new AssertionError("dialog still open");
	}

	/** Clicks the button with the text in the container, on the Swing thread. */
	public static void click(Container c, String text) throws Exception {
		final AbstractButton b = find(c, AbstractButton.class, text);
		if (b == null)
			throw new AssertionError("no button " + text);
		// Returns only after doClick has run on the Swing thread, so the button's effects are in
		// place.
		now(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/** The first component of the class (and, for buttons, the text) in the container. */
	public static <T> T find(Container c, Class<T> type, String text) {
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			// Text is compared only when given, and then only button types may match; any other
			// type fails the cast.
			if (type.isInstance(cs[i]) && (text == null || text.equals(((AbstractButton) cs[i]).getText())))
				return type.cast(cs[i]);
			// Depth first: a component's children are searched before its next sibling.
			if (cs[i] instanceof Container) {
				T t = find((Container) cs[i], type, text);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/** Clicks the button with the tool tip in the container (tool bar buttons show only an icon). */
	public static void clickTip(Container c, String tip) throws Exception {
		final AbstractButton b = withTip(c, tip);
		if (b == null)
			throw new AssertionError("no button " + tip);
		now(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	private static AbstractButton withTip(Container c, String tip) {
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] instanceof AbstractButton && tip.equals(((AbstractButton) cs[i]).getToolTipText()))
				return (AbstractButton) cs[i];
			AbstractButton b = cs[i] instanceof Container ? withTip((Container) cs[i], tip) : null;
			if (b != null)
				return b;
		}
		return null;
	}
}
