package com.neusoft.uniflow.util;

import com.neusoft.graphics.gui.PropertyInfo;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The properties of a process element, in the order they were set. Figures and
 * organization entities extend it and share the properties they are built with.
 */
public class NWFigureProperties implements NWPropertyInfo
{
	/**
	 * properties maps each name to an NWProperty; names keeps the order of first setting, which a
	 * Hashtable does not.
	 */
	protected Hashtable properties;
	protected Vector names;

	public NWFigureProperties()
	{
		properties = new Hashtable();
		names = new Vector();
	}

	/** Shares the properties of the given info, an NWFigureProperties. */
	public NWFigureProperties(PropertyInfo info)
	{
		// The properties are shared, not copied, so a change through either object reaches both.
		// An info of another class throws ClassCastException.
		properties = ((NWFigureProperties) info).properties;
		names = ((NWFigureProperties) info).names;
	}

	/** A copy whose properties can change without touching these. */
	public NWFigureProperties copyProperties()
	{
		NWFigureProperties copy = new NWFigureProperties();
		for (int i = 0; i < names.size(); i++)
		{
			String name = (String) names.elementAt(i);
			// Each property is cloned shallowly: the copy shares the value object until setValue
			// replaces it.
			copy.setProperty(name, ((NWProperty) properties.get(name)).clone());
		}
		return copy;
	}

	/** An element of the same class over a copy of the properties, with the given id. */
	protected NWFigureProperties copyWithID(String id)
	{
		try
		{
			// The class needs a public constructor taking PropertyInfo. Any failure, including an
			// exception from that constructor, becomes an InternalError.
			NWFigureProperties copy = (NWFigureProperties) getClass().getConstructor(new Class[] { PropertyInfo.class })
					.newInstance(new Object[] { copyProperties() });
			// The id is set after construction, so the constructor sees the id of this element.
			copy.setAttribute("id", id);
			return copy;
		}
		catch (Exception e)
		{
			throw new InternalError(e.toString());
		}
	}

	public String[] getVisiblePropertyNames()
	{
		Vector visible = new Vector();
		for (int i = 0; i < names.size(); i++)
		{
			if (((NWProperty) properties.get(names.elementAt(i))).isVisible())
				visible.addElement(names.elementAt(i));
		}
		String[] result = new String[visible.size()];
		visible.copyInto(result);
		return result;
	}

	public String getPropertyDisplayName(String name)
	{
		NWProperty p = (NWProperty) properties.get(name);
		return p == null ? name : p.getDisplayName();
	}

	public Object getProperty(String name)
	{
		return properties.get(name);
	}

	public void setProperty(String name, Object property)
	{
		// A name that is set again keeps its first position.
		if (!properties.containsKey(name))
			names.addElement(name);
		properties.put(name, property);
	}

	public int getType(String name)
	{
		NWProperty p = (NWProperty) properties.get(name);
		// An unknown name counts as a string.
		return p == null ? TYPE_STRING : p.getType();
	}

	public Object getValue(String name)
	{
		NWProperty p = (NWProperty) properties.get(name);
		return p == null ? null : p.getValue();
	}

	/** Sets the value; a name not yet known gets a string property of level 3. */
	public void setValue(String name, Object value)
	{
		NWProperty p = (NWProperty) properties.get(name);
		if (p == null)
			setProperty(name, new NWProperty(name, name, value, TYPE_STRING, false, true, false, "String", 3, -1));
		else
			p.setValue(value);
	}

	public Object getAttribute(String name)
	{
		return getValue(name);
	}

	public void setAttribute(String name, Object value)
	{
		setValue(name, value);
	}

	public boolean containAttribute(String name)
	{
		return properties.containsKey(name);
	}

	public int getLevel(String name)
	{
		NWProperty p = (NWProperty) properties.get(name);
		return p == null ? 3 : p.getLevel();
	}
}
