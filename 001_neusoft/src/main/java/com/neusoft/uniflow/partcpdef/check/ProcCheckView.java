/*
 * Shows the results of a process-graph validation in a collapsible list panel. setCheckView builds
 * a ProcValidationCheck bound to the given view and to this panel, and must run before
 * checkValidation, since the validation field is created only there. checkValidation reveals the
 * panel, empties the list and runs the check, which calls back into ReportError for each message.
 * Two arrow labels in a top bar switch the list between shown and hidden through
 * ViewToggleListener.
 */
package com.neusoft.uniflow.partcpdef.check;

import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.util.ResourceHandler;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.LayoutManager;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ProcCheckView extends JPanel implements ListSelectionListener
{
   GraphicView graphicView = null;
   
   private JList checkList;
   private DefaultListModel listModel;
   private ProcValidationCheck validation;
   private JPanel buttonPanel = null;
   private JScrollPane scrollPane = null;
   
   public ProcCheckView( LayoutManager layout )
   {
      super( layout );
      listModel = new DefaultListModel();
      checkList = new JList( listModel );
      checkList.setFont( new Font( "", Font.PLAIN, 12 ) );
      scrollPane = new JScrollPane(checkList);
      // Replaces the layout passed to the constructor, so the NORTH and CENTER placement below
      // always uses a BorderLayout.
      this.setLayout( new BorderLayout() );
      buttonPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
      
      JLabel showLabel = new ImageLabel( "com/neusoft/uniflow/partcpdef/images/upwards.gif" );
      showLabel.setToolTipText( ResourceHandler.getResource( "CHECK_SHOW" ) );
      showLabel.addMouseListener( new ViewToggleListener( scrollPane, buttonPanel, "show" ));
      // Starts hidden because the list starts expanded, so only the hide arrow is offered at
      // first.
      showLabel.setVisible( false );
      
      JLabel hideLabel = new ImageLabel( "com/neusoft/uniflow/partcpdef/images/adown.gif" );
      hideLabel.setToolTipText( ResourceHandler.getResource( "CHECK_HIDE" ) );
      hideLabel.addMouseListener( new ViewToggleListener( scrollPane, buttonPanel, "hide" ) );
      
      // Order matters: index 0 is the show label and index 1 the hide label, as read by
      // showCheckView and ViewToggleListener.
      buttonPanel.add( showLabel );
      buttonPanel.add( hideLabel );

      this.add( buttonPanel, BorderLayout.NORTH );
      this.add( scrollPane, BorderLayout.CENTER );
      
      // The whole panel stays hidden until showCheckView is first called.
      this.setVisible( false );
      checkList.addListSelectionListener( this );
   }
   
   
   public void setCheckView( GraphicView view )
   {
      graphicView = view;
      
      validation = new ProcValidationCheck( graphicView, this );
   }
   
   public void valueChanged( ListSelectionEvent evt )
   {
   }
   
   /*
	* There are errors detected on the checked objects.
	*/

   public void ReportError( String message, Object source )
   {
      CheckError error = new CheckError( source, message );
      
      // Appends at the end, so messages appear in the order the check reports them; the list
      // renders each through CheckError.toString.
      int index = listModel.getSize();
      listModel.add( index, error );
   }
   
   /*
    * Check the graphic model to determine it's validated or not.
    */
   
   public boolean checkValidation( ) 
   {
      this.showCheckView();
      // Cleared after showing and before validating so results from an earlier run never mix with
      // the new ones.
      listModel.clear();
      return validation.validatedCheck();
      
   }
   
   public void showCheckView()
   {
      // Hiding and then reshowing the panel around the child visibility changes makes its parent
      // lay it out again.
      this.setVisible( false );
      buttonPanel.getComponent( 0 ).setVisible( false );
      buttonPanel.getComponent( 1 ).setVisible( true );
      scrollPane.setVisible( true );
      this.setVisible( true );
   }
}
