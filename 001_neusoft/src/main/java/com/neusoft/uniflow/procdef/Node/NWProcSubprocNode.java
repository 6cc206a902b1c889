/*
 * The subprocess node differs only by class; clone builds its copies through the PropertyInfo
 * constructor by reflection, so keep it public.
 */
package com.neusoft.uniflow.procdef.Node;

import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.uniflow.util.NWPropertyInfo;

/**
 * A node of type SUBPROCNODE.
 */
public class NWProcSubprocNode extends NWProcNode
{
	public NWProcSubprocNode(PropertyInfo info)
	{
		super(info);
	}

	public NWProcSubprocNode(NWPropertyInfo info)
	{
		super(info);
	}
}
