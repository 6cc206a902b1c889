package com.neusoft.uniflow.partcpdef.check;

import com.neusoft.graphics.util.Iconkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A label showing the image at the given class-path path.
 */
public class ImageLabel extends JLabel
{
	public ImageLabel(String path)
	{
		// The icon is built once, from the image Iconkit loads for the path.
		super(new ImageIcon(Iconkit.instance().loadImageResource(path)));
	}
}
