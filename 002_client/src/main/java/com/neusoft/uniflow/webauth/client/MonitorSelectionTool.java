/*
 * A mouse tool for the monitor applet's view. A press changes the selection. A right-button
 * release on a node opens a context menu whose commands call back into the applet. The figure's
 * "type" attribute chooses the entries: three work-item entries for MANUALNODE, three application
 * entries for AUTONODE, and no menu otherwise. The constructor casts the editor to MonitorApplet,
 * so any other editor throws ClassCastException.
 */
package com.neusoft.uniflow.webauth.client;

import com.neusoft.graphics.action.CommandPopupMenu;
import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.basic.AbstractTool;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.GraphicEditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Selects the figure clicked on; a right click on a manual or automatic node
 * offers the work items or applications of the node.
 */
public class MonitorSelectionTool extends AbstractTool
{
	/**
	 * The same object as the editor; the menu commands call its methods.
	 */
	private MonitorApplet applet;

	public MonitorSelectionTool(GraphicEditor editor)
	{
		super(editor);
		applet = (MonitorApplet) editor;
	}

	public void mouseDown(MouseEvent evt, int x, int y)
	{
		Figure fig = graphic().findFigure(x, y);
		// A press on empty space clears the selection.
		if (fig == null)
			view().clearSelection();
		else if (!view().isFigureSelected(fig))
		{
			// A press on an unselected figure makes it the only one selected; a press on an
			// already selected figure keeps the whole selection.
			view().clearSelection();
			view().addToSelection(fig);
		}
	}

	public void mouseUp(MouseEvent evt, int x, int y)
	{
		// Only a right-button release opens a menu; other releases do nothing here.
		if (evt.getButton() != MouseEvent.BUTTON3)
			return;
		Figure fig = graphic().findFigure(x, y);
		if (fig == null)
			return;
		// String.valueOf turns a missing attribute into "null", so such figures fall to the final
		// else and get no menu instead of failing in equals.
		String type = String.valueOf(fig.getAttribute("type"));
		CommandPopupMenu popup = new CommandPopupMenu("");
		if (type.equals("MANUALNODE"))
		{
			popup.add(new AbstractCommand("正在处理的工作", applet, true)
			{
				public void execute()
				{
					applet.runWork();
				}
			});
			popup.add(new AbstractCommand("已完成的工作", applet, true)
			{
				public void execute()
				{
					applet.completeWork();
				}
			});
			popup.add(new AbstractCommand("全部工作", applet, true)
			{
				public void execute()
				{
					applet.allWork();
				}
			});
		}
		else if (type.equals("AUTONODE"))
		{
			popup.add(new AbstractCommand("正在运行的应用", applet, true)
			{
				public void execute()
				{
					applet.runApplication();
				}
			});
			popup.add(new AbstractCommand("已完成的应用", applet, true)
			{
				public void execute()
				{
					applet.completeApplication();
				}
			});
			popup.add(new AbstractCommand("全部应用", applet, true)
			{
				public void execute()
				{
					applet.allApplication();
				}
			});
		}
		else
			return;
		popup.checkEnabled();
		// The menu goes at the event's component coordinates, not at x and y, which serve the
		// figure lookup.
		showPopupMenu(popup, evt.getX(), evt.getY(), evt.getComponent());
	}

	/** Shows the menu at the point of the component, kept inside the screen. */
	protected void showPopupMenu(JPopupMenu popup, int x, int y, Component comp)
	{
		Point pt = new Point(x, y);
		SwingUtilities.convertPointToScreen(pt, comp);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension popupSize = popup.getPreferredSize();
		// Keeps a 20-pixel margin on the right and bottom only, e.g. screen width 1920, menu width
		// 200, x 1800: 2000 exceeds 1900, so x becomes 1700.
		if (pt.x + popupSize.width > screenSize.width - 20)
			pt.x = screenSize.width - popupSize.width - 20;
		if (pt.y + popupSize.height > screenSize.height - 20)
			pt.y = screenSize.height - popupSize.height - 20;
		popup.setInvoker(comp);
		popup.setLocation(pt);
		popup.setVisible(true);
	}
}
