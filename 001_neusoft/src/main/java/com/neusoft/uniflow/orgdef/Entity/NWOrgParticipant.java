package com.neusoft.uniflow.orgdef.Entity;

import com.neusoft.uniflow.util.NWFigureProperties;
import com.neusoft.uniflow.util.NWPropertyInfo;

/**
 * An entity of the organization: its properties, among them "id" and "name".
 * Entities of the same kind and id are equal.
 */
public class NWOrgParticipant extends NWFigureProperties
{
	public NWOrgParticipant(NWPropertyInfo properties)
	{
		super(properties);
	}

	public String getID()
	{
		// The "id" attribute must be a String, or the cast throws.
		return (String) getAttribute("id");
	}

	public String toString()
	{
		return String.valueOf(getAttribute("name"));
	}

	public boolean equals(Object o)
	{
		// The exact class is compared, so a role and a person with the same id differ. Two null
		// ids are equal.
		if (o == null || o.getClass() != getClass())
			return false;
		String id = ((NWOrgParticipant) o).getID();
		return id == null ? getID() == null : id.equals(getID());
	}

	public int hashCode()
	{
		// Agrees with equals: the same id gives the same hash.
		return getID() == null ? 0 : getID().hashCode();
	}
}
