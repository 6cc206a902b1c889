/*
 * The choice node differs only by class; clone builds copies through the PropertyInfo constructor
 * by reflection, so keep it public.
 */
package com.neusoft.uniflow.procdef.Node;

import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.uniflow.util.NWPropertyInfo;

/**
 * A node of type CHOICENODE.
 */
public class NWProcChoiceNode extends NWProcNode
{
	public NWProcChoiceNode(PropertyInfo info)
	{
		super(info);
	}

	public NWProcChoiceNode(NWPropertyInfo info)
	{
		super(info);
	}
}
