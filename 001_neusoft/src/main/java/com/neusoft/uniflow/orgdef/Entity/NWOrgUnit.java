package com.neusoft.uniflow.orgdef.Entity;

import com.neusoft.uniflow.util.NWPropertyInfo;

/**
 * A unit of the organization.
 */
public class NWOrgUnit extends NWOrgParticipant
{
	/**
	 * Equal only to another NWOrgUnit with the same id.
	 */
	public NWOrgUnit(NWPropertyInfo properties)
	{
		super(properties);
	}
}
