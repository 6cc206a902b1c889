/*
 * Keeps the dialog's script button in step with the participant list: for any reported change
 * (entries added, removed or changed) the button is enabled exactly when the dialog reports a
 * participant selected, and disabled otherwise.
 */
package com.neusoft.uniflow.partcpdef.propDlg;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

class ParticipantListListener implements ListDataListener
{
	private ProcParticipantDlg dlg = null;

	public ParticipantListListener(ProcParticipantDlg dlg)
	{
		this.dlg = dlg;
	}

	public void intervalAdded(ListDataEvent e)
	{
		if (dlg.isParticipantSelected())
		{
			dlg.setScriptButton(true);
		}
		else
		{
			dlg.setScriptButton(false);
		}
	}

	public void intervalRemoved(ListDataEvent e)
	{
		if (dlg.isParticipantSelected())
		{
			dlg.setScriptButton(true);
		}
		else
		{
			dlg.setScriptButton(false);
		}
	}

	public void contentsChanged(ListDataEvent e)
	{
		if (dlg.isParticipantSelected())
		{
			dlg.setScriptButton(true);
		}
		else
		{
			dlg.setScriptButton(false);
		}
	}

}
