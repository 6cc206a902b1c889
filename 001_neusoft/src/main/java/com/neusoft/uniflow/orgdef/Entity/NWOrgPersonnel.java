package com.neusoft.uniflow.orgdef.Entity;

import com.neusoft.uniflow.util.NWPropertyInfo;

/**
 * A person of the organization, with a "name" and an "account".
 */
public class NWOrgPersonnel extends NWOrgParticipant
{
	/**
	 * Equal only to another NWOrgPersonnel with the same id.
	 */
	public NWOrgPersonnel(NWPropertyInfo properties)
	{
		super(properties);
	}
}
