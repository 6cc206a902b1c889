/*
 * The manual node differs only by class; clone builds copies through the PropertyInfo constructor
 * by reflection, so keep it public.
 */
package com.neusoft.uniflow.procdef.Node;

import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.uniflow.util.NWPropertyInfo;

/**
 * A node of type MANUALNODE.
 */
public class NWProcManualNode extends NWProcNode
{
	public NWProcManualNode(PropertyInfo info)
	{
		super(info);
	}

	public NWProcManualNode(NWPropertyInfo info)
	{
		super(info);
	}
}
