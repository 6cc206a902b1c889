package com.neusoft.uniflow.orgdef.Entity;

import com.neusoft.uniflow.util.NWPropertyInfo;

/**
 * A role; its "parentrole" names the parent role, its "members" the ids of its personnel, comma-separated.
 */
public class NWOrgRole extends NWOrgParticipant
{
	/**
	 * Equal only to another NWOrgRole with the same id.
	 */
	public NWOrgRole(NWPropertyInfo properties)
	{
		super(properties);
	}
}
