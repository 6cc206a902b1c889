/*
 * Adds nothing to NWProcGraphicView; it only passes the editor and the initial size on to it.
 */
package com.neusoft.uniflow.partcpdef.client;

import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.uniflow.procdef.Graphic.NWProcGraphicView;

/**
 * The graphic view of the applets.
 */
public class MonitorView extends NWProcGraphicView {

	public MonitorView(GraphicEditor editor, int width, int height) {
		super(editor, width, height);
	}
}
