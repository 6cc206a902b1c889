package com.neusoft.uniflow.util;

import com.neusoft.graphics.util.Iconkit;
import com.neusoft.graphics.util.XMLInput;

import java.net.URL;
import java.util.Arrays;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The properties of each category of process element (PROCESS, the node types,
 * TRANSITION, the organization entities), read from a description file:
 * &lt;categories&gt;&lt;category name="..."&gt;
 *   &lt;property name="..." display="..." type="String|Integer|Boolean|Double"
 *     visible="true" editable="true" required="false" level="1" value="default"/&gt;
 * &lt;/category&gt;...&lt;/categories&gt;
 */
public class NWPropertyDescription
{
	private static final String[] TYPES = { "String", "Integer", "Boolean", "Double" };
	private static NWPropertyDescription instance;
	private Hashtable categories = new Hashtable();

	public static NWPropertyDescription getInstance()
	{
		// The instance is made on the first call and shared from then on.
		if (instance == null)
			instance = new NWPropertyDescription();
		return instance;
	}

	/** Replaces the descriptions by those of the file, found on the class path or under the code base. */
	public void load(String path)
	{
		// Clearing comes first, so a failed load keeps only the categories completed before the
		// failure.
		categories.clear();
		try
		{
			URL url = Iconkit.findURL(null, getClass(), path);
			// The search covers all descendants, so a category at any depth counts.
			NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(url.openStream()).getElementsByTagName("category");
			for (int i = 0; i < list.getLength(); i++)
			{
				Element category = (Element) list.item(i);
				NWFigureProperties info = new NWFigureProperties();
				NodeList props = category.getElementsByTagName("property");
				for (int j = 0; j < props.getLength(); j++)
				{
					Element p = (Element) props.item(j);
					String name = p.getAttribute("name");
					String format = p.getAttribute("type");
					// String gives 1, Integer 2, Boolean 3, Double 4, and a missing or unknown
					// type gives 0.
					int type = Arrays.asList(TYPES).indexOf(format) + 1;
					info.setProperty(name, new NWProperty(name, p.getAttribute("display"),
							XMLInput.getValue(p.getAttribute("value"), type), type,
							"true".equals(p.getAttribute("visible")), "true".equals(p.getAttribute("editable")),
							"true".equals(p.getAttribute("required")), format,
							Integer.parseInt(p.getAttribute("level")), -1));
				}
				// A later category of the same name replaces the earlier one.
				categories.put(category.getAttribute("name"), info);
			}
		}
		catch (Exception e)
		{
			// The error is only printed; the caller is not told.
			e.printStackTrace();
		}
	}

	/** A fresh copy of the properties of the category, or null for an unknown category. */
	public NWFigureProperties getPropertyInfo(String category)
	{
		NWFigureProperties info = category == null ? null : (NWFigureProperties) categories.get(category);
		// A fresh copy, so callers can change it without altering the description.
		return info == null ? null : info.copyProperties();
	}
}
