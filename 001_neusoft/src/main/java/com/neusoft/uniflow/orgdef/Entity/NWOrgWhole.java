package com.neusoft.uniflow.orgdef.Entity;

import com.neusoft.graphics.util.StringUtil;

import java.util.Vector;

/**
 * An organization: its roles, personnel and units.
 */
public class NWOrgWhole
{
	private Vector roles = new Vector();
	private Vector personnels = new Vector();
	private Vector units = new Vector();

	/**
	 * These are the live lists, so changes made through them change the organization.
	 */
	public Vector getRoles()
	{
		return roles;
	}

	public Vector getPersonnels()
	{
		return personnels;
	}

	public Vector getUnits()
	{
		return units;
	}

	/** The role of the id, null when there is none. */
	public NWOrgRole getRole(String id)
	{
		return (NWOrgRole) find(roles, id);
	}

	/** The person of the id, null when there is none. */
	public NWOrgPersonnel getPersonnel(String id)
	{
		return (NWOrgPersonnel) find(personnels, id);
	}

	/** The role that the "parentrole" of the role names, null when it names none. */
	public NWOrgRole getParentRole(NWOrgRole role)
	{
		String parent = (String) role.getAttribute("parentrole");
		// An empty "parentrole" means no parent; a name without a matching role also gives null.
		if (parent == null || parent.equals(""))
			return null;
		return getRole(parent);
	}

	/** The personnel whose ids the "members" of the role lists, in that order. */
	public Vector getRoleMembers(NWOrgRole role)
	{
		Vector members = new Vector();
		String ids = (String) role.getAttribute("members");
		if (ids == null)
			return members;
		// Example: "p1, ,p9" looks up "p1", "" and "p9". Ids without a person are skipped, and a
		// repeated id repeats its person.
		String[] split = StringUtil.split(ids, ",");
		for (int i = 0; i < split.length; i++)
		{
			NWOrgPersonnel person = getPersonnel(split[i].trim());
			if (person != null)
				members.addElement(person);
		}
		return members;
	}

	private NWOrgParticipant find(Vector entities, String id)
	{
		for (int i = 0; i < entities.size(); i++)
		{
			NWOrgParticipant p = (NWOrgParticipant) entities.elementAt(i);
			// An entity without an id is never found; of several with the same id, the first wins.
			if (p.getID() != null && p.getID().equals(id))
				return p;
		}
		return null;
	}
}
