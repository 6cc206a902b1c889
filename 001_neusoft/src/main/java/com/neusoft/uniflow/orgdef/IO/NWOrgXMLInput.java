package com.neusoft.uniflow.orgdef.IO;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureContainer;
import com.neusoft.graphics.gui.FigureStyleInfo;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.style.StyleHandler;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.graphics.util.XMLInput;
import com.neusoft.uniflow.orgdef.Entity.NWOrgParticipant;
import com.neusoft.uniflow.orgdef.Entity.NWOrgPersonnel;
import com.neusoft.uniflow.orgdef.Entity.NWOrgRole;
import com.neusoft.uniflow.orgdef.Entity.NWOrgUnit;
import com.neusoft.uniflow.orgdef.Entity.NWOrgWhole;
import com.neusoft.uniflow.util.NWFigureProperties;
import com.neusoft.uniflow.util.NWProperty;
import com.neusoft.uniflow.util.NWPropertyDescription;
import com.neusoft.uniflow.util.NWPropertyInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.sax2.Driver;

/**
 * Reads the XML of an organization definition, building the
 * role, unit and personnel entities of the organization.
 * @page:组织机构定义
 */
public class NWOrgXMLInput extends XMLInput {
	Vector figureList = new Vector();
	Vector pending = new Vector();
	NWOrgWhole org = new NWOrgWhole();
	/**
	 * Constructor
	 */
	public NWOrgXMLInput(InputStream input, String encoding)
	{
		super(input, encoding);
	}

	/**
	 * Parses the input and returns the organization read.
	 */
	public NWOrgWhole readOrg() throws SAXException, IOException
	{
		try
		{
			 Driver driver = new Driver();
			 // This object is the content handler, so every SAX event of the parse lands in
			 // parseStartElement and parseEndElement below.
			 driver.setContentHandler(this);
			 driver.parse(new InputSource(reader));
			 
		}
		catch (XmlPullParserException e)
		{
			 e.printStackTrace();
		}
		// Returns the same org object even when the pull parser fails, so a caller may get an
		// organization holding only the entities read before the error.
		return (org);
	}

	/**
	 * Method to handle start elements.
	 */
	protected void parseStartElement(String namespaceURI,
		String localName, String qName, Attributes attributes)
	{
		try
		{
			 // Element names are matched ignoring case on start, but "property" is matched exactly
			 // on end, so a "Property" element sets propertyName and is never stored.
			 if (localName.equalsIgnoreCase("activity"))
			 {
				  FigureStyleInfo myFigureStyleInfo = null;
				  String type = attributes.getValue("type");
				 
				  // A type with no registered description falls back to a fresh
				  // NWFigureProperties, so an unknown type still yields a figure.
				  PropertyInfo properties = NWPropertyDescription.getInstance().getPropertyInfo(type);
				  if (properties==null){
					  properties = new NWFigureProperties();
				  }
				 
				  String style = (String)properties.getValue("style");
				  myFigureStyleInfo = StyleHandler.getInstance().getNodeStyleInfo(style,"");
				  properties.setProperty("type",new NWProperty("type",
							ResourceHandler.getResource("PROP_DISP_TYPE"),
							type,PropertyInfo.TYPE_STRING,
							true,false,true,"String",1,-1));
				  properties.setValue("id",attributes.getValue("id"));
				  Class propertyclass =NWPropertyInfo.class;
				  // The figure class named by the style must have a public constructor taking
				  // NWPropertyInfo; any failure here is caught below and the activity is skipped.
				  Figure figure = (Figure) Class.forName(myFigureStyleInfo.getClassName()).getConstructor(new Class[] {propertyclass}).newInstance(new Object[]{properties});
				  figureStack.push(figure);
			 }
			 else if(localName.equalsIgnoreCase("personnel")||localName.equalsIgnoreCase("role") ||localName.equalsIgnoreCase("unit"))
			 {
				  String type = attributes.getValue("type");
				  // The cast assumes the registered description for this type is an
				  // NWPropertyInfo; any other kind throws and the participant is skipped.
				  NWPropertyInfo properties = (NWPropertyInfo)NWPropertyDescription.getInstance().getPropertyInfo(type);
				  if (properties==null){
					  properties = new NWFigureProperties();
				  }
				 
				  String style = (String)(properties.getValue("style"));
				 
				  properties.setProperty("type",new NWProperty("type",
							ResourceHandler.getResource("PROP_DISP_TYPE"),
							type,PropertyInfo.TYPE_STRING,
							true,false,true,"String",1,-1));
				  properties.setValue("id",attributes.getValue("id"));
				  NWOrgParticipant p = null;
				  if (localName.equalsIgnoreCase("role")){
				  	p = new NWOrgRole(properties);
				  }
				  else if (localName.equalsIgnoreCase("unit")){
				  	p = new NWOrgUnit(properties);
				  }
				  else if (localName.equalsIgnoreCase("personnel")){
				  	p = new NWOrgPersonnel(properties);
				  }
				   // The participant is pushed so nested property elements can set values on it
				   // through peek; its end tag pops it.
				   figureStack.push(p);
			 }
			 else if (localName.equalsIgnoreCase("property"))
			 {
				  // Only the name is kept here; the value is the element text, read when the
				  // property element ends.
				  propertyName = attributes.getValue("name");
			 }
		}
		catch (Exception e)
		{
			   // A skipped element pushes null, which its end tag pops, so the stack stays balanced.
			   figureStack.push(null);
			   e.printStackTrace();
	   }
   }
	/**
	 * Method to handle end elements.
	 */
	protected void parseEndElement(String namespaceURI, String localName, String qName)
	{
		         
		 if (localName.equals("property"))
		 {
			  // Assumes the top of the stack is a PropertyInfo, so a property must sit inside an
			  // activity, personnel, role or unit element.
			  PropertyInfo properties = (PropertyInfo) figureStack.peek();
			  if (properties == null)
				  return;
			  if (properties.getProperty(propertyName)!=null)
			  {
				    Object value = getValue(contents.toString().trim(), properties.getType(propertyName));
				    properties.setValue(propertyName, value);
			  }
			  else
			  {
				   // If no information about the property exists put in a default
				   Object value = getValue(contents.toString().trim(), PropertyInfo.TYPE_STRING);

				   properties.setProperty(propertyName, new NWProperty(propertyName, 
						   propertyName, value, PropertyInfo.TYPE_STRING, 
						   false, true, false, "String", 3, -1));
			 }
		}
		else if (localName.equalsIgnoreCase("personnel") ) {
			// The cast relies on start and end tags pairing; a mismatched element leaves another
			// participant type on top and throws ClassCastException.
			NWOrgPersonnel p = (NWOrgPersonnel)figureStack.pop();
			if (p != null) org.getPersonnels().addElement(p);
		
		}
		else if ( localName.equalsIgnoreCase("role")) {
			NWOrgRole r = (NWOrgRole)figureStack.pop();
			 if (r != null) org.getRoles().addElement(r);
		}
		else if (localName.equalsIgnoreCase("unit")) {
			NWOrgUnit u = (NWOrgUnit)figureStack.pop();
			if (u != null) org.getUnits().addElement(u);
		}
		else if (localName.equalsIgnoreCase("activity"))
		{
		     Figure figure = (Figure) figureStack.pop();
		     if (figure == null)
		    	 return;
		     // Sets the name to its own current value, which runs any side effects of setAttribute
		     // for that key.
		     figure.setAttribute("name", figure.getAttribute("name"));

		     figures.add(figure);

		     // If there are no figures left on the figure stack then add 
		     // the figure to the graphic.
		     if (figureStack.isEmpty())
		     {
			      if (graphic == null)
			      {
			      	graphic = createGraphic();
			      }
			      graphic.add(figure);
		      }
		       // Otherwise add the figure to a container figure
		      else
		      {
			        ((FigureContainer) figureStack.peek()).add(figure);
		      }
	    } 
    }
  }
