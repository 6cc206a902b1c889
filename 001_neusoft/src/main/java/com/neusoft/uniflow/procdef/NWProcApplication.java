/*
 * Builds the window of the process definition tool. The constructor loads the styles and the
 * property descriptions before opening, because every palette template takes its property set from
 * those descriptions and every figure looks up its style by its "style" value. The three create
 * methods then supply the drawing, an 800 by 800 view and the palette. The palette holds one
 * template of each of eight node kinds and a transition, each built by template.
 */
package com.neusoft.uniflow.procdef;

import com.neusoft.graphics.FWApplication;
import com.neusoft.graphics.action.Tool;
import com.neusoft.graphics.basic.PaletteView;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.style.StyleHandler;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.uniflow.procdef.Graphic.NWProcGraphic;
import com.neusoft.uniflow.procdef.Graphic.NWProcGraphicView;
import com.neusoft.uniflow.procdef.Link.NWProcLink;
import com.neusoft.uniflow.procdef.Node.NWProcAutoNode;
import com.neusoft.uniflow.procdef.Node.NWProcChoiceNode;
import com.neusoft.uniflow.procdef.Node.NWProcEndNode;
import com.neusoft.uniflow.procdef.Node.NWProcEventNode;
import com.neusoft.uniflow.procdef.Node.NWProcManualNode;
import com.neusoft.uniflow.procdef.Node.NWProcParallelNode;
import com.neusoft.uniflow.procdef.Node.NWProcStartNode;
import com.neusoft.uniflow.procdef.Node.NWProcSubprocNode;
import com.neusoft.uniflow.procdef.Pallete.NWProcPaletteView;
import com.neusoft.uniflow.util.NWPropertyDescription;

/**
 * The window of the process definition tool: a process graphic and a palette
 * with a template of each node kind and of the transition.
 */
public class NWProcApplication extends FWApplication
{
	public NWProcApplication(String title)
	{
		super(title);
		// nodes find their styles, templates their properties
		StyleHandler.getInstance().init(null, "data/styles/webauth.xml");
		// Must come before open and before the palette is built: template copies its category's
		// properties from these descriptions.
		NWPropertyDescription.getInstance().load("data/props/en/proc_prop.xml");
		open();
	}

	protected Graphic createGraphic()
	{
		return new NWProcGraphic();
	}

	protected GraphicView createGraphicView()
	{
		return new NWProcGraphicView(this, 800, 800);
	}

	protected PaletteView createPaletteView(Tool defaultTool)
	{
		// The palette is itself a process graphic whose figures are the templates, node kinds
		// first and the transition last.
		NWProcGraphic palette = new NWProcGraphic();
		palette.add(new NWProcStartNode(template("STARTNODE", "startnode", "STARTNODE_NAME")));
		palette.add(new NWProcEndNode(template("ENDNODE", "endnode", "ENDNODE_NAME")));
		palette.add(new NWProcManualNode(template("MANUALNODE", "manualnode", "MANUALNODE_NAME")));
		palette.add(new NWProcAutoNode(template("AUTONODE", "autonode", "AUTONODE_NAME")));
		palette.add(new NWProcChoiceNode(template("CHOICENODE", "choicenode", "CHOICENODE_NAME")));
		palette.add(new NWProcParallelNode(template("PARALLELNODE", "parallelnode", "PARALLELNODE_NAME")));
		palette.add(new NWProcSubprocNode(template("SUBPROCNODE", "subprocnode", "SUBPROCNODE_NAME")));
		palette.add(new NWProcEventNode(template("EVENTNODE", "eventnode", "EVENTNODE_NAME")));
		// The style "line" is looked up through getLineStyleInfo by NWProcLink, not in the node
		// styles.
		palette.add(new NWProcLink(template("TRANSITION", "line", "TRANSITION_NAME")));
		return new NWProcPaletteView(this, palette, this, defaultTool);
	}

	/** The properties of a template: its category's, with its type, style and display name. */
	private PropertyInfo template(String category, String style, String nameKey)
	{
		// Each call returns a fresh copy, so no two templates share property objects; an unknown
		// or unloaded category gives null, and the next line would then throw.
		PropertyInfo info = NWPropertyDescription.getInstance().getPropertyInfo(category);
		// A name the category lacks is added as a string property of level 3, kept but not shown.
		info.setValue("type", category);
		info.setValue("style", style);
		// The display name comes from the resources under nameKey, for example STARTNODE_NAME for
		// the start node.
		info.setValue("name", ResourceHandler.getResource(nameKey));
		return info;
	}
}
