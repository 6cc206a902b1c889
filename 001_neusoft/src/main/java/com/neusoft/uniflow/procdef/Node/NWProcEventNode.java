/*
 * The event node differs only by class; clone builds copies through the PropertyInfo constructor
 * by reflection, so keep it public.
 */
package com.neusoft.uniflow.procdef.Node;

import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.uniflow.util.NWPropertyInfo;

/**
 * A node of type EVENTNODE.
 */
public class NWProcEventNode extends NWProcNode
{
	public NWProcEventNode(PropertyInfo info)
	{
		super(info);
	}

	public NWProcEventNode(NWPropertyInfo info)
	{
		super(info);
	}
}
