package com.neusoft.uniflow.partcpdef.client;

import com.neusoft.graphics.gui.FigureStyleInfo;
import com.neusoft.graphics.gui.NodeStyleInfo;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.style.StyleHandler;
import com.neusoft.graphics.util.StringUtil;
import com.neusoft.uniflow.procdef.Node.NWProcNode;
import com.neusoft.uniflow.util.NWFigureProperties;
import com.neusoft.uniflow.util.NWPropertyInfo;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

public class MonitorNode extends NWProcNode {
	
	public MonitorNode() {
		this( new NWFigureProperties() );
	}
	
	public MonitorNode( PropertyInfo props ) {
		super( props );
	}
	

	public MonitorNode(NWPropertyInfo properties) {
		super( properties );
	}
	/**
	 * Draws the node icon, its text and, when selected, a translucent highlight.
	 */
	public void draw(Graphics graphics, AffineTransform xform) {
		Rectangle box = getDisplayBox();
		NodeStyleInfo style = (NodeStyleInfo) getStyleInfo();
		
		Graphics2D g2 = (Graphics2D)graphics;
		
		//Draw foreground function icon.
		Image icon = style.getIcon();
		if( icon != null )
		{
			// The icon is drawn at the box's top-left corner at its natural size.
			g2.drawImage( icon, box.x, box.y, null );
		}
		textFigure.setBackground( getFillColor() );
		textFigure.setForeground( getTextColor() );
		textFigure.draw( graphics, xform );

		//if selected draw bounds indicator
		if ( getStyleType().equals( "selected" ) ) {
			// The highlight covers the bounds grown by 4 pixels on every side. A 100x40 box
			// becomes 108x48, starting 4 pixels up and to the left.
			Rectangle rect = getBounds();	  
			rect.grow( 4, 4 );
 	    	
			g2.getStroke();
		   
			Composite oldComposite = g2.getComposite();		   
			// Painted at 25% opacity over what has already been drawn, so the node stays visible
			// under the highlight.
			g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 0.25f ) );
 	    	
			g2.setColor( getSelectedColor() );
	   		       	
			g2.fillRect( rect.x, rect.y, rect.width, rect.height);
		   
			// The saved composite is put back so that later drawing is not made translucent.
			g2.setComposite( oldComposite );
		}
	}
	
	public FigureStyleInfo getStyleInfo() {
		// A missing style becomes the text "null" instead of throwing.
		String styleName = String.valueOf( getAttribute( "style" ) );
		 
		return StyleHandler.getInstance().getNodeStyleInfo( styleName, "" );
		
	}
	
	/**
	 * Returns color of the figure's box relying on its status.
	 */
	private Color getFillColor() {
		String stateName = MonitorUtil.getStateName( this );
		// The colour comes from an applet parameter named after the state, for example
		// "running.fillColor".
		return StringUtil.getColor( getAppletParameter( stateName + ".fillColor" ) );
	}
	
	private String getAppletParameter( String propName ) {
		// Needs the MonitorApplet singleton to be running; parameters are read again each time a
		// node is drawn.
		return MonitorApplet.getInstance().getParameter( propName );
	}
	
	/**
	 * Gets the color of the text in the node, according to its status.
	 */
	private Color getTextColor() 
	{
		String stateName = MonitorUtil.getStateName( this );
		String propertyValue = getAppletParameter( stateName + ".textColor" );
		
		return StringUtil.getColor(propertyValue);
	}
	
	/**
	 * Gets the color of the node when selected, retrieves from system applet params.
	 */
	private Color getSelectedColor() {
		return StringUtil.getColor( getAppletParameter( "selectedColor" ) );
	}
}
