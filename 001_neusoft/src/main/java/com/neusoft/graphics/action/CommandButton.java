/*
 * Wraps a command in a button whose icon is loaded from a resource path and whose tooltip is the
 * command's name; a click runs the command.
 */
package com.neusoft.graphics.action;

import com.neusoft.graphics.util.Iconkit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A tool bar button that executes a command.
 */
public class CommandButton extends JButton
{
	private Command command;

	public CommandButton(Command command, String iconPath)
	{
		this.command = command;
		setIcon(new ImageIcon(Iconkit.instance().loadImageResource(iconPath)));
		setToolTipText(command.name());
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				CommandButton.this.command.execute();
			}
		});
	}

	/**
	 * The enabled state changes only when this is called, matching isExecutable at that moment.
	 */
	public void checkEnabled()
	{
		setEnabled(command.isExecutable());
	}
}
