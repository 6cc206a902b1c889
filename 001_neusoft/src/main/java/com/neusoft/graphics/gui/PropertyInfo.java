package com.neusoft.graphics.gui;

/**
 * Named properties of a figure, a graphic or an organization entity. A property
 * has a display name, a value and a type; attributes are the property values.
 */
public interface PropertyInfo
{
	/** Property types, as the property descriptions give them. */
	public final static int TYPE_STRING = 1;
	public final static int TYPE_INTEGER = 2;
	public final static int TYPE_BOOLEAN = 3;
	public final static int TYPE_DOUBLE = 4;

	public String[] getVisiblePropertyNames();

	/**
	 * The text shown for the property, with name as its key.
	 */
	public String getPropertyDisplayName(String name);

	/** The property itself, or null when there is none of that name. */
	public Object getProperty(String name);

	public void setProperty(String name, Object property);

	/**
	 * One of the TYPE_ values above.
	 */
	public int getType(String name);

	public Object getValue(String name);

	public void setValue(String name, Object value);

	/** The value of the named property. */
	public Object getAttribute(String name);

	public void setAttribute(String name, Object value);
}
