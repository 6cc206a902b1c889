/*
 * The start node differs only by class; clone builds copies through the PropertyInfo constructor
 * by reflection, so keep it public.
 */
package com.neusoft.uniflow.procdef.Node;

import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.uniflow.util.NWPropertyInfo;

/**
 * A node of type STARTNODE.
 */
public class NWProcStartNode extends NWProcNode
{
	public NWProcStartNode(PropertyInfo info)
	{
		super(info);
	}

	public NWProcStartNode(NWPropertyInfo info)
	{
		super(info);
	}
}
