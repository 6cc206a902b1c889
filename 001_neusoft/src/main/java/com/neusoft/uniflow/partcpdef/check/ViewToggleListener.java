/*
 * Collapses or expands the check list when its arrow label is clicked. Hide mode shows the show
 * label and hides the hide label and the list; show mode does the reverse. Only mouseClicked acts.
 */
package com.neusoft.uniflow.partcpdef.check;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

//Mouse Listenser implementation.

class ViewToggleListener implements MouseListener
{
   JScrollPane scrollPane = null;
   JPanel panel = null;
   String mode = "";
   
   public ViewToggleListener( JScrollPane scrollPane, JPanel panel, String mode )
   {
      this.scrollPane = scrollPane;
      this.panel = panel;
      this.mode = mode;
   }
   
   
   public void mouseClicked( MouseEvent evt )
   {
      // Labels are taken by position: 0 is show and 1 is hide, matching the order ProcCheckView
      // adds them.
      if( mode.equals( "hide" ) )
      {
         panel.getComponent( 1 ).setVisible( false );
         panel.getComponent( 0 ).setVisible( true );
         scrollPane.setVisible( false );
         // Turning the first child of the scroll pane's parent (the button bar in ProcCheckView)
         // off and on invalidates that parent so it lays out again with the list's new visibility.
         scrollPane.getParent().getComponent( 0 ).setVisible( false );
         scrollPane.getParent().getComponent( 0 ).setVisible( true );
      }
      if( mode.equals( "show" ) )
      {
         panel.getComponent( 0 ).setVisible( false );
         panel.getComponent( 1 ).setVisible( true );
         scrollPane.setVisible( true );
         scrollPane.getParent().getComponent( 0 ).setVisible( false );
         scrollPane.getParent().getComponent( 0 ).setVisible( true );
      }
   }
   
   public void mousePressed( MouseEvent evt )
   {
   }
   
   public void mouseReleased( MouseEvent evt )
   {
      
   }
   
   public void mouseEntered( MouseEvent evt )
   {
      
   }
   
   public void mouseExited( MouseEvent evt )
   {
      
   }
}
