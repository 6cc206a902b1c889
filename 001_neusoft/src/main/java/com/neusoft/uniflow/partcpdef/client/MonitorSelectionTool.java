/*
 * Mouse tool for the process graph in MonitorApplet that ties selection, node editing, validation
 * and the node popup menu to mouse events. mouseDown and mouseUp split each event the same way: a
 * right-button event selects on press and opens FWPopupMenu on release, a double click selects on
 * press and edits or validates on release, and a plain click selects and then gathers the node's
 * visible properties and related data into '#'-joined strings. Editing and validation go through
 * MonitorApplet.getInstance(), while the popup path uses the editor given to the constructor.
 */
package com.neusoft.uniflow.partcpdef.client;

import com.neusoft.graphics.action.Command;
import com.neusoft.graphics.basic.AbstractTool;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.uniflow.partcpdef.action.SaveProcCommand;
import com.neusoft.uniflow.partcpdef.entities.ProcessDef;
import com.neusoft.uniflow.partcpdef.entities.RelData;
import com.neusoft.uniflow.util.NWPropertyInfo;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class MonitorSelectionTool extends AbstractTool {
   private Command showProcCommand;
   private MonitorApplet applet = null;
   
	public MonitorSelectionTool(GraphicEditor editor) {
		super(editor);
		// The editor must be a MonitorApplet; the popup path reads its flags through this field.
		applet = ( MonitorApplet ) editor;
      showProcCommand = new SaveProcCommand( "showProc", editor );
	}
   /**
    * mouseDown
    */
   public void mouseDown( MouseEvent evt, int x, int y ) 
   {
      Figure figure = view().graphic().findFigure( x, y );

      // Compares the whole modifier mask, so a right click with a modifier key held fails this
      // test and is handled as a plain press.
      if( evt.getModifiers() == MouseEvent.BUTTON3_MASK )
      {
         if ( figure != null ) {
            // A figure already in the selection is left as is, so right-clicking inside a
            // multi-selection keeps it; empty space clears the selection.
            if ( !view().isFigureSelected( figure ) ) {
               view().clearSelection();
               view().addToSelection( figure );
            } 
         } else {
            view().clearSelection();
         }
      }
      else if ( evt.getClickCount() == 2 )
      {
         if ( figure != null ) {
            if ( !view().isFigureSelected( figure ) ) {
               view().clearSelection();
               view().addToSelection( figure );
            } 
         } else {
            view().clearSelection();
         }
      }
      else
      {
         if ( !view().isFigureSelected( figure ) )
         {
            // The clear runs while the view's selection-adjusting flag is set, and the new figure
            // is added only after the flag is reset.
            view().setFigureSelectionAdjusting( true );
            view().clearSelection();
            view().setFigureSelectionAdjusting( false );
            view().addToSelection( figure );
         }
         handleMouseDown( evt, x, y );
      }
   }
   /**
    * mouseDrag
    */
   public void mouseDrag( MouseEvent evt, int x, int y ) 
   {
   }
   /**
    * mouseUp
    */
   public void mouseUp( MouseEvent evt, int x, int y ) 
   {
      // Uses the same tests as mouseDown, so a press and its release take matching branches.
      if( evt.getModifiers() == MouseEvent.BUTTON3_MASK )
      {
         handlePopupMenu( evt, x, y );
      }
      else if ( evt.getClickCount() == 2 )
      {
         handleMouseDoubleClick( evt, x, y );
      }
      else
      {
         // Plain releases run the base tool's handling first, then the handleMouseUp and
         // handleMouseClick hooks.
         super.mouseUp( evt, x, y );
         handleMouseUp( evt, x, y );
         handleMouseClick( evt, x, y );
      }
   }
   /**
    * handleMouseDown
    */
   protected void handleMouseDown( MouseEvent evt, int x, int y )  
   {
      // Starts from the whole graphic's properties and switches to the hit figure; nothing further
      // happens when the press hit empty space.
      PropertyInfo props = view().graphic();
      Figure sel = view().graphic().findFigure( x, y );
      if( sel != null )
      {
         props = sel;
      }
      
      if( sel == null )
         return;         
      
       
      if( sel.getAttribute( "type" ).toString().equals( "AUTONODE" ) )
         MonitorApplet.getInstance().showAppTitle();
      
      boolean firstPro = true;
      new StringBuffer().append( props.getValue( "type" ) ).toString();
      StringBuffer proDisName = new StringBuffer();
      StringBuffer proDisVal = new StringBuffer();
      // Visible properties become two parallel strings, names and values, with the separator only
      // between items; e.g. properties A, B and C where C is level 3 give "A#B" and "a#b". The
      // cast requires the properties object to be an NWPropertyInfo.
      String[] visibleNames = props.getVisiblePropertyNames();
      for( int i = 0; i < visibleNames.length; ++ i ){
         // properties of level 3 are not collected
         if ( ((NWPropertyInfo)props).getLevel( visibleNames[i] ) == 3 ) {
            continue;
         }
         Object proVal = props.getValue( visibleNames[ i ] );
         if ( firstPro) {
            firstPro = false;
            proDisName.append ( props.getPropertyDisplayName( visibleNames[ i ] ) );
            proDisVal.append( proVal );
         } else {
            proDisName.append ( MonitorConstants.SPERATER );
            proDisName.append ( props.getPropertyDisplayName( visibleNames[ i ] ) );
            proDisVal.append ( MonitorConstants.SPERATER );
            proDisVal.append( proVal );
         }
      }
      
      Vector relDatas = null;
      ProcessDef processDef = ( ( MonitorApplet ) view().editor() ).getProcessDef();
      if( processDef == null )
         return;
      
      // No selection takes the process-wide related data, a selected node takes its activity's
      // data looked up by figure ID, and a link leaves the list null so both strings stay empty.
      if( view().selectionCount() == 0 )
      {
         relDatas = processDef.getRelDataList();
      }
      else if( !( sel instanceof Link ) )
         relDatas = processDef.getActivityByID(sel.getID()).getRelDataList();
  
         
      StringBuffer datasName = new StringBuffer();
      StringBuffer datasVal = new StringBuffer();
      if( relDatas != null )
      {
         for( int i = 0; i < relDatas.size(); ++ i )
         {
            RelData relData = ( RelData )relDatas.get( i );
            // The separator follows every item but the last, so three items give "n1#n2#n3".
            if( i < relDatas.size() - 1 )
            {
               datasName.append( relData.getProp( "name" ) );
               datasName.append( MonitorConstants.SPERATER );
               datasVal.append( relData.getProp( "value" ) );
               datasVal.append( MonitorConstants.SPERATER );
            }
            else
            {
               datasName.append( relData.getProp( "name" ) );
               datasVal.append( relData.getProp( "value" ) );
            }
         }
      }
   }
   /**
    * handleMouseUp
    */
   protected void handleMouseUp( MouseEvent evt, int x, int y ) 
   {
    
   }
   /**
    * handleMouseClick
    */
   protected void handleMouseClick( MouseEvent evt, int x, int y ) 
   {
   }
   /**
    * handleMouseDoubleClick
    */
   protected void handleMouseDoubleClick( MouseEvent evt, int x, int y ) 
   {
      Figure fig = view().graphic().findFigure( x, y );

      // Manual nodes open the participant editor and automatic nodes the application editor; other
      // figure types do nothing, and double-clicking empty space runs the process validation
      // check.
      if( fig != null )
      {
         if( fig.getAttribute( "type" ).toString().equals( "MANUALNODE" ) )
         {
            MonitorApplet.getInstance().editPartiValue();
            return;
         }

         if( fig.getAttribute( "type" ).toString().equals( "AUTONODE" ) )
         {                   
            MonitorApplet.getInstance().editAppValue();
            return;
         }
      }
      else
      {
         MonitorApplet.getInstance().validationCheck();
         return;
      }
   }
   protected void handlePopupMenu( MouseEvent evt, int x, int y)
   {
      // Guards run in order: the applet's control flag, its popup permission, then a figure under
      // the pointer; any failing guard shows nothing.
      if( !applet.isAppControl )
         return;
      
      Figure fig = graphic().findFigure(x, y);
      if(!applet.isCanPopupable())
         return; 
      if(fig == null)
         return;
      String figType = (String)(fig.getAttribute("type"));
      // Maps manual nodes to popup kind 0 and automatic nodes to kind 1, matching FWPopupMenu; the
      // position comes from the event, relative to its component.
      if(figType.equals("MANUALNODE") )
      {
         showPopupMenu(evt.getX(), evt.getY(), evt.getComponent(), 0);
      }
      else if(figType.equals("AUTONODE") )
      {
         showPopupMenu(evt.getX(), evt.getY(), evt.getComponent(), 1);
      }
      else
      {
         return;
      }
	}
   
   protected void showPopupMenu( int x, int y, Component comp, int figType )
   {
      JPopupMenu popup = new FWPopupMenu( applet ,figType);
      Point pt = new Point( x, y );
      // The menu is placed in screen coordinates, then pulled back to keep a 20-pixel margin from
      // the right and bottom screen edges; e.g. screen width 1280, menu width 200, point x 1150:
      // 1350 exceeds 1260, so x becomes 1060.
      SwingUtilities.convertPointToScreen( pt, comp );
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension popupSize = popup.getPreferredSize();
      if ( pt.x + popupSize.width > screenSize.width - 20 )
         pt.x = screenSize.width - popupSize.width - 20;

      if ( pt.y + popupSize.height > screenSize.height - 20 )
         pt.y = screenSize.height - popupSize.height - 20;
      
      popup.setInvoker( comp );
      popup.setLocation( pt );
      popup.setVisible( true );
   }

}
