/*
 * Tree node that carries a display name, an icon taken from IconMgr, and an entity object that is
 * handed back when the node is selected.
 */
package com.neusoft.uniflow.partcpdef.beans;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 *树节点的实体对象，在点击树节点的时候，能够获得相应的用户节点的对象
 */
public class IconNode extends DefaultMutableTreeNode 
{ 
	protected Icon icon; 
	protected String iconName; 
	protected Object objectNode;
	public IconNode(String name,Object objectNode,boolean avChildren,String icType)
	{
		super(name,avChildren);  
//      树中显示的节点
		this.iconName = name;
		this.objectNode = objectNode;
		// Each folder type maps to a fixed IconMgr key; any other icType leaves the icon null.
		if(icType.equals("root"))
		{
			this.icon = IconMgr.getInstance().getIcon("icon0");
		}else if(icType.equals("rolefold")){
			this.icon = IconMgr.getInstance().getIcon("icon1");
		}else if(icType.equals("rolenode")){
			this.icon = IconMgr.getInstance().getIcon("icon2");
		}else if(icType.equals("personfold")){
			this.icon = IconMgr.getInstance().getIcon("icon3");
		}
	} 
	public IconNode(String name,Object objectNode,int nothinghere)
	{
		super(name,false);
		this.iconName = name;
		this.objectNode = objectNode;
		// This constructor makes a leaf that allows no children and always uses the icon4 image.
		this.icon =  IconMgr.getInstance().getIcon("icon4");
	}	
	
	public Icon getIcon()
	{
		return this.icon; 
	} 
	public Object getUserObject(){
		// Returns the entity given at construction, not the name passed to the superclass.
		return this.objectNode;
	}
		
	public void setIcon(Icon icon) { 
		this.icon = icon; 
	} 

	public String getIconName()
	{
		return iconName; 
	} 
	
	public void setIconName(String iconName) 
	{ 
		this.iconName = iconName; 
	} 
}
