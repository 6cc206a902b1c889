/*
 * Runs as an applet that loads one process definition from a servlet, draws its activities and
 * transitions as a graph of figures, and lets the user view and edit the participants of manual
 * nodes, the applications of nodes and the process monitor. init derives the servlet URL from the
 * code base and applet parameters, builds the toolbar and view, and then fetches the process, the
 * organization and the application list over HTTP. Selection changes in the view decide which
 * toolbar fields are visible. They also set the shared selectedFigure, which the edit dialogs
 * read. Dialog results are written back into both that figure and the ProcessDef, and a modified
 * flag records edits for SaveProcCommand.
 */
package com.neusoft.uniflow.partcpdef.client;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.themes.glass.GlassTheme;
import com.neusoft.graphics.action.CommandButton;
import com.neusoft.graphics.action.NormalSizeCommand;
import com.neusoft.graphics.action.Tool;
import com.neusoft.graphics.action.ZoomInCommand;
import com.neusoft.graphics.action.ZoomOutCommand;
import com.neusoft.graphics.basic.AbstractCommand;
import com.neusoft.graphics.events.GraphicViewChangeListener;
import com.neusoft.graphics.events.PaletteListener;
import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.FigureStyleInfo;
import com.neusoft.graphics.gui.Graphic;
import com.neusoft.graphics.gui.GraphicEditor;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.gui.Link;
import com.neusoft.graphics.gui.PaletteComponent;
import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.layout.Layout;
import com.neusoft.graphics.style.StyleHandler;
import com.neusoft.graphics.util.Iconkit;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.uniflow.graphlayout.NWProcHierarchicalLayout;
import com.neusoft.uniflow.orgdef.Entity.NWOrgWhole;
import com.neusoft.uniflow.orgdef.IO.NWOrgXMLStorageFormat;
import com.neusoft.uniflow.partcpdef.action.SaveProcCommand;
import com.neusoft.uniflow.partcpdef.beans.IconMgr;
import com.neusoft.uniflow.partcpdef.check.ProcCheckView;
import com.neusoft.uniflow.partcpdef.entities.Activity;
import com.neusoft.uniflow.partcpdef.entities.Application;
import com.neusoft.uniflow.partcpdef.entities.EntityProps;
import com.neusoft.uniflow.partcpdef.entities.ProcessDef;
import com.neusoft.uniflow.partcpdef.entities.Transition;
import com.neusoft.uniflow.partcpdef.entityRefs.ProcPartcptRef;
import com.neusoft.uniflow.partcpdef.propDlg.ProcOrgPtcptDlg;
import com.neusoft.uniflow.partcpdef.propDlg.ProcParticipantDlg;
import com.neusoft.uniflow.partcpdef.propDlg.ProcProgramDlg;
import com.neusoft.uniflow.procdef.Graphic.NWProcGraphic;
import com.neusoft.uniflow.util.NWProperty;
import com.neusoft.uniflow.util.NWPropertyDescription;
import com.neusoft.uniflow.util.NWPropertyInfo;
import com.neusoft.uniflow.util.NWStringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.geom.AffineTransform;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.EventListenerList;

/**
 * 公共通信传达者
 */
public class MonitorApplet extends JApplet implements GraphicEditor, PaletteListener, Runnable{
	/**
	 * When true, getParameter(key, def) reads JVM system properties instead of applet parameters;
	 * nothing in this class sets it, so it stays false.
	 */
	boolean useSystemProperties = false;

	/**
	 * Base servlet URL built by resolveServletPath; it stays null when the servletPath parameter
	 * is absent, and every request is formed by appending a query string to it.
	 */
	private String webServerURL=null;
	/**
	 * These defaults are replaced in init from the code base URL before resolveServletPath runs,
	 * which is why init sets them first.
	 */
	private String serverHost="localhost";
	private int    serverPort=8080;
	
	protected Tool            fTool;
	protected GraphicView     fView;
	protected PaletteComponent defaultPaletteComponent, selectedPaletteComponent;
	protected JToolBar        actions;
	protected String          fApplicationName;
	
	private final EventListenerList   listenerList        = new EventListenerList();
	private SaveProcCommand saveCommand      = null;
	
	/**
	 * Last URL connection opened; request, loadApplications and loadOrganization each overwrite
	 * it.
	 */
	private URLConnection       con = null;
	
	private ProcessDef          processDef = null;
	/**
	 * Static, so the value is shared by every MonitorApplet in the same class loader. It holds the
	 * single selected node, or the whole process graphic when zero or several figures are
	 * selected, and the edit methods act on whatever it holds.
	 */
	private static Figure       selectedFigure = null;
	private static NWOrgWhole   orgWhole = null;
	private JTextField			participantField	= null;
	private JTextField          monitorField        =null;
	private JTextField			applicationField	= null;
	private CommandButton		participantButton   = null;
	private CommandButton		applicationButton   = null;
	private CommandButton		spareButton   = null;
	private CommandButton       monitorButton       = null;
	private static ProcCheckView checkView = null;
	/**
	 * Only the first entry is used, by loadResources, to form the style path under data/styles/.
	 */
	private static String[] styleFiles = {"partcpdef.xml"};
	private static MonitorApplet instance = null;
	private Vector              applications=null;
	/**
	 * Starts true. setChange and setMofifyFlag change it, and isModify reports it.
	 */
	private boolean 			modified = true;
	public boolean				isAppControl = false;

	/*
	 *
	 * 公共通信传达者的instance
	 */
	public static MonitorApplet getInstance(){
		// Set in init, so this returns null until the applet has been initialised; a later init
		// replaces it.
		return instance;
	}
	/**
	 * The order of steps matters: resources and icons load before any UI is built; host and port
	 * are fixed before resolveServletPath uses them; isAppControl is read before initComponents
	 * because createActions checks it; and the view exists before loadGraphic's result is passed
	 * to setGraphic. A failure in any step after the look and feel is printed, and the steps after
	 * it are skipped.
	 */
	public void init() {
		try {
			GlassTheme theme = new GlassTheme(); 
			UIManager.setLookAndFeel(new AlloyLookAndFeel(theme));
	 		UIManager.put("MenuItem.font",new Font("",Font.PLAIN,13));		
		} 
		catch (UnsupportedLookAndFeelException exc) {
			exc.printStackTrace();
		}

		try{
			instance = this;
			new Iconkit(this);
			loadResources();

			URL      url =     getCodeBase();
			if(url == null){
				serverHost = "localhost";
				serverPort = 8080;
			} else {
				serverHost = url.getHost();
				serverPort = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
			}
			resolveServletPath();
			if("true".equals(this.getParameter("appControl")))
				this.isAppControl = true;
			initComponents();
			Graphic g = loadGraphic(getParameter("processID"));
			if(g!=null)
				setGraphic(g);
			loadOrganization();
			loadApplications();
			view().addToSelection(null);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void resolveServletPath(){
        String servletPath = getParameter("servletPath");
        if(servletPath != null){
			servletPath = servletPath.trim();
			if(servletPath.startsWith("http://")){
				webServerURL = servletPath;
			} else {
				StringBuffer sb = new StringBuffer("http://");
				sb.append(serverHost)
				  .append(":")
				  .append(serverPort)
				  .append(servletPath);
				webServerURL = sb.toString();
			}
        }
    }
	
	/**
	 * DESC:loadResources from server and register
	 */
	private void loadResources(){
		// Resources are loaded first because the property description path below depends on the
		// "language" resource value. Any failure is only printed, so later lookups run against
		// whatever was loaded.
		try{
			/*load resource and init icon*/
			ResourceHandler.getInstance().loadResource("com/neusoft/uniflow/partcpdef/resources/resource.xml", this.getCodeBase());
			IconMgr.getInstance().loadIcon();
			/*load styles*/
			StringBuffer sb = new StringBuffer("data/styles/");
			sb.append(styleFiles[0]);
			StyleHandler.getInstance().init(this.getCodeBase(), sb.toString());
			/*load property description*/
			sb = new StringBuffer("data/props/");
			sb.append(ResourceHandler.getResource("language")).append("/proc_prop.xml");
			NWPropertyDescription.getInstance().load(sb.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
        
	/** Returns the value of a property. */
    public String getParameter(String key, String def) {
    	// Falls back to def when the parameter is absent, so callers can supply a default.
    	return (useSystemProperties) ? System.getProperty(key,def) : (getParameter(key) != null ? getParameter(key) : def);
	}
	/** Returns a Short applet description. */
    public String getAppletInfo() {
    	return "Applet Information";
	}
	/** An old single-buffered AWT thing. */
    public void update(Graphics g) {
		paint(g);
	}
	/** Returns parameter info. */
    public String[][] getParameterInfo() {
         return null;
    }

	public ProcessDef getProcessDef(){
		return processDef;
	}

	public void run(){
	}

	public NWOrgWhole getOrgWhole(){
		return orgWhole;
	}
	/**
	 * Sets processDef as a side effect even when no graphic is built; the result is null when the
	 * servlet returns nothing or building fails, and in that case the error message is shown in a
	 * dialog.
	 */
	public Graphic loadGraphic(String processID){
		Graphic g = null;
		try{
			processDef = (ProcessDef)request("getprocdef", processID);
			if(processDef!=null)
				g = buildGraphic(processDef);
		}catch(Exception e){
			JOptionPane.showMessageDialog(this, e.getMessage());
			e.printStackTrace();
		}
		return g;
	}

 	/**
	* mutual with servlet
	* @param command getprocdef,getDelegateServerUrl
	* @param param
	* @return the object sent by the servlet
	*/
	public Object request(String command, String param){
	    // The servlet replies with a serialized char type tag followed by an object. Tag '1' or
	    // DELEGATESERVER returns that object; ERRPR_MSG_DATA shows the object in a message dialog
	    // and returns null, and so does any other tag or an exception. The stream is always closed
	    // in finally.
	    ObjectInputStream in = null;
		try {
			String webURL = "";
			if(command.equals("getprocdef")){
				// Only the commands getprocdef and getDelegateServerUrl build a URL; for any other
				// command webURL stays empty and opening it fails, which yields null through the
				// catch.
				webURL = webServerURL + "?command=" + command + "&processID=" + param + "&versionName=" + URLEncoder.encode(getParameter("versionName"));
			}
			if(command.equals("getDelegateServerUrl")){
				webURL = webServerURL + "?command=" + command;
			}
			con = (new URL(webURL)).openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestProperty("Content-Type", "application/octet-stream");
			in = new ObjectInputStream(con.getInputStream());
            char type = in.readChar();
            if(type == '1') {
            	return in.readObject();
            } else if(type == MonitorConstants.DELEGATESERVER) {
            	return in.readObject();
            } else if(type == MonitorConstants.ERRPR_MSG_DATA) {
            	JOptionPane.showMessageDialog(this, in.readObject());
            }
		} catch (Exception exc) {
			JOptionPane.showMessageDialog(this, exc.getMessage());
			exc.printStackTrace();
		} finally {
			try { if(in != null) in.close(); } catch (Exception e) {}
		}
		return null;
	}
	
	/**
	 * Returns "-n-" when the category parameter is missing, so the loadparti query always carries
	 * a category value.
	 */
	private String getCategory(){
		String category = this.getParameter("category");
		if(category == null)
			return "-n-";
		else
			return category;
	}
	
	/**
	 * Succeeds only when the Result header reads "true"; the body is then a serialized Vector of
	 * applications that getApplicationByID searches. Exceptions propagate to init.
	 */
	private String loadApplications() throws Exception{
		InputStream in=null;
		String result = "";
		con = (new URL(webServerURL + "?command=loadapplist4client")).openConnection();
		con.setDoInput(true);
		con.setDoOutput(true);
		con.setUseCaches(false);
		con.setRequestProperty("Content-Type", "application/octet-stream");
		result = readResult(con);//to get the result
		if(result != null && result.equals("true")){
			in = con.getInputStream();
			try{
				ObjectInputStream istream = new ObjectInputStream(in);
			    applications = (Vector)istream.readObject();
			}finally{
				in.close();
			}
		 }
		
		return result;
	}
	
	/**
	 * Reads the organization as XML into the static orgWhole when the Result header reads "true".
	 * Errors are shown in a dialog, yet the stream is still closed in finally; close failures
	 * propagate to the caller.
	 */
	private String loadOrganization() throws Exception{
		InputStream in=null;
		String result = "";
		try{
			con = (new URL(webServerURL + "?command=loadparti&category=" + getCategory())).openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestProperty("Content-Type", "application/octet-stream");
			result = readResult(con);//to get the result
			if(result != null && result.equals("true")){
				in = con.getInputStream();
			    orgWhole = new NWOrgXMLStorageFormat().restoreOrg(in);
			}
		}catch(Exception e){
			JOptionPane.showMessageDialog(this, e.getMessage());
		}finally{
			if(in != null) in.close();
		}
		return result;
	}
	
	/**
	 * A header whose text is "null" counts as absent. Otherwise its ISO-8859-1 bytes are decoded
	 * again in the platform default charset, which restores non-Latin text sent as raw bytes in an
	 * HTTP header. If re-decoding throws, the raw header is returned.
	 */
	private String readResult(URLConnection con){
		String header = con.getHeaderField("Result");
		if(header != null && header.equals("null"))
			header = null;
		String result = header;
		try{
			if(header != null){
				result = new String(header.getBytes("iso-8859-1"));
			}
		}catch(Exception e){}
		return result;
	}

	/**
	 * Activities are built and added before transitions, and kept in their own list, so that each
	 * transition can find its from and to figures by id when connectLink runs.
	 * MonitorUtil.verifyStyle is applied to activity figures only.
	 */
	private NWProcGraphic buildGraphic(ProcessDef procDef)throws Exception{
		NWPropertyInfo propInfo = buildPropertyInfo(procDef.getPropList(), "PROCESS");
		NWProcGraphic graphic = new NWProcGraphic(propInfo);
		Figure figure;
		Vector actList = procDef.getActList();
		Vector activityFigures = new Vector();
		if(actList != null){
			int count = actList.size();
			for (int i = 0; i<count; i++){
				figure = createFigure((Activity)actList.get(i));
                MonitorUtil.verifyStyle(figure);
				graphic.add(figure);
				activityFigures.add(figure);
			}
		}
		Vector tranList = procDef.getTransitionList();
		if(tranList != null){
			int count = tranList.size();
			for (int i = 0; i<count; i++){
				figure = createFigure((Transition)tranList.get(i));
				connectLink((Link)figure, activityFigures);
				graphic.add(figure);
			}
		}
		return graphic;
	}
	
	private NWPropertyInfo buildPropertyInfo(Hashtable props, String category){
		// Starts from the described properties of the category, such as "PROCESS", and fills them
		// from the entity's table.
		NWPropertyInfo info = NWPropertyDescription.getInstance().getPropertyInfo(category);
		String key;
		String value;
		for(Enumeration em = props.keys(); em.hasMoreElements();){
			key = (String)em.nextElement();
			value = props.get(key).toString();
			// Known attributes are converted to their declared type by MonitorUtil.getValue;
			// unknown keys are still kept as string properties, so no entity data is dropped.
			if(info.containAttribute(key))
				info.setValue(key, MonitorUtil.getValue(value,info.getType(key)));
			else{
				info.setProperty(key, new NWProperty(key, key, value, PropertyInfo.TYPE_STRING, true, true, false, "string", 3, -1));
			}
		}
		return info;
	}
	
	/**
	 * The entity's "type" picks the property category, and its "style" picks the figure class:
	 * styles whose name contains "line" go through the line style table and all others through the
	 * node table. The class named there must have a public constructor taking a PropertyInfo,
	 * which is invoked by reflection.
	 */
	private Figure createFigure(EntityProps entity) throws Exception{
		Hashtable props = entity.getPropList();
		String category = (String)entity.getProp("type");
		String style = (String)entity.getProp("style");
		NWPropertyInfo info = buildPropertyInfo(props, category);
		FigureStyleInfo styleInfo = null;
		if(style.indexOf("line") != -1){
			styleInfo = StyleHandler.getInstance().getLineStyleInfo(style, "");
		}else{
			styleInfo = StyleHandler.getInstance().getNodeStyleInfo(style, "");
		}
		Class propClass = PropertyInfo.class;
		Class figureClass = Class.forName(styleInfo.getClassName());
		Constructor c = figureClass.getConstructor(new Class[]{propClass});
		return (Figure) c.newInstance(new Object[]{info});
	}
	
	/**
	 * Ends whose id is not found stay unconnected. Found ends attach to the connector at (0,0) of
	 * the figure, and the link point is placed at the center of the figure's display box.
	 */
	private void connectLink(Link link, Vector sourceList){
		Figure start = getFigure((String)link.getAttribute("from"), sourceList);
		Figure end = getFigure((String)link.getAttribute("to"), sourceList);
		if(start != null){
			Rectangle startRec = start.getDisplayBox();
			link.setConnectStart(start.connectorAt(0, 0));
			link.basicStartPoint((int)startRec.getCenterX(), (int)startRec.getCenterY());
		}
		if(end != null){
			Rectangle endRec = end.getDisplayBox();
			link.setConnectEnd(end.connectorAt(0, 0));
			link.basicEndPoint((int)endRec.getCenterX(), (int)endRec.getCenterY());
		}
	}
	
	 /**
	  * Links in the list are skipped, so only node figures can match; returns the first figure
	  * whose id equals id, or null.
	  */
	 protected Figure getFigure(String id, Vector sourceList){
		Figure fig = null;
		for (int i = 0; i < sourceList.size(); i++){
			fig = (Figure) sourceList.get(i);
			if(fig instanceof Link)
				fig = null;
			else{
				if(fig.getID().equals(id))
					return fig;
					
			}
		}
		return null;
	}
	
	/**
	 * find the figure by id
	 * @param figureID
	 * @return
	 */
	private Figure findFigure(String figureID){
		// Searches the figures of the graphic currently in the view and returns the first one with
		// that id, or null.
		Figure result = null;
		FigureEnumeration fe = view().graphic().figures();
		while(fe.hasMoreElements()){
			Figure fig = fe.nextFigure();
			if(fig.getID().equals(figureID)){
				result = fig;
				break;
			}
		}
		return result;
	}
	
	
	/**
	 * Skips properties of level 3 and joins display names with MonitorConstants.SPERATER.
	 * getProcessPropValues applies the same filter in the same order, so names and values line up
	 * by position: with names a, b, c where b is level 3, the result is the display names of a and
	 * c, in that order, joined by one separator.
	 */
	public String getProcessPropNames(){
		PropertyInfo info = view().graphic();
		boolean isFirst = true;
		StringBuffer sb = new StringBuffer();
		String[] names = info.getVisiblePropertyNames();
		for(int i=0;i<names.length; i++){
			if(((NWPropertyInfo)info).getLevel(names[i]) != 3){
				if(isFirst){
					isFirst = false;
					sb.append(info.getPropertyDisplayName(names[i]));
				}else{
					sb.append(MonitorConstants.SPERATER);
					sb.append(info.getPropertyDisplayName(names[i]));
				}
			}
		}
		return sb.toString();
	}
	
	public String getProcessPropValues(){
		PropertyInfo info = view().graphic();
		boolean isFirst = true;
		StringBuffer sb = new StringBuffer();
		String[] names = info.getVisiblePropertyNames();
		for(int i=0;i<names.length; i++){
			if(((NWPropertyInfo)info).getLevel(names[i]) != 3){
				Object value = info.getValue(names[i]);
				if(isFirst){
					isFirst = false;
					sb.append(value);
				}else{
					sb.append(MonitorConstants.SPERATER);
					sb.append(value);
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Lists every visible property of the figure, with a separator between names but none after
	 * the last; an unknown id gives an empty string. getActivityPropValues walks the same names so
	 * its output pairs with this one.
	 */
	public String getActivityPropNames(String figureID){
		Figure fig = findFigure(figureID);
		StringBuffer sb = new StringBuffer();
		if(fig != null){
			String[] names = fig.getVisiblePropertyNames();
			for(int i = 0; i < (names.length-1); i++){
				sb.append(fig.getPropertyDisplayName(names[i]));
				sb.append(MonitorConstants.SPERATER);
			}
			sb.append(fig.getPropertyDisplayName(names[names.length-1]));
		}
		return sb.toString();
	}
	
	public String getActivityPropValues(String figureID){
		Figure fig = findFigure(figureID);
		StringBuffer sb = new StringBuffer();
		if(fig != null){
			String[] names = fig.getVisiblePropertyNames();
			for(int i = 0; i < (names.length-1); i++){
				sb.append(fig.getValue(names[i]));
				sb.append(MonitorConstants.SPERATER);
			}
			sb.append(fig.getValue(names[names.length-1]));
		}
		return sb.toString();
	}
	
	/**
	 * The old graphic is released before the new one is installed. The transform then shifts the
	 * view by minus the graphic's bounds origin, so that bounds at (120, 40) are drawn from (0,
	 * 0). Errors go to the applet status line.
	 */
	public void setGraphic(Graphic g) {
		try {
			view().graphic().release();
			view().setGraphic(g);
			
			if (g != null) {
				AffineTransform at = new AffineTransform();
				Rectangle rect = g.getBounds();
				at.translate(-rect.x, -rect.y);
				view().setTransform(at);
			}
		} catch (Exception exc) {
			this.showStatus("Error: " + exc.getMessage());
		}
	}
	
	/**
	 * The text fields must exist before open runs, because createActions adds them to the toolbar.
	 * Only monitorField starts visible, which matches the no-selection state of
	 * figureSelectionChanged.
	 */
	public void initComponents() {
		participantField	= new JTextField(10);
		monitorField        = new JTextField(10);
		applicationField	= new JTextField(10);
		participantField.setEditable(false);
		participantField.setFont(new Font("", Font.PLAIN, 12));
		participantField.setBackground(Color.WHITE);
		monitorField.setEditable(false);
		monitorField.setFont(new Font("", Font.PLAIN, 12));
		monitorField.setBackground(Color.WHITE);
		applicationField.setEditable(false);
		applicationField.setFont(new Font("", Font.PLAIN, 12));
		applicationField.setBackground(Color.WHITE);
		participantField.setVisible(false);
		applicationField.setVisible(false);

		open(createInitialGraphicView());
	}
	/**
	 * Installs the selection tool and the view first, because createContents and the check panel
	 * need view(). The check panel takes the south edge, and createContentPane then places the
	 * toolbar and the scrolled view in the center.
	 */
	protected void open(GraphicView graphicView) {
		getContentPane().setLayout(new BorderLayout());

		setTool(createSelectionTool(), "Selection");
		setView(graphicView);
		JComponent contents = createContents(view());
		/**
         * 增加验证情况到窗口底部
         */
		checkView = new ProcCheckView(new BorderLayout());
		getContentPane().add(checkView,BorderLayout.SOUTH);
		
		createContentPane(contents);
		setVisible(true);
		toolDone();
	}

	protected JButton createPartiButton(){
		JButton button = new JButton("set");
		button = createButton(new AbstractAction(""+"ProgressBarDemo.start_button") {
			public void actionPerformed(ActionEvent ev){
				
			}
		});
		return button;
	}

	private JButton createButton(Action action) {
        JButton b = new JButton("set");

        b.putClientProperty("ok", Boolean.TRUE);

        return b;
    }

	/**
	 * show Container in the center
	 * @param view
	 * @return
	 */
	protected JComponent createContents(GraphicView view) {
		// A view that is not an AWT Component cannot be placed in a scroll pane, so an empty panel
		// is used instead.
		if (view instanceof Component) {
			JScrollPane sp = new JScrollPane((Component)view);
			sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
			return sp;
		}
		return new JPanel();
	}
	/**
	 * create the contentPane
	 * @param contentPanel input para
	 */
	protected void createContentPane(JComponent contentPanel) {
		actions = new JToolBar();
		createActions(actions);
		
		JPanel toolPanel = new JPanel();
		toolPanel.setLayout(new BorderLayout());
		
		toolPanel.add(actions, BorderLayout.NORTH);
		toolPanel.add(contentPanel, BorderLayout.CENTER);
		
		toolPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		
		getContentPane().add(toolPanel, BorderLayout.CENTER);
	}
	
	protected Component createToolPalette() {
		JToolBar palette = new JToolBar();
		palette.setFloatable(false);
		palette.setOrientation(JToolBar.VERTICAL);
		palette.setMargin(new Insets(5, 0, 0, 0));
		return palette;
	}
	protected PaletteComponent getDefaultPaletteComponent() {
		return defaultPaletteComponent;
	}

	/**
	 * The order in which buttons are added matters: isCanPopupable reads component index 1, which
	 * is the layout button added second.
	 */
	protected void createActions(JToolBar tb) {
		AbstractCommand command = new AbstractCommand(ResourceHandler.getResource("MONITOR_REFRESH"),this, true) {
			public void execute(){
                // Refresh reloads the same processID from the server, marks the process as
                // modified with setChange(1), and then clears the selection.
                String processID = getParameter("processID");
				Graphic g = loadGraphic(processID);
				if(g!=null){
					setGraphic(g);
					setChange(1);
				}
				view().addToSelection(null);
			}
		};
		tb.add(new CommandButton(command, "com/neusoft/uniflow/partcpdef/images/refresh.gif"));
		
		command = new AbstractCommand(ResourceHandler.getResource("WEBPROC_LAYOUT"), this, true) {
			public void execute() {
				GraphicView gv = view();
				Graphic g = gv.graphic();
				Layout oldlayout = g.getLayout();
				// The hierarchical layout is swapped in only for this one run, and the graphic's
				// own layout is restored at the end.
				g.setLayout(new NWProcHierarchicalLayout(g));
				g.layout();
				
				// set the affine transform to the original position
				Rectangle originRectangle = g.getBounds();
				AffineTransform af = gv.getTransform();
				// translate concatenates in user space, so the new x offset is old + scaleX * arg,
				// which works out to -scaleX * bounds.x. For example, with scale 2, old offset 50
				// and bounds.x 30, the argument is -30 - 25 = -55 and the new offset is 50 - 110 =
				// -60.
				af.translate(-originRectangle.x - af.getTranslateX() / af.getScaleX(),
						-originRectangle.y - af.getTranslateY() / af.getScaleY());
				gv.setTransform(af);
				
				// reset the view size to suit the new graphic
				originRectangle.grow(1, 1);
				gv.setSize(originRectangle.getSize());
				
				g.setLayout(oldlayout);
					
			}
		};
		tb.add(new CommandButton(command, "/com/neusoft/uniflow/partcpdef/images/graph_layout.gif"));
		tb.add(new CommandButton(new ZoomInCommand(ResourceHandler.getResource("WEBPROC_ZOOMIN"), this), "/com/neusoft/uniflow/partcpdef/images/view_zoomin.gif"));
		tb.add(new CommandButton(new NormalSizeCommand(ResourceHandler.getResource("WEBPROC_NOZOOM"), this), "/com/neusoft/uniflow/partcpdef/images/view_nozoom.gif"));
		tb.add(new CommandButton(new ZoomOutCommand(ResourceHandler.getResource("WEBPROC_ZOOMOUT"), this), "/com/neusoft/uniflow/partcpdef/images/view_zoomout.gif"));
		tb.add(participantField);
		AbstractCommand participantCommand = new AbstractCommand(ResourceHandler.getResource("WEBPROC_PARTICIPANT"), this, true) {
			public void execute(){
				editPartiValue();
			}
		};
		participantButton = new CommandButton(participantCommand, "com/neusoft/uniflow/partcpdef/images/current.gif");
		tb.add(participantButton);
		tb.add(applicationField);
		
		// the application button is shown only when the applet is configured for it
		AbstractCommand applicationCommand = new AbstractCommand(ResourceHandler.getResource("WEBPROC_APPLICATION"), this, true) {
			public void execute(){
				editAppValue();
			}
		};
		applicationButton = new CommandButton(applicationCommand, "com/neusoft/uniflow/partcpdef/images/current.gif");
		// Without appControl the button is built but never added to the toolbar.
		if(isAppControl)
			tb.add(applicationButton);
		
		tb.add(monitorField);
		AbstractCommand monitorCommand = new AbstractCommand(ResourceHandler.getResource("WEBPROC_MONITOR"), this, true) {
			public void execute(){
				openMonitorDialog(MonitorApplet.this) ;
			}
		};
		monitorButton = new CommandButton(monitorCommand, "com/neusoft/uniflow/partcpdef/images/next.gif");
		tb.add(monitorButton);
		AbstractCommand validationCheckCommand = new AbstractCommand(ResourceHandler.getResource("WEBPROC_VALIDATE_CHECK"), this) {
			public void execute() {
				validationCheck();
			}
		};
		tb.add(new CommandButton(validationCheckCommand, "com/neusoft/uniflow/partcpdef/images/check.gif"));

		saveCommand = new SaveProcCommand(ResourceHandler.getResource("WEBPROC_SAVE"), this);
		tb.add(new CommandButton(saveCommand, "com/neusoft/uniflow/partcpdef/images/file_save.gif"));
	}
	
	/**
	 * The monitor value and the field text are written back from the dialog after show() returns;
	 * setChange(0) runs only when OK was pressed, which clears the modified flag.
	 */
	private void editMonitor(){
		ProcOrgPtcptDlg orgdlg = new ProcOrgPtcptDlg(JOptionPane.getFrameForComponent(actions), "2", processDef.getProp("monitor").toString());
		orgdlg.show();
		processDef.setProp("monitor", orgdlg.getParticipant());
		monitorField.setText(formatParticipants(orgdlg.getParticipant()));
		if (orgdlg.getIsPressOkbutton()){
			setChange(0);
		}
	}
	
	/**
	 * Acts on the static selectedFigure. The new participant is written both to the matching
	 * activity in processDef, found by the figure's id, and to the figure itself, so model and
	 * view stay consistent.
	 */
	public void editPartiValue(){
		ProcParticipantDlg participantDlg = new ProcParticipantDlg(JOptionPane.getFrameForComponent(actions), selectedFigure.getAttribute("participant").toString(), selectedFigure);
		participantDlg.show();
		processDef.getActivityByID(selectedFigure.getAttribute("id").toString()).setProp("participant", participantDlg.getParticipant());
		selectedFigure.setAttribute("participant", participantDlg.getParticipant());
		participantField.setText(formatParticipants(participantDlg.getParticipant()));
		if (participantDlg.getIsPressOkbutton()){
			setChange(0);
		}
	}
	/**
	 * The dialog mode string differs between MANUALNODE and AUTONODE; the application field text
	 * is refreshed only for AUTONODE. The program is then stored on the activity, and the modified
	 * flag is cleared only when OK was pressed.
	 */
	public void editAppValue(){
		ProcProgramDlg appDlg = null;
		Activity act = processDef.getActivityByID(selectedFigure.getAttribute("id").toString());
		if(act.getProp("type").toString().equals("MANUALNODE")){
			appDlg = new ProcProgramDlg(JOptionPane.getFrameForComponent(actions), processDef, act, "0");
			appDlg.show();
			selectedFigure.setAttribute("application", appDlg.getProgram());
		}else if(act.getProp("type").toString().equals("AUTONODE")){
			appDlg = new ProcProgramDlg(JOptionPane.getFrameForComponent(actions), processDef, act, "1");
			appDlg.show();
			selectedFigure.setAttribute("application", appDlg.getProgram());
			applicationField.setText(appDlg.getAppsTitle());
		}
		act.setProp("application", appDlg.getProgram());
		if(appDlg.getIsPressOkbutton()){
			setChange(0);			
		}
	
	}
	public void showAppTitle(){
		Activity act = processDef.getActivityByID(selectedFigure.getAttribute("id").toString());
		String appIds = act.getProp("application").toString();
		applicationField.setText(applicationNamesOf(appIds));
	}
	/**
	 * Splits the ids on commas and looks each one up both in the process's own applications and in
	 * the list loaded from the server, appending the name from each place it is found. An id
	 * present in both therefore appears twice. One trailing comma is removed at the end.
	 */
	private String applicationNamesOf(String ids){
		String result = "";
		Application app = null;
		String[] appIds = ids.split(",");
		for(int i=0;i<appIds.length;i++){
			if(processDef.getApplicationByID(appIds[i])!= null){
				app = processDef.getApplicationByID(appIds[i]);
				result = result + app.getProp("name").toString()+",";
			}
			if(MonitorApplet.getInstance().getApplicationByID(appIds[i])!=null){
				app = MonitorApplet.getInstance().getApplicationByID(appIds[i]);
				result = result + app.getProp("name").toString()+",";
			}
			
		}
		
		if(result.endsWith(","))
			result = result.substring(0, result.length()-1);
		return result;
	}

	/**
	 * Each parsed participant is prefixed with its type name and a colon when its type is one of
	 * the five known types, and is shown bare otherwise; labels are joined with ";" through
	 * NWStringUtil.appendString.
	 */
	private String formatParticipants(String rawParticipants){
		String result = "";
		Vector<ProcPartcptRef> participants = ProcPartcptRef.parseParticipants(rawParticipants);
		int count = participants.size();
		for(int i=0; i < count; i++){
			ProcPartcptRef participant = participants.elementAt(i);
			String label = "";
			String pType = participant.getPtcptType();
			if(pType.equals(ProcPartcptRef.PARTICIPANT_TYPE_PERSONNEL_VAL)){
				label = ProcPartcptRef.PARTICIPANT_TYPE_PERSONNEL_NAME + ":" + participant.toString();
			}else if(pType.equals(ProcPartcptRef.PARTICIPANT_TYPE_ROLE_VAL)){
				label = ProcPartcptRef.PARTICIPANT_TYPE_ROLE_NAME + ":" + participant.toString();
			}else if(pType.equals(ProcPartcptRef.PARTICIPANT_TYPE_ACTPARTICIPANT_VAL)){
				label = ProcPartcptRef.PARTICIPANT_TYPE_ACTPARTICIPANT_NAME + ":" + participant.toString();
			}else if(pType.equals(ProcPartcptRef.PARTICIPANT_TYPE_VAR_VAL)){
				label = ProcPartcptRef.PARTICIPANT_TYPE_VAR_NAME + ":" + participant.toString();
			}else if(pType.equals(ProcPartcptRef.PARTICIPANT_TYPE_SCRIPT_VAL)){
				label = ProcPartcptRef.PARTICIPANT_TYPE_SCRIPT_NAME + ":" + participant.toString();
			}else{
				label = participant.toString();
			}
			result = NWStringUtil.appendString(result, ";", label);
		}
		return result;
	}

	protected Tool createSelectionTool() {
		return new MonitorSelectionTool(this);
	}
	
	protected GraphicView createGraphicView() {
		return createGraphicView(createGraphic());
	}
	
	/**
	 * Every view is a MonitorView of the size from getGraphicViewSize, and listeners hear
	 * viewCreated before the view is returned.
	 */
	protected GraphicView createGraphicView(Graphic g) {
		Dimension d = getGraphicViewSize();
		GraphicView gv = new MonitorView(this, d.width, d.height);
		gv.setGraphic(g);
		fireViewCreatedEvent(gv);
		return gv;
	}

	protected GraphicView createInitialGraphicView() {
		return createGraphicView();
	}

	/**
	 * Returns the graphic view size.
	 */ 
	protected Dimension getGraphicViewSize() {
		return new Dimension(800, 800);
	}

	protected Graphic createGraphic() {
		return new NWProcGraphic();
	}
	
	protected Dimension defaultSize() {
		return new Dimension(600, 450);
	}

	public Tool tool() {
		return fTool;
	}
	
	public GraphicView view() {
		return fView;
	}
	
	/**
	 * Listeners receive both the old and the new view, and the old one may be null on the first
	 * call.
	 */
	protected void setView(GraphicView newView) {
		GraphicView oldView = fView;
		fView = newView;
		fireViewSelectionChangedEvent(oldView, view());
	}
	
	public GraphicView[] views() {
		return new GraphicView[] { view() };
	}

	public void toolDone() {
	}

	/** pattern: observer **/
	/**update command **/
	public void figureSelectionChanged(GraphicView view) {
		Component c;
		// Command button enabled states are refreshed on every event, even while the selection is
		// still adjusting.
		for (int i = 0; i < actions.getComponentCount(); ++i){
			c = actions.getComponent(i);
			if(c instanceof CommandButton){
				((CommandButton)c).checkEnabled();
			}
		}
		
		if (view.isFigureSelectionAdjusting()){
			return;
		}
			
		// Exactly one figure selected: the type attribute decides which controls show. MANUALNODE
		// shows the participant controls, AUTONODE shows the application title from the server
		// list, and any other type hides them all.
		if(view.selectionCount() == 1){
			Figure fig = view.selectionElements().nextFigure();
			selectedFigure = fig;
			if(fig.getAttribute("type").toString().equals("MANUALNODE")){
				monitorField.setVisible(false);
				applicationField.setVisible(false);
				participantField.setVisible(true);
				participantButton.setVisible(true);
				monitorButton.setVisible(false);
				applicationButton.setVisible(true);
				this.participantField.setPreferredSize(new Dimension(100, 24));
				this.participantField.setText(this.formatParticipants(fig.getAttribute("participant").toString()));
			}else if(fig.getAttribute("type").toString().equals("AUTONODE")){
				// Relies on processDef holding an activity with the figure's id; that is the case
				// when the graphic was built from it by buildGraphic.
				Activity act = processDef.getActivityByID(selectedFigure.getAttribute("id").toString());
				monitorField.setVisible(false);
				participantField.setVisible(false);
				applicationField.setVisible(true);
				applicationButton.setVisible(true);
				participantButton.setVisible(false);
				monitorButton.setVisible(false);
				String appTitle = getAppTitleFromAct(act);
				applicationField.setText(appTitle);
				
			}else{
				monitorField.setVisible(false);
				participantField.setVisible(false);
				applicationField.setVisible(false);
				applicationButton.setVisible(false);
				participantButton.setVisible(false);
				monitorButton.setVisible(false);
			}
		}else{
			// With zero or several figures selected, the process-level monitor controls are shown
			// and the whole graphic becomes selectedFigure.
			participantField.setVisible(false);
			applicationField.setVisible(false);
			monitorField.setVisible(true);
			participantButton.setVisible(false);
			applicationButton.setVisible(false);
			monitorButton.setVisible(true);
			Figure fig = view.graphic();
			selectedFigure = fig;
			if(fig != null){
				// The monitor text is set only when the graphic carries a name attribute;
				// otherwise the field keeps its previous text.
				if(fig.getAttribute("name") != null){
					this.monitorField.setText(formatParticipants(processDef.getProp("monitor").toString()));
				}
			}
		}
	}
	public void addGraphicViewChangeListener(GraphicViewChangeListener listener) {
		listenerList.add(GraphicViewChangeListener.class, listener);
	}

	public void removeGraphicViewChangeListener(GraphicViewChangeListener listener) {
		listenerList.remove(GraphicViewChangeListener.class, listener);
	}
	
	protected void fireViewSelectionChangedEvent(GraphicView oldGV, GraphicView newGV) {
		GraphicViewChangeListener listener = null; 
		Object listeners[] = listenerList.getListenerList();
	
		// EventListenerList stores class and listener pairs in a flat array, so stepping back by 2
		// visits each listener, the most recently added first.
		for (int i = listeners.length - 2; i >= 0; i-=2) {
			if (listeners[i] == GraphicViewChangeListener.class) {
				listener = (GraphicViewChangeListener)listeners[i + 1];
				listener.viewSelectionChanged(oldGV, newGV);
			}
		}
	}

	protected void fireViewCreatedEvent(GraphicView newGV) {
		/* Gets the listener list. */
		GraphicViewChangeListener listener = null; 
		Object listeners[] = listenerList.getListenerList();
		/* Process the listeners last to first, notifying
		 * those that are interested in this event. */
		for (int i = listeners.length - 2; i >= 0; i-=2) {
			if (listeners[i] == GraphicViewChangeListener.class) {
				listener = (GraphicViewChangeListener)listeners[i + 1];
				listener.viewCreated(newGV);
			}
		}
	}

	protected void fireViewDestroyingEvent(GraphicView oldGV) {
		/* Gets the listener list. */
		GraphicViewChangeListener listener = null; 
		Object listeners[] = listenerList.getListenerList();
		/* Process the listeners last to first, notifying
		 * those that are interested in this event. */
		for (int i = listeners.length - 2; i >= 0; i-=2) {
			if (listeners[i] == GraphicViewChangeListener.class) {
				listener = (GraphicViewChangeListener)listeners[i + 1];
				listener.viewDestroying(oldGV);
			}
		}
	}
	/**
	 * The tool is switched before the palette is marked selected, so the previous palette is reset
	 * after its tool has already been deactivated.
	 */
	public void paletteUserSelected(PaletteComponent palette) {
		
		setTool(palette.tool(), palette.getName());
		
		selectPalette(palette);
	}
	public void paletteUserOver(PaletteComponent palette, boolean inside) {
		if (inside) {
			showStatus(palette.getName(), 0);
		} else {
			// Assumes a palette has been selected before; selectedPaletteComponent starts as null.
			showStatus(selectedPaletteComponent.getName(), 0);
		}
	}
	public void showStatus(String message, int type) {}

	public String getWebServerURL(){
		return this.webServerURL;
	}
	
	/**
	 * The old tool is deactivated only if it is active, and a null tool is accepted and simply
	 * leaves no active tool.
	 */
	public void setTool(Tool tool, String name) {
		if (tool() != null && tool().isActive()) {
			tool().deactivate();
		}
		fTool = tool;

		if (tool() != null) {
			tool().activate();
		}
	}


	private void selectPalette(PaletteComponent palette) {
		if (selectedPaletteComponent != null) {
			selectedPaletteComponent.reset();
		}

		selectedPaletteComponent = palette;

		if (selectedPaletteComponent != null) {
			selectedPaletteComponent.select();
		}
	}
	
	public void saveParticipant(){
		this.saveCommand.execute();
	}
	/**
	 * 0 clears the modified flag and 1 sets it; any other value leaves it unchanged.
	 */
	public void setChange(int i){
		if(i == 0)
			this.modified = false;
		if(i == 1)
			this.modified = true;
	}

    /**
     * 整体验证检查
     */
    public boolean validationCheck() {
        // The check panel is bound to the current view and shown before checking, so its results
        // are visible whatever checkValidation returns.
        showCheckViewPanel();
        if (checkView.checkValidation())
            return true;
        else
            return false;
    }

    public void showCheckViewPanel(){
		checkView.setCheckView(this.view());
		checkView.setVisible(true);
	}
	
	/*
	 * 得到验证卡的instance
	 * @return ProcCheckView 验证卡的instance
	 */
	public ProcCheckView getCheckView(){
		return checkView;
	}

	public Vector getApps(){
		return applications;
	}
	
	/**
	 * Index 1 is the layout command button from createActions, so this returns whether that button
	 * is visible.
	 */
	public boolean isCanPopupable(){
        if(((CommandButton)(this.actions.getComponentAtIndex(1))).isVisible())
        	return true;
        else
        	return false;
    }
	
	/**
	 * Returns null when the application list was never loaded or no entry's "id" equals id;
	 * otherwise the first match.
	 */
	public Application getApplicationByID(String id){
		Application app = null;
		for(int i=0;applications != null && i<applications.size();i++){
			Application tempApp = (Application) (applications.get(i));
			if(tempApp.getProp("id").equals(id)){
				app = tempApp;
				break;
			}
		}
		return app;
		
		
	}
	
	/**
	 * Unlike applicationNamesOf, only the application list loaded from the server is searched, so
	 * ids known only to the process are left out; names are comma-joined without a trailing comma.
	 */
	public String getAppTitleFromAct(Activity act){
		String name="";
		Application app = null;
		String[] ids = act.getProp("application").toString().split(",");
		for(int i=0;i<ids.length;i++){
			if(this.getApplicationByID(ids[i]) != null){
				app = this.getApplicationByID(ids[i]);
				name = name + app.getProp("name").toString()+",";
			}
			
		}
		if(name.endsWith(",")){
			name = name.substring(0, name.length()-1);
		}
		return name;
	}
    public void closeWinUnSave() {
        this.saveCommand.execute2();
    }
    /**
     * With no owner, the child is centered on the screen: a 400x300 child on a 1280x800 screen
     * goes to (440, 250). With an owner, it is centered over the owner's bounds.
     */
    public static void center(Window owner, Window child) { // centers child on the screen or on the owner
		if (child == null)
			return;

		if (owner == null) {
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension frameSize = child.getSize();

			child.setLocation((screenSize.width  - frameSize.width ) / 2, (screenSize.height - frameSize.height) / 2);
		} else {
			Dimension ownerSize = owner.getSize();

			child.setLocation(owner.getX() + (ownerSize.width  - child.getWidth() ) / 2,
		                      owner.getY() + (ownerSize.height - child.getHeight()) / 2);
		}
	}
    
    public boolean isModify() {
   	 return modified;
   }

   public void setMofifyFlag(boolean modify) {
   	 modified = modify;
   }
   /**
    * Static entry point used by the monitor toolbar command to open the monitor dialog for the
    * given applet.
    */
   static void openMonitorDialog(MonitorApplet applet){
		applet.editMonitor();
	}
}
