package com.neusoft.graphics.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A storage format of XML files; the encoding of a file is the one its XML
 * declaration names, UTF-8 by default.
 */
public abstract class XMLStorageFormat
{
	protected String encoding = "UTF-8";

	public boolean hasCorrectFileExtension(String fileName)
	{
		return fileName.toLowerCase().endsWith(".xml");
	}

	/** Reads the input up to the end of its XML declaration and takes the encoding named there. */
	protected void setEnconding(InputStream input)
	{
		try
		{
			StringBuffer head = new StringBuffer();
			int c;
			while ((c = input.read()) != -1 && c != '>')
				head.append((char) c);
			Matcher m = Pattern.compile("encoding\\s*=\\s*[\"']([^\"']+)").matcher(head);
			if (head.indexOf("<?xml") != -1 && m.find())
				encoding = m.group(1);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	protected abstract XMLInput createXMLInput(InputStream input);
}
