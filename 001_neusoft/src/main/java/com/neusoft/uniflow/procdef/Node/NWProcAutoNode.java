/*
 * The automatic node differs only by class; clone builds copies through the PropertyInfo
 * constructor by reflection, so keep it public.
 */
package com.neusoft.uniflow.procdef.Node;

import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.uniflow.util.NWPropertyInfo;

/**
 * A node of type AUTONODE.
 */
public class NWProcAutoNode extends NWProcNode
{
	public NWProcAutoNode(PropertyInfo info)
	{
		super(info);
	}

	public NWProcAutoNode(NWPropertyInfo info)
	{
		super(info);
	}
}
