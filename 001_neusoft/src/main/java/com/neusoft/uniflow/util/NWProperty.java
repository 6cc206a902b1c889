package com.neusoft.uniflow.util;

/**
 * One property of a process element: its display name, value and type, whether
 * it is visible and required, and its level. The name, whether it is editable,
 * its format and its length (-1 for any) come with it from the descriptions;
 * nothing here reads them.
 */
public class NWProperty implements Cloneable, java.io.Serializable
{
	private String displayName;
	private Object value;
	private int type;
	private boolean visible;
	private boolean required;
	private int level;

	/**
	 * The name, editable, format and length are accepted but not kept, so clone does not carry
	 * them either.
	 */
	public NWProperty(String name, String displayName, Object value, int type,
			boolean visible, boolean editable, boolean required, String format,
			int level, int length)
	{
		this.displayName = displayName;
		this.value = value;
		this.type = type;
		this.visible = visible;
		this.required = required;
		this.level = level;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}

	public int getType()
	{
		return type;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public boolean isRequired()
	{
		return required;
	}

	public int getLevel()
	{
		return level;
	}

	public Object clone()
	{
		try
		{
			// A shallow copy: the value object is shared until one side calls setValue.
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			// This class implements Cloneable, so this is not expected.
			throw new InternalError(e.toString());
		}
	}
}
