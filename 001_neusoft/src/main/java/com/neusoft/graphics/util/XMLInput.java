package com.neusoft.graphics.util;

import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.uniflow.procdef.Graphic.NWProcGraphic;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The SAX handler of a stored drawing. Subclasses build the figures in
 * parseStartElement and parseEndElement; the text of the element being read
 * gathers in contents.
 */
public abstract class XMLInput extends DefaultHandler
{
	protected Stack figureStack = new Stack();
	protected Vector figures = new Vector();
	protected Graphic graphic;
	protected StringBuffer contents = new StringBuffer();
	protected String propertyName;
	protected Reader reader;
	protected String encoding;

	/** Reads the input in the given encoding, UTF-8 when none is given. */
	public XMLInput(InputStream input, String encoding)
	{
		this.encoding = encoding == null ? "UTF-8" : encoding;
		// Charset.forName throws for an unknown or ill-formed encoding name.
		reader = new InputStreamReader(input, Charset.forName(this.encoding));
	}

	public void startElement(String namespaceURI, String localName, String qName, Attributes attributes)
	{
		// Only the text after the latest start tag is kept. An element with children therefore
		// ends holding its last child's text plus its own trailing text.
		contents.setLength(0);
		parseStartElement(namespaceURI, localName, qName, attributes);
	}

	public void characters(char[] ch, int start, int length)
	{
		contents.append(ch, start, length);
	}

	public void endElement(String namespaceURI, String localName, String qName)
	{
		parseEndElement(namespaceURI, localName, qName);
	}

	protected abstract void parseStartElement(String namespaceURI, String localName, String qName,
			Attributes attributes);

	protected abstract void parseEndElement(String namespaceURI, String localName, String qName);

	/**
	 * The graphic type built while reading; a subclass may return another.
	 */
	protected Graphic createGraphic()
	{
		return new NWProcGraphic();
	}

	/**
	 * The text as a value of the property type (PropertyInfo.TYPE_*); text that
	 * is no value of that type is kept as it is.
	 */
	public static Object getValue(String text, int type)
	{
		try
		{
			switch (type)
			{
			case PropertyInfo.TYPE_INTEGER:
				return Integer.valueOf(text.trim());
			case PropertyInfo.TYPE_DOUBLE:
				return Double.valueOf(text.trim());
			case PropertyInfo.TYPE_BOOLEAN:
				// A boolean only for "true" or "false" in any case; "yes" falls through and stays
				// text.
				if (text.trim().equalsIgnoreCase("true") || text.trim().equalsIgnoreCase("false"))
					return Boolean.valueOf(text.trim());
			}
		}
		catch (NumberFormatException e)
		{
		}
		// Unparsable numbers, other types and non-boolean text come back unchanged. Example:
		// "12.5" as TYPE_INTEGER stays the string "12.5".
		return text;
	}
}
