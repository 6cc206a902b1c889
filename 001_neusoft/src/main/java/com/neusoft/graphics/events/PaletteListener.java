/*
 * Receives palette presses and the pointer entering or leaving palette entries.
 */
package com.neusoft.graphics.events;

import com.neusoft.graphics.gui.PaletteComponent;

public interface PaletteListener
{
	public void paletteUserSelected(PaletteComponent palette);

	public void paletteUserOver(PaletteComponent palette, boolean inside);
}
