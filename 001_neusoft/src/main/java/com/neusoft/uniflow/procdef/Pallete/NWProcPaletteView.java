/*
 * Palette of process node templates and a connection tool for the graphic editor; it also acts as
 * a drag source for its node figures. createCreationTool builds a tool for a figure and records it
 * in the field for that node type, so the getters can hand a specific tool to other code; the
 * manual-node tool doubles as the default. Dragging a node figure from the palette starts a move
 * drag that carries the node, and the cursor shows drop or no-drop as the drag enters or leaves a
 * target. After each layout, every palette node is marked as having its required attributes
 * filled, so the samples display as complete.
 */
package com.neusoft.uniflow.procdef.Pallete;

import com.neusoft.graphics.action.ConnectionTool;
import com.neusoft.graphics.action.CreationTool;
import com.neusoft.graphics.action.Tool;
import com.neusoft.graphics.basic.PaletteView;
import com.neusoft.graphics.events.PaletteListener;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.Link;
import com.neusoft.uniflow.procdef.Node.NWProcAutoNode;
import com.neusoft.uniflow.procdef.Node.NWProcChoiceNode;
import com.neusoft.uniflow.procdef.Node.NWProcEndNode;
import com.neusoft.uniflow.procdef.Node.NWProcEventNode;
import com.neusoft.uniflow.procdef.Node.NWProcManualNode;
import com.neusoft.uniflow.procdef.Node.NWProcNode;
import com.neusoft.uniflow.procdef.Node.NWProcParallelNode;
import com.neusoft.uniflow.procdef.Node.NWProcStartNode;
import com.neusoft.uniflow.procdef.Node.NWProcSubprocNode;
import com.neusoft.uniflow.procdef.Tool.NWProcConnectionTool;
import com.neusoft.uniflow.procdef.Tool.NWProcCreationTool;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

/**
 * NWProcPaletteView 主应用调色板视图，建立综合调色板
 */
public class NWProcPaletteView extends PaletteView implements DragSourceListener,
		DragGestureListener
{
	/**
	 * Created in the constructor and reused by dragGestureRecognized to start each drag.
	 */
	DragSource dragSource = null;

	/**
	 * Always the same tool as manualNodeCreationTool; createCreationTool sets both together, and a
	 * later manual-node tool replaces both.
	 */
	CreationTool defNodeCreationTool;
	CreationTool parNodeCreationTool;
	CreationTool startNodeCreationTool;
	CreationTool endNodeCreationTool;
	CreationTool choiceNodeCreationTool;
	CreationTool manualNodeCreationTool;
	CreationTool autoNodeCreationTool;
	CreationTool subprocNodeCreationTool;
  CreationTool eventNodeCreationTool;
	ConnectionTool connectionTool;

	public NWProcPaletteView(GraphicEditor aEditor, Graphic aGraphic, PaletteListener aListener,
			Tool aDefaultTool)
	{
		super(aEditor, aGraphic, aListener, aDefaultTool);

		dragSource = new DragSource();
		// Only move gestures on this palette are recognized, and this object receives both the
		// gesture events and the drag-source events.
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);
	}

	public void doLayout()
	{
		// Marking runs after the base layout on every layout pass, so whatever figures are present
		// at that moment get the flag.
		super.doLayout();
		// put new figure into palette to show as
		// required attributes are filled. Just for beauty:)
		ignoreNotFilledAttributes();
	}


	/*
	 * put new figure into palette to show as required attributes are filled.
	 * Just for beauty:)
	 */
	protected void ignoreNotFilledAttributes()
	{
		FigureEnumeration fe = graphic().figures();
		while (fe.hasMoreElements())
		{
			Figure fig = fe.nextFigure();
			// Only NWProcNode figures carry the flag; other figures are left unchanged.
			if (fig instanceof NWProcNode)
			{
				((NWProcNode) fig).setRequiredAttributesFilled(true);
			}
		}

	}

  /**
   * 创建Figure的控制类
   * @param aFigure Figure
   * @return Tool
   */
	protected Tool createCreationTool(Figure aFigure)
	{
		// A tool is returned for every figure, but only the node types tested below are
		// remembered; any other figure type gets a tool that no getter returns.
		NWProcCreationTool ct = new NWProcCreationTool(editor(), aFigure);
		if (aFigure instanceof NWProcManualNode)
		{
			manualNodeCreationTool = ct;
			defNodeCreationTool = manualNodeCreationTool;
		}
		else if (aFigure instanceof NWProcParallelNode)
		{
			parNodeCreationTool = ct;
		}
		else if (aFigure instanceof NWProcStartNode)
		{
			startNodeCreationTool = ct;
		}
		else if (aFigure instanceof NWProcEndNode)
		{
			endNodeCreationTool = ct;
		}
		else if (aFigure instanceof NWProcChoiceNode)
		{
			choiceNodeCreationTool = ct;
		}
		else if (aFigure instanceof NWProcAutoNode)
		{
			autoNodeCreationTool = ct;
		}
    else if (aFigure instanceof NWProcEventNode)
    {    
      eventNodeCreationTool = ct;
    }
		else if (aFigure instanceof NWProcSubprocNode)
		{
			subprocNodeCreationTool = ct;
		}

		return ct;
	}

	protected Tool createConnectionTool(Link aTemplateLink)
	{
		// Each call replaces the stored tool, so getConnectionTool returns the most recently
		// created one.
		connectionTool = new NWProcConnectionTool(editor(), aTemplateLink);

		return connectionTool;
	}

	/**
	 * This getter and the ones below return null until the matching tool has been created.
	 */
	public ConnectionTool getConnectionTool()
	{
		return connectionTool;
	}

	public CreationTool getDefNodeCreationTool()
	{
		return defNodeCreationTool;
	}

	public CreationTool getParNodeCreationTool()
	{
		return parNodeCreationTool;
	}

	public CreationTool getStartNodeCreationTool()
	{
		return startNodeCreationTool;
	}

	public CreationTool getEndNodeCreationTool()
	{
		return endNodeCreationTool;
	}

	public CreationTool getChoiceNodeCreationTool()
	{
		return choiceNodeCreationTool;
	}

	public CreationTool getManualNodeCreationTool()
	{
		return manualNodeCreationTool;
	}

	public CreationTool getAutoNodeCreationTool()
	{
		return autoNodeCreationTool;
	}
  
 
    public CreationTool getEventNodeCreationTool()
    {
      return eventNodeCreationTool;
    }

	public CreationTool getSubprocNodeCreationTool()
	{
		return subprocNodeCreationTool;
	}

	public void dragDropEnd(DragSourceDropEvent aEvent)
	{
	}

	public void dragEnter(DragSourceDragEvent aEvent)
	{
		// Entering a drop target shows the move-drop cursor; dragExit below restores the no-drop
		// cursor.
		aEvent.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
	}

	public void dragExit(DragSourceEvent aEvent)
	{
		aEvent.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
	}

	public void dragOver(DragSourceDragEvent aEvent)
	{
	}

	public void dropActionChanged(DragSourceDragEvent aEvent)
	{
	}

	public void dragGestureRecognized(DragGestureEvent aEvent)
	{
		// The figure under the drag origin decides whether a drag starts; empty space or a figure
		// that is not a node starts nothing.
		Figure sourceFigure = getAffectedFigure(aEvent.getDragOrigin().x, aEvent.getDragOrigin().y);
		if (sourceFigure == null)
			return;
		if (!(sourceFigure instanceof NWProcNode))
			return;

		NWProcNode sourceNode = (NWProcNode) sourceFigure;
		// The node itself is passed as the transferable, and the drag starts with the no-drop
		// cursor until it enters a target.
		dragSource.startDrag(aEvent, DragSource.DefaultMoveNoDrop, sourceNode, this);
	}


}
