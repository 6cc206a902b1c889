/*
 * The parallel node differs only by class; clone builds its copies through the PropertyInfo
 * constructor by reflection, so keep it public.
 */
package com.neusoft.uniflow.procdef.Node;

import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.uniflow.util.NWPropertyInfo;

/**
 * A node of type PARALLELNODE.
 */
public class NWProcParallelNode extends NWProcNode
{
	public NWProcParallelNode(PropertyInfo info)
	{
		super(info);
	}

	public NWProcParallelNode(NWPropertyInfo info)
	{
		super(info);
	}
}
