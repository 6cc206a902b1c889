package com.neusoft.graphics.style;

import com.neusoft.graphics.gui.FigureStyleInfo;
import com.neusoft.graphics.gui.NodeStyleInfo;
import com.neusoft.graphics.util.Iconkit;
import com.neusoft.graphics.util.StringUtil;

import java.net.URL;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The styles of the figures, read from a styles file:
 * &lt;styles&gt;
 *   &lt;node name="..." class="figure class" icon="image path" foreground="#rrggbb" background="#rrggbb"/&gt;
 *   &lt;line name="..." class="figure class" foreground="#rrggbb" background="#rrggbb"/&gt;
 * &lt;/styles&gt;
 */
public class StyleHandler
{
	/**
	 * One instance shared by every caller; init replaces its styles in place.
	 */
	private static StyleHandler instance;
	private Hashtable nodeStyles = new Hashtable();
	private Hashtable lineStyles = new Hashtable();

	public static StyleHandler getInstance()
	{
		if (instance == null)
			instance = new StyleHandler();
		return instance;
	}

	/** Replaces the styles by those of the file, found on the class path or under the code base. */
	public void init(URL codeBase, String path)
	{
		// Cleared first, so a failed read leaves no styles instead of the old ones.
		nodeStyles.clear();
		lineStyles.clear();
		try
		{
			// The class path comes first; a kit's code base or a file of that name may also match
			// through findURL.
			URL url = Iconkit.findURL(null, getClass(), path);
			if (url == null && codeBase != null)
				url = new URL(codeBase, path);
			// A path found nowhere makes url null here, which ends in the catch below with no
			// styles.
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(url.openStream()).getDocumentElement();
			// Matches node elements at any depth, in document order.
			NodeList list = root.getElementsByTagName("node");
			for (int i = 0; i < list.getLength(); i++)
			{
				Element e = (Element) list.item(i);
				// DOM returns "" for a missing attribute, never null, so a missing icon gives a
				// null image.
				String icon = e.getAttribute("icon");
				// A name given twice keeps the later element's style.
				nodeStyles.put(e.getAttribute("name"), new NodeStyleInfo(e.getAttribute("class"), StringUtil.getColor(e.getAttribute("foreground")),
						StringUtil.getColor(e.getAttribute("background")),
						icon.length() == 0 ? null : Iconkit.instance().loadImageResource(icon)));
			}
			list = root.getElementsByTagName("line");
			for (int i = 0; i < list.getLength(); i++)
			{
				Element e = (Element) list.item(i);
				lineStyles.put(e.getAttribute("name"), new FigureStyleInfo(e.getAttribute("class"), StringUtil.getColor(e.getAttribute("foreground")),
						StringUtil.getColor(e.getAttribute("background"))));
			}
		}
		catch (Exception e)
		{
			// A failure stops the reading; styles put before it stay.
			e.printStackTrace();
		}
	}

	/** The node style of the name, null when there is none; the schema is not used. */
	public NodeStyleInfo getNodeStyleInfo(String name, String schema)
	{
		// name may be null; Hashtable.get would throw on a null key.
		return name == null ? null : (NodeStyleInfo) nodeStyles.get(name);
	}

	/** The line style of the name, null when there is none; the schema is not used. */
	public FigureStyleInfo getLineStyleInfo(String name, String schema)
	{
		return name == null ? null : (FigureStyleInfo) lineStyles.get(name);
	}
}
