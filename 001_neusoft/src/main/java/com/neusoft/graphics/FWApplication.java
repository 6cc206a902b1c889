package com.neusoft.graphics;

import com.neusoft.graphics.action.Tool;
import com.neusoft.graphics.basic.AbstractTool;
import com.neusoft.graphics.basic.PaletteView;
import com.neusoft.graphics.events.GraphicViewChangeListener;
import com.neusoft.graphics.events.PaletteListener;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.gui.PaletteComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.event.EventListenerList;

/**
 * The editor window: a graphic view, a palette of tools and a status line.
 * Subclasses give the graphic, the view and the palette.
 */
public class FWApplication extends JFrame implements GraphicEditor, PaletteListener
{
	/** The view of the open application, null when none is open. */
	private static GraphicView openView = null;

	/**
	 * Only this window's own view. view() returns the static openView instead, so the view opened
	 * last is the one all tools and commands act on.
	 */
	private GraphicView fView;
	private Tool fTool;
	private Tool fDefaultTool;
	private PaletteView fPalette;
	private PaletteComponent fSelectedPalette;
	private JLabel fStatus = new JLabel(" ");
	private EventListenerList listenerList = new EventListenerList();

	public FWApplication()
	{
	}

	public FWApplication(String title)
	{
		super(title);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/** Builds the window: the view in the centre, the palette left of it. */
	public void open()
	{
		// Made first, because the palette is handed this tool as its default.
		fDefaultTool = createSelectionTool();
		fView = createGraphicView();
		fView.setGraphic(createGraphic());
		// Set before the palette is made and before toolDone, so that tools and commands reach
		// this view through view().
		openView = fView;
		fPalette = createPaletteView(fDefaultTool);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane((Component) fView), BorderLayout.CENTER);
		if (fPalette != null)
			getContentPane().add(new JScrollPane(fPalette), BorderLayout.WEST);
		getContentPane().add(fStatus, BorderLayout.SOUTH);
		setSize(800, 600);

		// Selects the palette's default entry, or the default tool when there is no palette, so a
		// tool is active from the start.
		toolDone();
	}

	public void dispose()
	{
		// A window opened later owns openView then, and its view is left in place.
		if (openView == fView)
			openView = null;
		super.dispose();
	}

	/** The framework has no graphic of its own: a subclass gives it. */
	protected Graphic createGraphic()
	{
		throw new UnsupportedOperationException("createGraphic");
	}

	/** The framework has no view of its own: a subclass gives it. */
	protected GraphicView createGraphicView()
	{
		throw new UnsupportedOperationException("createGraphicView");
	}

	/** No palette unless a subclass gives one. */
	protected PaletteView createPaletteView(Tool defaultTool)
	{
		return null;
	}

	protected Tool createSelectionTool()
	{
		return new SelectionTool(this);
	}

	public GraphicView view()
	{
		return openView;
	}

	public GraphicView[] views()
	{
		return view() == null ? new GraphicView[0] : new GraphicView[] { view() };
	}

	public Tool tool()
	{
		return fTool;
	}

	public void setTool(Tool tool)
	{
		// The old tool is deactivated only while it is active. A null tool leaves the editor with
		// no tool.
		if (fTool != null && fTool.isActive())
			fTool.deactivate();
		fTool = tool;
		if (fTool != null)
			fTool.activate();
	}

	/** Back to the selection tool and its palette entry. */
	public void toolDone()
	{
		if (fPalette != null)
			paletteUserSelected(fPalette.getDefaultComponent());
		else
			setTool(fDefaultTool);
	}

	public void figureSelectionChanged(GraphicView view)
	{
		// Only a single selection shows a name. A figure without a "name" attribute shows "null".
		if (view.selectionCount() == 1)
			showStatus(String.valueOf(view.selectionElements().nextFigure().getAttribute("name")), 0);
		else
			showStatus(" ", 0);
	}

	public void showStatus(String message, int type)
	{
		// type is not used.
		fStatus.setText(message);
	}

	public void addGraphicViewChangeListener(GraphicViewChangeListener listener)
	{
		listenerList.add(GraphicViewChangeListener.class, listener);
	}

	public void removeGraphicViewChangeListener(GraphicViewChangeListener listener)
	{
		listenerList.remove(GraphicViewChangeListener.class, listener);
	}

	public void paletteUserSelected(PaletteComponent palette)
	{
		setTool(palette.tool());
		// The previous entry is reset before the new one is selected. Picking the same entry again
		// therefore leaves it selected.
		if (fSelectedPalette != null)
			fSelectedPalette.reset();
		fSelectedPalette = palette;
		palette.select();
		showStatus(palette.getName(), 0);
	}

	public void paletteUserOver(PaletteComponent palette, boolean inside)
	{
		// Leaving an entry shows the selected entry's name again. This needs an entry selected
		// before, which open() does through toolDone when there is a palette.
		showStatus((inside ? palette : fSelectedPalette).getName(), 0);
	}

	/**
	 * Selects the figure pressed on, clears the selection on empty space, and
	 * drags the selected figures; links follow the figures they join.
	 */
	protected static class SelectionTool extends AbstractTool
	{
		private boolean dragging = false;
		private int lastX, lastY;

		public SelectionTool(GraphicEditor editor)
		{
			super(editor);
		}

		public void mouseDown(MouseEvent evt, int x, int y)
		{
			// Nodes win over links at the same point.
			Figure fig = graphic().findFigure(x, y);
			if (fig == null)
				view().clearSelection();
			else if (!view().isFigureSelected(fig))
			{
				view().clearSelection();
				view().addToSelection(fig);
			}
			// A link is never dragged itself; it follows the figures it joins.
			dragging = fig != null && !(fig instanceof Link);
			lastX = x;
			lastY = y;
		}

		public void mouseDrag(MouseEvent evt, int x, int y)
		{
			if (!dragging)
				return;
			FigureEnumeration fe = view().selectionElements();
			while (fe.hasMoreElements())
			{
				Figure fig = fe.nextFigure();
				if (!(fig instanceof Link))
					fig.moveBy(x - lastX, y - lastY);
			}
			// Every link of the graphic is updated, not only the selected ones, since any link may
			// join a figure that moved.
			fe = graphic().figures();
			while (fe.hasMoreElements())
			{
				Figure fig = fe.nextFigure();
				if (fig instanceof Link)
					((Link) fig).updateConnection();
			}
			lastX = x;
			lastY = y;
			view().repaint();
		}

		public void mouseUp(MouseEvent evt, int x, int y)
		{
			dragging = false;
		}
	}
}
