/*
 * Pairs a validation message with its source object; toString yields just the message for list
 * display.
 */
package com.neusoft.uniflow.partcpdef.check;

class CheckError
{
   public CheckError( Object source, String message )
   {
      this.message = message;
      this.source = source;
   }
   
   public String toString()
   {
      return this.message;
   }
   
   public String message = null;
   public Object source = null;
}
