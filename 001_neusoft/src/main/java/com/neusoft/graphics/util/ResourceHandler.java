package com.neusoft.graphics.util;

import java.net.URL;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The texts of the user interface, read from a resource file of the form
 * &lt;resources&gt;&lt;resource key="KEY"&gt;text&lt;/resource&gt;...&lt;/resources&gt;.
 */
public class ResourceHandler
{
	private static final String DEFAULT_FILE = "com/neusoft/uniflow/partcpdef/resources/resource.xml";
	private static ResourceHandler instance;
	private Hashtable resources = new Hashtable();
	private boolean loaded = false;

	/**
	 * Created on first use; every caller then shares this one table of texts.
	 */
	public static ResourceHandler getInstance()
	{
		if (instance == null)
			instance = new ResourceHandler();
		return instance;
	}

	/** Adds the texts of the file, found on the class path or under the code base. */
	public void loadResource(String path, URL codeBase)
	{
		// Set before reading, so a failed load is not retried on every later lookup.
		loaded = true;
		try
		{
			URL url = Iconkit.findURL(null, getClass(), path);
			if (url == null && codeBase != null)
				url = new URL(codeBase, path);
			NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(url.openStream()).getElementsByTagName("resource");
			for (int i = 0; i < list.getLength(); i++)
			{
				Element e = (Element) list.item(i);
				// A key read again replaces its earlier text, so a later file overrides an earlier
				// one.
				resources.put(e.getAttribute("key"), e.getTextContent());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** The text of the key, or the key itself when it has none. */
	public static String getResource(String key)
	{
		ResourceHandler handler = getInstance();
		// The default file is read only when no file was loaded before.
		if (!handler.loaded)
			handler.loadResource(DEFAULT_FILE, null);
		String text = (String) handler.resources.get(key);
		return text == null ? key : text;
	}
}
