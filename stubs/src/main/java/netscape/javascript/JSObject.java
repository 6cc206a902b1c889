/*
 * Stand-in for the Java plug-in's page window (JDK 17's jdk.jsobject has no
 * getWindow). The page is the browser stand-in: each script the applet evaluates
 * is printed and kept.
 */
package netscape.javascript;

import java.applet.Applet;
import java.util.Vector;

public class JSObject {

	/** Scripts evaluated so far, in order. */
	public static final Vector scripts = new Vector();

	private static final JSObject window = new JSObject();

	/**
	 * Ignores the applet: one window for all.
	 */
	public static JSObject getWindow(Applet applet) {
		return window;
	}

	public Object eval(String script) {
		System.out.println("page: " + script);
		scripts.addElement(script);
		return null;
	}
}
