/*
 * Stand-in for a web browser with the Java plug-in, which is not here: it shows
 * one applet in a frame as a page would, hands it its page parameters and code
 * base, calls init and start, and lets the page's script call the applet's
 * public methods. The page window (netscape.javascript.JSObject) is its own stand-in.
 */
package standin;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class Browser implements AppletStub, AppletContext {

	private final Applet applet;
	private final Hashtable params = new Hashtable();	// lower-case name -> value, as HTML names
	private final URL codeBase;
	private final JFrame frame;
	private final HashMap streams = new HashMap();
	private boolean active = false;

	private Browser(Applet applet, Map<String, String> pageParams) throws Exception {
		this.applet = applet;
		for (Iterator it = pageParams.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry)it.next();
			params.put(((String)e.getKey()).toLowerCase(), e.getValue());
		}
		String cb = getParameter("codebase");
		codeBase = cb == null ? null : new URL(cb);
		frame = new JFrame(applet.getClass().getName());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setSize(size("width", 800), size("height", 600));
		frame.getContentPane().add(applet, BorderLayout.CENTER);
		// leaving the page stops the applet
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				active = false;
				Browser.this.applet.stop();
				Browser.this.applet.destroy();
			}
		});
	}

	private int size(String name, int def) {
		String s = getParameter(name);
		return s == null ? def : Integer.parseInt(s.trim());
	}

	/** Opens the page of the applet: its frame, init, start; returns the started applet. */
	public static Applet open(final String className, final Map<String, String> params) throws Exception {
		return (Applet)onSwing(new Callable() {
			public Object call() throws Exception {
				Applet a = (Applet)Class.forName(className).getDeclaredConstructor().newInstance();
				Browser b = new Browser(a, params);
				a.setStub(b);
				a.init();
				b.active = true;	// active just before start, as the plug-in does
				a.start();
				b.frame.setVisible(true);
				return a;
			}
		});
	}

	/** Calls a public method of the applet with String arguments, as a page script does. */
	public static Object call(final Applet a, String method, final String... args) throws Exception {
		Method found = null;
		Method[] ms = a.getClass().getMethods();
		for (int i = 0; i < ms.length && found == null; i++) {
			Class[] types = ms[i].getParameterTypes();
			if (!ms[i].getName().equals(method) || types.length != args.length)
				continue;
			found = ms[i];
			for (int j = 0; j < types.length; j++)
				if (types[j] != String.class)
					found = null;
		}
		if (found == null)
			throw new NoSuchMethodException(method + " with " + args.length + " String arguments");
		final Method m = found;
		return onSwing(new Callable() {
			public Object call() throws Exception {
				try {
					return m.invoke(a, (Object[])args);
				} catch (InvocationTargetException e) {
					if (e.getCause() instanceof Exception)
						throw (Exception)e.getCause();
					throw e;
				}
			}
		});
	}

	/** Runs c on the Swing thread and returns its result. */
	private static Object onSwing(Callable c) throws Exception {
		FutureTask task = new FutureTask(c);
		if (SwingUtilities.isEventDispatchThread())
			task.run();
		else
			SwingUtilities.invokeLater(task);
		try {
			return task.get();
		} catch (ExecutionException e) {
			if (e.getCause() instanceof Exception)
				throw (Exception)e.getCause();
			throw (Error)e.getCause();
		}
	}

	/**
	 * args: the applet class name, then name=value page parameters (codebase=URL,
	 * width, height...). Then reads "method arg1 arg2..." lines from standard input.
	 */
	public static void main(String[] args) throws Exception {
		Hashtable params = new Hashtable();
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		Applet a = open(args[0], params);
		((JFrame)SwingUtilities.getWindowAncestor(a)).setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] w = line.trim().split("\\s+");
			if (w[0].length() == 0)
				continue;
			try {
				System.out.println("=> " + call(a, w[0], Arrays.copyOfRange(w, 1, w.length)));
			} catch (Exception e) {
				System.out.println("=> error: " + e);
			}
		}
	}

	// AppletStub

	public boolean isActive() {
		return active;
	}

	/**
	 * Gives the code base, where a browser gives the URL of the page.
	 */
	public URL getDocumentBase() {
		return codeBase;
	}

	public URL getCodeBase() {
		return codeBase;
	}

	public String getParameter(String name) {
		return name == null ? null : (String)params.get(name.toLowerCase());
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
		applet.setPreferredSize(new Dimension(width, height));
		frame.pack();
	}

	// AppletContext

	public AudioClip getAudioClip(URL url) {
		return Applet.newAudioClip(url);
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public Applet getApplet(String name) {
		return name.equals(getParameter("name")) ? applet : null;
	}

	public Enumeration getApplets() {
		Vector v = new Vector();
		v.addElement(applet);
		return v.elements();
	}

	/**
	 * Only prints; a browser would load the document.
	 */
	public void showDocument(URL url) {
		System.out.println("showDocument: " + url);
	}

	public void showDocument(URL url, String target) {
		System.out.println("showDocument: " + url + " in " + target);
	}

	/**
	 * Printed rather than shown in a status bar.
	 */
	public void showStatus(String status) {
		System.out.println("status: " + status);
	}

	public void setStream(String key, InputStream stream) {
		streams.put(key, stream);
	}

	public InputStream getStream(String key) {
		return (InputStream)streams.get(key);
	}

	public Iterator getStreamKeys() {
		return streams.keySet().iterator();
	}
}
