/*
 * Loads an organization definition from XML into an NWOrgWhole, either from a named resource or
 * from a stream that is already open, with NWOrgXMLInput doing the parsing. The named-resource
 * path checks the extension, locates the resource, sets the encoding and then parses. SAX parse
 * errors are printed and turn into a null result, while I/O errors reach the caller.
 */
package com.neusoft.uniflow.orgdef.IO;

import com.neusoft.graphics.util.Iconkit;
import com.neusoft.graphics.util.XMLInput;
import com.neusoft.graphics.util.XMLStorageFormat;
import com.neusoft.uniflow.orgdef.Entity.NWOrgWhole;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.sax2.Driver;

/**
 * 组织结构定义的XML存储格式
 */
public class NWOrgXMLStorageFormat extends XMLStorageFormat {
	
	public NWOrgXMLStorageFormat() {
		super();
	}
	
	  /**
	   * 返回一个组织结构实例.
	   */
	  public NWOrgWhole restoreOrg(String fileName) throws IOException
	  {
	    URL url;

	    // A name with the wrong extension yields null without touching the resource.
	    if (!hasCorrectFileExtension(fileName))
	      return null;

	    try
	    {
	    url = Iconkit.findURL(null,this.getClass(),fileName);
	          
	    setEnconding(url);
	
	    InputStream input = (InputStream) url.getContent();
	    // The stream opened here is closed in the finally block even when parsing throws.
	    try { return (new NWOrgXMLInput(input,encoding)).readOrg(); }
	    finally { input.close(); }
	    }
	    catch(SAXException se)
	    {
	    	se.printStackTrace();
	    }
	    return null;
	  }
	  
	  /**
	   * 从输入流读取组织结构,不需要URL对象
	   * @param is
	   * @return
	   * @throws IOException
	   */
	  public NWOrgWhole restoreOrg(InputStream is) throws IOException
	  {

		    try
		    {

		    // Uses whatever encoding is already set on this format, and the caller keeps the
		    // stream, which is not closed here.
		    return (new NWOrgXMLInput(is,encoding)).readOrg();
		    }
		    catch(SAXException se)
		    {
		    	se.printStackTrace();
		    }
		    return null;
	  }
	  
	  
	  protected void setEnconding(InputStream input)
	  {
	       try
	       {
	       	   Driver driver = new Driver();
	       	   driver.setErrorHandler(new DefaultHandler());
	       	   // Parses the stream with a handler that ignores content; any failure is printed and
	       	   // swallowed.
	       	   driver.parse(new InputSource(input));
	       }
	       catch(Exception ex)
	       {
	       	 ex.printStackTrace();
	       }
	  }

  	protected XMLInput createXMLInput(InputStream input)
  	{
	    return (new NWOrgXMLInput(input,encoding));
  	}
}
