/*
 * Stand-in for Alloy's glass theme: a light blue Metal theme.
 */
package com.incors.plaf.alloy.themes.glass;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

public class GlassTheme extends DefaultMetalTheme {

	public String getName() {
		return "Glass";
	}

	protected ColorUIResource getPrimary1() {
		return new ColorUIResource(70, 110, 160);
	}

	protected ColorUIResource getPrimary2() {
		return new ColorUIResource(150, 180, 215);
	}

	protected ColorUIResource getPrimary3() {
		return new ColorUIResource(200, 220, 240);
	}
}
