package com.neusoft.graphics.util;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Finds resources and images: on the class path first, then under the code
 * base of the applet the kit was made for.
 */
public class Iconkit
{
	private static Iconkit instance;
	private Component component;
	private URL codeBase;

	/** The new kit becomes the instance; an applet gives its code base. */
	public Iconkit(Component c)
	{
		component = c;
		// Only an applet gives a code base; any other component leaves it null.
		if (c instanceof Applet)
			codeBase = ((Applet) c).getCodeBase();
		// Every new kit replaces the shared instance.
		instance = this;
	}

	public static Iconkit instance()
	{
		// A kit made here has no component, so it looks only on the class path and among files.
		if (instance == null)
			new Iconkit(null);
		return instance;
	}

	/** The image at the path, fully loaded, or null when it is not found. */
	public Image loadImageResource(String path)
	{
		URL url = findURL(component, getClass(), path);
		return url == null ? null : new ImageIcon(url).getImage();
	}

	/**
	 * The URL of the named resource: through the class loader of cls (a leading
	 * '/' is dropped), else under the code base of c when it is an applet, or of
	 * the instance, else the file of that name; null when it is found in none.
	 */
	public static URL findURL(Component c, Class cls, String name)
	{
		// Class loader names take no leading '/', unlike Class.getResource.
		String path = name.startsWith("/") ? name.substring(1) : name;
		ClassLoader loader = cls.getClassLoader();
		// A null loader is the bootstrap loader, so the system class loader is asked instead.
		URL url = loader == null ? ClassLoader.getSystemResource(path) : loader.getResource(path);
		if (url != null)
			return url;
		// instance() makes a kit without a code base when none exists yet.
		URL base = c instanceof Applet ? ((Applet) c).getCodeBase() : instance().codeBase;
		if (base != null)
		{
			try
			{
				url = new URL(base, path);
				// A URL under the code base can always be formed, so opening it is what shows the
				// resource is there. A failure falls through to the file.
				url.openStream().close();
				return url;
			}
			catch (IOException e)
			{
			}
		}
		// The name is used unchanged here, so a leading '/' is kept and reads as an absolute path.
		File file = new File(name);
		try
		{
			// MalformedURLException from toURL is an IOException and gives null.
			return file.exists() ? file.toURI().toURL() : null;
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
