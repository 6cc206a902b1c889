/*
 * Keeps one shared table of tree icons keyed by name; loadIcon fills it with five images that
 * IconNode looks up by key.
 */
package com.neusoft.uniflow.partcpdef.beans;

import com.neusoft.graphics.util.Iconkit;

import java.awt.Image;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * 装载操作的图标
 */
public class IconMgr { 
	private Hashtable icons; 
	private static IconMgr instance;
	
	private IconMgr() {
		icons = new Hashtable();
	}
	public static IconMgr getInstance(){
		// The single instance is created on the first call and reused after that.
		if(instance == null)
			instance = new IconMgr();
		return instance;
	}
	/**
	 * 增加树节点的图标
	 * 初始化树中几个节点的图标
	 */
	public void loadIcon()
	{
		//增加图标和图标集
		Iconkit iconkit = Iconkit.instance();
		String [] iconPaths ={//根节点
						 "data/images/fold.gif", 
					     //角色节点
						 "data/images/rolefold.gif", 
					     "data/images/rolenode.png",
					     //人员节点
						 "data/images/personfold.gif",
						 "data/images/personnode.png"};
		Image 	img = null;
		ImageIcon imgIcon = null;
		for(int i =0 ; i<iconPaths.length;i++)
		{//根节点、角色节点、人员节点
				img = iconkit.loadImageResource(iconPaths[i]);
				imgIcon = new ImageIcon(img);
				// Keys follow the array index, so rolenode.png at index 2 is stored as icon2;
				// reordering the array changes which icon each IconNode gets.
				addIcon("icon"+i,imgIcon);
		}
	}

	/**
	 * 将图标addto列表中
	 */
	public void addIcon(String name, Icon icon) {	
		icons.put(name, icon);
	}
	/**
	 * 针对树节点的不同类型，在IconManager中取出相应的Icon
	 */
	public Icon getIcon(String name) {
		// Returns null for an unknown name or before loadIcon has run.
		return (Icon) icons.get(name);
	}
}
