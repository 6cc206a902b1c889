package com.neusoft.graphics.basic;

import com.neusoft.graphics.action.Command;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.GraphicView;

/**
 * A named command of an editor; subclasses give execute().
 */
public abstract class AbstractCommand implements Command
{
	private String name;
	private GraphicEditor editor;
	private boolean viewRequired;

	/**
	 * A command made this way is executable even while the editor has no view.
	 */
	public AbstractCommand(String name, GraphicEditor editor)
	{
		this(name, editor, false);
	}

	public AbstractCommand(String name, GraphicEditor editor, boolean viewRequired)
	{
		this.name = name;
		this.editor = editor;
		this.viewRequired = viewRequired;
	}

	public String name()
	{
		return name;
	}

	public GraphicView view()
	{
		// Asked of the editor on every call, so it follows the editor's current view.
		return editor.view();
	}

	/** A command that needs a view can only run while the editor has one. */
	public boolean isExecutable()
	{
		return !viewRequired || view() != null;
	}

	public abstract void execute();
}
