/*
 * The end node differs only by class; clone builds copies through the PropertyInfo constructor by
 * reflection, so keep it public.
 */
package com.neusoft.uniflow.procdef.Node;

import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.uniflow.util.NWPropertyInfo;

/**
 * A node of type ENDNODE.
 */
public class NWProcEndNode extends NWProcNode
{
	public NWProcEndNode(PropertyInfo info)
	{
		super(info);
	}

	public NWProcEndNode(NWPropertyInfo info)
	{
		super(info);
	}
}
