package com.neusoft.uniflow.partcpdef.propDlg;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Enables the script button exactly when the dialog reports a selected participant,
 * each time the mouse leaves or is released on the component.
 */
class ParticipantMouseListener extends MouseAdapter
{
	private ProcParticipantDlg dlg = null;

	public ParticipantMouseListener(ProcParticipantDlg dlg)
	{
		this.dlg = dlg;
	}

	public void mouseReleased(MouseEvent e)
	{
		dlg.setScriptButton(dlg.isParticipantSelected());
	}

	/**
	 * Checked on exit too, so the button catches up even when the release lands elsewhere.
	 */
	public void mouseExited(MouseEvent e)
	{
		dlg.setScriptButton(dlg.isParticipantSelected());
	}
}
