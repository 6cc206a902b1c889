/*
 * Builds a popup menu of command items; a click on an item runs its command, and checkEnabled sets
 * each item's enabled state from its command.
 */
package com.neusoft.graphics.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A popup menu whose items execute commands.
 */
public class CommandPopupMenu extends JPopupMenu
{
	/**
	 * The two vectors run in parallel: index i of each comes from the same add call, and
	 * checkEnabled relies on that pairing.
	 */
	private Vector items = new Vector();
	private Vector commands = new Vector();

	public CommandPopupMenu(String title)
	{
		super(title);
	}

	public void add(final Command command)
	{
		JMenuItem item = new JMenuItem(command.name());
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				command.execute();
			}
		});
		// Since item is a JMenuItem, this calls JPopupMenu.add(JMenuItem), not this class's
		// add(Command).
		add(item);
		items.addElement(item);
		commands.addElement(command);
	}

	public void checkEnabled()
	{
		for (int i = 0; i < items.size(); i++)
			((JMenuItem) items.elementAt(i)).setEnabled(((Command) commands.elementAt(i)).isExecutable());
	}
}
