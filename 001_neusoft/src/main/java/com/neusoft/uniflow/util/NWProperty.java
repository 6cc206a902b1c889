package com.neusoft.uniflow.util;

/**
 * One property of a process element: its name, display name, value and type,
 * whether it is visible, editable and required, its format, its level and its
 * length (-1 for any).
 */
public class NWProperty implements Cloneable, java.io.Serializable
{
	private String name;
	private String displayName;
	private Object value;
	private int type;
	private boolean visible;
	private boolean editable;
	private boolean required;
	private String format;
	private int level;
	private int length;

	public NWProperty(String name, String displayName, Object value, int type,
			boolean visible, boolean editable, boolean required, String format,
			int level, int length)
	{
		this.name = name;
		this.displayName = displayName;
		this.value = value;
		this.type = type;
		this.visible = visible;
		this.editable = editable;
		this.required = required;
		this.format = format;
		this.level = level;
		this.length = length;
	}

	public String getName()
	{
		return name;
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

	public boolean isEditable()
	{
		return editable;
	}

	public boolean isRequired()
	{
		return required;
	}

	public String getFormat()
	{
		return format;
	}

	public int getLevel()
	{
		return level;
	}

	public int getLength()
	{
		return length;
	}

	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError(e.toString());
		}
	}
}
