/*
 * On any action event from the component it listens to, enables the script button if a participant
 * is selected and disables it otherwise.
 */
package com.neusoft.uniflow.partcpdef.propDlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParticipantSelectionListener implements ActionListener
{
	private ProcParticipantDlg dlg = null;

	public ParticipantSelectionListener(ProcParticipantDlg dlg)
	{
		this.dlg = dlg;
	}

	public void actionPerformed(ActionEvent e)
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
