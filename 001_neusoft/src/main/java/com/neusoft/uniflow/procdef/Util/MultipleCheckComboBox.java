package com.neusoft.uniflow.procdef.Util;

import com.neusoft.graphics.gui.PropertyInfo;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * A combo box whose items are checked on and off when chosen from its list and
 * shown with check boxes. A String item (the placeholder) is never checked.
 * The selected item is the last item checked that is still checked.
 */
public class MultipleCheckComboBox extends JComboBox
{
	/**
	 * Items are kept in the order checked; the last one is the selected item.
	 */
	private Vector checked = new Vector();
	private int popupWidth;

	/** The popup list is at least popupWidth wide. */
	public MultipleCheckComboBox(Component owner, int popupWidth)
	{
		this.popupWidth = popupWidth;
		setRenderer(new CheckRenderer());
	}

	/** The checked items, in the order they were checked. */
	public Vector getSelectedItems()
	{
		// A shallow copy: changing the returned Vector leaves the checks as they are.
		return (Vector) checked.clone();
	}

	/** The list's choice: checks the item, or unchecks it when it is checked. */
	public void setSelectedIndex(int index)
	{
		// A negative index gives null, which checks nothing.
		Object item = index < 0 ? null : getItemAt(index);
		if (item != null && checked.contains(item))
		{
			checked.removeElement(item);
			// After unchecking, the model shows the new last checked item, or nothing.
			super.setSelectedItem(getSelectedItem());
			repaint();
		}
		else
			setSelectedItem(item);
	}

	/** Checks the item (null checks nothing). */
	public void setSelectedItem(Object item)
	{
		// Strings and repeats are not added, but the model still selects them, so the placeholder
		// can show.
		if (item != null && !(item instanceof String) && !checked.contains(item))
			checked.addElement(item);
		super.setSelectedItem(item);
		repaint();
	}

	public Object getSelectedItem()
	{
		// The model's own selection is ignored, so a chosen placeholder reads as null.
		return checked.isEmpty() ? null : checked.lastElement();
	}

	/** The popup takes its width from the size of the box, so it reports the popup width when larger. */
	public Dimension getSize()
	{
		Dimension d = super.getSize();
		d.width = Math.max(d.width, popupWidth);
		return d;
	}

	private class CheckRenderer extends JCheckBox implements ListCellRenderer
	{
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus)
		{
			setText(value instanceof PropertyInfo ? String.valueOf(((PropertyInfo) value).getAttribute("name"))
					: value == null ? "" : value.toString());
			// The check mark comes from checked, not from the list's selection.
			setSelected(value != null && checked.contains(value));
			setFont(list.getFont());
			setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
			setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
			return this;
		}
	}
}
