package com.neusoft.graphics.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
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
		// Case-insensitive: "A.XML" matches.
		return fileName.toLowerCase().endsWith(".xml");
	}

	/** Takes the encoding that the XML declaration of the file names, UTF-8 when none. */
	protected void setEnconding(URL url) throws IOException
	{
		InputStream input = url.openStream();
		try
		{
			StringBuffer head = new StringBuffer();
			int c;
			// Reads bytes up to the first '>', the end of the declaration, taking each byte as a
			// char.
			while ((c = input.read()) != -1 && c != '>')
				head.append((char) c);
			Matcher m = Pattern.compile("encoding\\s*=\\s*[\"']([^\"']+)").matcher(head);
			// Example: encoding="ISO-8859-1" gives "ISO-8859-1"; a file without a declaration
			// gives UTF-8.
			encoding = head.indexOf("<?xml") != -1 && m.find() ? m.group(1) : "UTF-8";
		}
		finally
		{
			input.close();
		}
	}

	protected abstract XMLInput createXMLInput(InputStream input);
}
