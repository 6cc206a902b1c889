/*
 * Draws tree rows, putting an IconNode's own icon and name in place of the defaults.
 */
package com.neusoft.uniflow.partcpdef.beans;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class IconNodeRenderer extends DefaultTreeCellRenderer 
{ 
	public IconNodeRenderer() {
        super();       
    }

	public Component getTreeCellRendererComponent(JTree tree, 
		 Object value, 
		 boolean sel, 
		 boolean expanded, 
		 boolean leaf, 
		 int row, 
		 boolean hasFocus) { 

	  // The superclass call sets the default text, icon and selection colors first; other node
	  // types keep its default icon and text.
	  super.getTreeCellRendererComponent(tree, value, sel, 
		  expanded, leaf, row, 
		  hasFocus); 
	 if (value instanceof IconNode) { 
		 IconNode node = (IconNode)value; 
		 setIcon(node.getIcon()); 
		 setText(node.getIconName()); 
	 } 

	 return this; 
	} 
	
	public boolean isMaximumSizeSet(){
		return false;
	}
}
