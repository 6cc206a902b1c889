/*
 * Right-click menu of edit commands for one node in the MonitorApplet editor. Commands are added
 * only when exactly one figure is selected: node kind 0 gets participant and application entries,
 * kind 1 gets the application entry only, and any other kind or selection count yields an empty
 * menu. Each command calls back into the applet, and checkEnabled runs at construction and again
 * on every figure-selection change.
 */
package com.neusoft.uniflow.partcpdef.client;

import com.neusoft.graphics.action.CommandPopupMenu;
import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.events.FigureSelectionListener;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.util.ResourceHandler;

public class FWPopupMenu extends CommandPopupMenu implements FigureSelectionListener
{
	private MonitorApplet applet;
   /** 
    * Constructs the popup menu for the given figure type. */

   public FWPopupMenu( GraphicEditor editor ,int figType)
   {
		super( "" );
		// The editor must be a MonitorApplet; any other editor type fails this cast.
		applet = ( MonitorApplet ) editor;
		addCommands(figType);
		checkEnabled();
	}
	
	private void addCommands(int figType) {
        ResourceHandler.getInstance();
        int nSelections = applet.view().selectionCount();
        if ( nSelections == 1 ) {
           switch (figType) {
            /**
             * clicking on a manual node
             */ 
            case 0 :
			add( new AbstractCommand(ResourceHandler.getResource("WEBPROC_PARTICIPANT"), applet, true ) {
				public void execute() {
                  applet.editPartiValue();
				}
			} );
            addSeparator();
            add( new AbstractCommand(ResourceHandler.getResource("WEBPROC_APPLICATION"), applet, true ) {
               public void execute() {
                   applet.editAppValue();
               }
            } );
            break;
            /**
             * clicking on an automatic node
             */
            case 1 :
            add( new AbstractCommand(ResourceHandler.getResource("WEBPROC_APPLICATION"), applet, true ) {
               public void execute() {
                   applet.editAppValue();
               }
            } );
            break;
            
           }
        }
   }
    
    public void figureSelectionChanged(GraphicView graphicview) {
       checkEnabled();
    }
}
