/*
 * Walks every figure of a graphic view and records missing assignments into a ProcCheckView.
 * Manual nodes need a non-empty participant attribute and automatic nodes a non-empty application
 * attribute; each violation is reported with the figure as its source, and other node types are
 * not checked. The result is true only when no figure fails, in which case a single valid-process
 * message with a null source is reported instead.
 */
package com.neusoft.uniflow.partcpdef.check;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.util.ResourceHandler;

public class ProcValidationCheck
{
   GraphicView view = null;
   private ProcCheckView checkView;
   
   public ProcValidationCheck( GraphicView view, ProcCheckView checkView )
   {
      this.view = view;
      this.checkView = checkView;
   }
   
   public boolean validatedCheck()
   {
      boolean validated = true;
      
      FigureEnumeration figures = view.graphic().figures();
      while( figures.hasMoreElements() )
      {
         Figure figure = figures.nextFigure();
         
         // Each figure is expected to carry a type attribute, since toString is called on it
         // directly.
         if( figure.getAttribute( "type" ).toString().equals( "MANUALNODE" ) )
         {
            String partcpt = ( String ) figure.getAttribute( "participant" );
            // Both null and the empty string count as missing, so a node whose participant was
            // cleared is also flagged.
            if( partcpt == null || partcpt.equals( "" ) )
            {
               String message = ResourceHandler.getResource( "CHECK_MANUALNODE_SHOULDHAVE_PARTICIPANT" )
                             + ": " + figure.toString();
               this.checkView.ReportError( message, figure );
               // The loop continues after a failure so every offending node is listed; e.g. two
               // manual nodes and one automatic node, all unassigned, give three messages and
               // false.
               validated = false;
            }
         }
         else if( figure.getAttribute( "type" ).toString().equals( "AUTONODE" ) )
         {                   
            String app = ( String ) figure.getAttribute( "application" );
            if( app == null || app.equals( "" ) )
            {
               String message = ResourceHandler.getResource( "CHECK_AUTONODE_SHOULDHAVE_APPLICATION" )
                                   + ": " + figure.toString();
               this.checkView.ReportError( message, figure );
               validated = false;
            }
         }
      }
      
      if(validated) {
         this.checkView.ReportError( ResourceHandler.getResource( "VALID_PROC" ), null );
      }
      
      return validated;
   }
   
   public boolean validatedChkNode()
   {
      return true;
   }
   
   
   /*
   * There are errors detected on the checked objects.
   */

  public void ReportError( String message, Object source )
  {
     CheckError error = new CheckError( source, message );
     
  }
   
   public String IMAGE;
}
