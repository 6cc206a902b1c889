/*
 * Stand-in for the Alloy look and feel, which no registry serves: the applets
 * install it at start; this one is Swing's Metal look and feel with the theme given.
 */
package com.incors.plaf.alloy;

import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

public class AlloyLookAndFeel extends MetalLookAndFeel {

	public AlloyLookAndFeel(MetalTheme theme) {
		setCurrentTheme(theme);
	}

	public String getName() {
		return "Alloy";
	}
}
