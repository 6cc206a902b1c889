/*
 * Builds a right-aligned row holding an OK button and a Cancel button, each driven by a supplied
 * Action, gives both the wider one's preferred width, and keeps the OK button so callers can fetch
 * it, for example to make it a dialog's default; more action buttons can be added later.
 */
package com.neusoft.uniflow.util;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

public class OKCanelActionPanel extends JPanel{
	private JButton defaultButton;
	
	public OKCanelActionPanel(Action okAction, Action cancelAction){
		super();
		// Buttons sit 2 pixels apart with no vertical gap.
		setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 0));		
		defaultButton = new JButton();
		defaultButton.setAction(okAction);
		JButton cancelButton = new JButton();
		cancelButton.setAction(cancelAction);
		Dimension buttonSize = defaultButton.getPreferredSize();
		Dimension cancelSize = cancelButton.getPreferredSize();
		// both buttons get the width of the wider one
		buttonSize.width = (buttonSize.width>cancelSize.width)?buttonSize.width:cancelSize.width;
		defaultButton.setPreferredSize(buttonSize);
		cancelButton.setPreferredSize(buttonSize);
		
		add(defaultButton);
		add(cancelButton);
	
	
	}

	public JButton getDefaultButton() {
		return defaultButton;
	}
	
	/**
	 * Buttons added here keep their natural size and are not widened to match the first two.
	 */
	public void addNewButton(Action action){
		JButton button = new JButton();
		button.setAction(action);
		add(button);
	}
}
