package com.neusoft.uniflow.util;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Right-aligned row holding an OK and a cancel button of equal width, plus any buttons added
 * later.
 */
public class OKCanelActionPanel extends JPanel{
	private JButton defaultButton;
	
	public OKCanelActionPanel(Action okAction, Action cancelAction){
		super();
		setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 0));		
		defaultButton = new JButton();
		defaultButton.setAction(okAction);
		JButton jButton2 = new JButton();
		jButton2.setAction(cancelAction);
		Dimension dimension1 = defaultButton.getPreferredSize();
		Dimension dimension2 = jButton2.getPreferredSize();
		// both buttons get the width of the wider one
		dimension1.width = (dimension1.width>dimension2.width)?dimension1.width:dimension2.width;
		defaultButton.setPreferredSize(dimension1);
		jButton2.setPreferredSize(dimension1);
		
		add(defaultButton);
		add(jButton2);
	
	
	}

	public JButton getDefaultButton() {
		return defaultButton;
	}
	
	/**
	 * Added buttons go after cancel and keep their own preferred size; only the first two are
	 * widened to match.
	 */
	public void addNewButton(Action action){
		JButton button = new JButton();
		button.setAction(action);
		add(button);
	}
}
