/*
 * Loads one process definition from a servlet and shows it as a graph in a browser applet for
 * monitoring, and passes node clicks and menu commands on to the host page's JavaScript. init sets
 * up styles and property descriptions, works out the servlet URL from the codebase, and builds the
 * view and toolbar through initComponents. It then fetches the definition through loadGraphic and
 * request, turns it into figures with createProcessGraphic, createFigure and connectLink, and
 * installs the result with setGraphic. initComponents has to run before loadGraphic, because
 * createProcessGraphic writes to labelProcName, which createActions creates.
 * figureSelectionChanged sets the static selectedFigure, and runWork and the other menu methods
 * read it later; processDef is kept so that related-data names can be resolved.
 */
package com.neusoft.uniflow.webauth.client;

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
import com.neusoft.graphics.undo.UndoManager;
import com.neusoft.graphics.util.Iconkit;
import com.neusoft.uniflow.graphlayout.NWProcHierarchicalLayout;
import com.neusoft.uniflow.partcpdef.client.MonitorConstants;
import com.neusoft.uniflow.partcpdef.client.MonitorUtil;
import com.neusoft.uniflow.partcpdef.client.MonitorView;
import com.neusoft.uniflow.procdef.Graphic.NWProcGraphic;
import com.neusoft.uniflow.procdef.Node.NWProcNode;
import com.neusoft.uniflow.util.NWProperty;
import com.neusoft.uniflow.util.NWPropertyDescription;
import com.neusoft.uniflow.util.NWPropertyInfo;
import com.neusoft.uniflow.partcpdef.entities.Activity;
import com.neusoft.uniflow.partcpdef.entities.EntityProps;
import com.neusoft.uniflow.partcpdef.entities.ProcessDef;
import com.neusoft.uniflow.partcpdef.entities.RelData;
import com.neusoft.uniflow.partcpdef.entities.Transition;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.geom.AffineTransform;
import java.io.ObjectInputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.EventListenerList;

import netscape.javascript.JSObject;

public class MonitorApplet extends JApplet implements GraphicEditor,
		PaletteListener, Runnable {
	/**
	 * When true, getParameter(name, dflt) reads JVM system properties instead of applet
	 * parameters; nothing here sets it to true.
	 */
	boolean useSystemProperties = false;
	/**
	 * Base servlet address built by buildWebServerURL; it stays null when the servletPath
	 * parameter is absent.
	 */
	private String webServerURL = null;
	/**
	 * Fallback host and port; init replaces both with values taken from the codebase URL when one
	 * exists.
	 */
	private String host = "localhost";
	private int port = 8080;
	/** The tool used by the editor. */
	protected Tool fTool;

	/** The graphic view used by the editor. */
	protected GraphicView fView;
	/** The default palette component. */
	protected PaletteComponent defaultPaletteComponent;

	protected PaletteComponent selectedPaletteComponent;

	protected JToolBar actions;

	protected JLabel labelProcName;

	private static JFrame frame = null;
	protected String fApplicationName;
	private String processId;
	private String encodedVersion;
	private final EventListenerList listeners = new EventListenerList();

	private URLConnection connection = null;
	private ProcessDef processDef = null;
	/**
	 * Static, so it is shared by every applet instance in the JVM; figureSelectionChanged sets it
	 * on each single selection and the runWork, completeWork and similar methods act on it.
	 */
	private static Figure selectedFigure = null;
	private NWProcNode node = null;
	private static String emptyString = "";
	private String unusedText = "";

	/**
	 * Only the first entry is used, resolved under data/styles/ relative to the codebase.
	 */
	private static String[] styleFiles = { "webauth.xml" };

	/**
	 * Set in init; getFigureName looks figures up through this reference rather than through its
	 * own receiver.
	 */
	private static MonitorApplet instance = null;

	public static MonitorApplet getInstance() {
		return instance;
	}

	public void init() {
		try {
			// The look and feel is installed before any component is built, so the toolbar and
			// view pick it up; if it is unsupported, init goes on with the default.
			GlassTheme theme = new GlassTheme();
			UIManager.setLookAndFeel(new AlloyLookAndFeel(theme));
			UIManager.put("MenuItem.font", new Font("", Font.PLAIN, 13));
		} catch (UnsupportedLookAndFeelException ex) {
			ex.printStackTrace();
		}
		try {
			// Assigned first so that code reached during the rest of init can already call
			// getInstance.
			instance = this;
			new Iconkit(this);
			loadStylesAndProperties();

			processId = getParameter("processID");
			// Encoded once here for monitorprocinst using the platform default encoding; if
			// versionName is absent, encode throws and the outer catch skips the rest of init.
			encodedVersion=URLEncoder.encode(getParameter("versionName"));
			URL codebase = getCodeBase();
			if (codebase == null) {
				host = "localhost";
				port = 8080;
			} else {
				host = codebase.getHost();
				port = codebase.getPort() != -1 ? codebase.getPort() : codebase.getDefaultPort();				
			}
			// Must follow the host/port assignment above, since a relative servletPath is prefixed
			// with them.
			buildWebServerURL();

			// Builds the view and toolbar before the graphic is loaded; createProcessGraphic needs
			// labelProcName, which is created here.
			initComponents();
			Graphic graphic = loadGraphic(getParameter("processID"));
			if (graphic != null)
				this.setGraphic(graphic);
			view().addToSelection(null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void buildWebServerURL() {
		String servletPath = getParameter("servletPath");
		if (servletPath != null) {
			servletPath = servletPath.trim();
			if (servletPath.startsWith("http://")) {
				webServerURL = servletPath;
			} else {
				webServerURL = new StringBuffer("http://").append(host).append(
						":").append(port).append(servletPath).toString();
			}
		}
	}

	/**
	 * Style definitions and property descriptions are paths under the codebase, and the property
	 * file is picked by the default locale language, so a "zh" locale reads
	 * data/props/zh/proc_prop.xml; failures are only printed.
	 */
	private void loadStylesAndProperties() {
		try {

			StyleHandler.getInstance().init(getCodeBase(),
					new StringBuffer("data/styles/").append(styleFiles[0])
							.toString());
			String language = Locale.getDefault().getLanguage();
			NWPropertyDescription.getInstance().load(
					new StringBuffer("data/props/").append(language).append(
							"/proc_prop.xml").toString());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the parameter value for the named parameter or the given default
	 * value if no value can be found. This methods accesses the parameters of
	 * the applet or the System properties depending on the value of
	 * 'useSystemProperties'.
	 */
	public String getParameter(String name, String dflt) {
		// Falls back to dflt when the applet parameter is null; the parameter is looked up twice
		// when it is present.
		return useSystemProperties ? System.getProperty(name, dflt)
				: getParameter(name) != null ? getParameter(name) : dflt;
	}

	/**
	 * Updates the component without erasing the background.
	 */
	public void update(Graphics g) {
		// Calls paint directly so the default clear-then-paint behaviour of update is skipped.
		paint(g);
	}

	public ProcessDef getProcessDef() {
		return processDef;
	}

	public void run() {

	}

	/**
	 * Returns null when the request fails, when the server sends something other than a process
	 * definition, or when building figures throws; processDef is only replaced when the cast to
	 * ProcessDef succeeds.
	 */
	public Graphic loadGraphic(String processID) {
		NWProcGraphic graphicProcess = null;
		try {
			processDef = (ProcessDef) this.request("getauthprocdef", processID);
			if (processDef != null) {
				graphicProcess = createProcessGraphic(processDef);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return graphicProcess;
	}

	/**
	 * Only the getauthprocdef command builds a URL; for any other command url stays empty, new URL
	 * throws, and the exception message is shown in a dialog. The reply is a char tag followed by
	 * one serialized object: '1' returns it as a ProcessDef, DELEGATESERVER returns it as a
	 * String, ERRPR_MSG_DATA shows it as a message, and every other tag gives null.
	 */
	public Object request(String command, String id) {
		Object data = null;
		ObjectInputStream fromServlet = null;
		try {
			String url = "";
			if (command.equals("getauthprocdef")) {
				url = webServerURL + "?command=getauthprocdef&processID=" + id
						+ "&versionName="
						+ URLEncoder.encode(getParameter("versionName"));
			}

			URL u = new URL(url);
			connection = u.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);

			// 准备好发送请求 给 servlet
			connection.setRequestProperty("Content-Type",
					"application/octet-stream");
			// 接受服务器端返回信息
			fromServlet = new ObjectInputStream(connection
					.getInputStream());
			// readChar consumes two bytes, which pairs with a writeChar on the server side.
			char type = fromServlet.readChar();
			if (type == '1') {
				data = fromServlet.readObject();
				return (ProcessDef) data;
			} else if (type == MonitorConstants.DELEGATESERVER) {
				data = fromServlet.readObject();
				return (String) data;
			} else if (type == MonitorConstants.ERRPR_MSG_DATA) {
				data = fromServlet.readObject();
				JOptionPane.showMessageDialog(this, (String) data);
			}
		} catch (Exception se) {
			JOptionPane.showMessageDialog(this, se.getMessage());
			se.printStackTrace();
		} finally {
			// Closing is best effort; an error while closing is swallowed so that it cannot
			// replace the result or the earlier error.
			try {
				if (fromServlet != null)
					fromServlet.close();
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * The process-level properties become the graphic's own property info, and its name is shown
	 * in the toolbar label. Activities are created before transitions so that each link can find
	 * its end figures by id.
	 */
	private NWProcGraphic createProcessGraphic(ProcessDef processDef)
			throws Exception {
		NWPropertyInfo info = buildPropertyInfo(processDef.getPropList(),
				"PROCESS");
		NWProcGraphic graphicProcess = new NWProcGraphic(info);
		this.labelProcName.setText("    流程模板:  "
				+ (String) info.getAttribute("name"));
		this.labelProcName.setBackground(Color.cyan);
		this.labelProcName.setVisible(true);

		Vector activitys = processDef.getActList();
		// Holds only the activity figures; connectLink searches this list, not the whole graphic.
		Vector graphicActivitys = new Vector();
		if (activitys != null)
			for (int i = 0; i < activitys.size(); i++) {
				Figure node = createFigure((Activity) activitys
						.get(i));
				MonitorUtil.verifyStyle(node);
				graphicProcess.add(node);
				graphicActivitys.add(node);
			}

		Vector transitions = processDef.getTransitionList();
		if (transitions != null) {
			for (int i = 0; i < transitions.size(); i++) {
				Figure link = createFigure((Transition) transitions
						.get(i));
				connectLink((Link) link, graphicActivitys);
				graphicProcess.add(link);
			}
		}
		return graphicProcess;
	}

	/**
	 * Starts from the described attributes for the given type. Known keys get the value converted
	 * to their declared type; any other key is added as a string property. Each value is turned to
	 * text with "" +, so a null value becomes "null".
	 */
	private NWPropertyInfo buildPropertyInfo(Hashtable props, String type) {
		NWPropertyInfo pi = NWPropertyDescription.getInstance()
				.getPropertyInfo(type);
		Enumeration keys = props.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String value = "" + props.get(key);
			if (pi.containAttribute(key))
				pi.setValue(key, MonitorUtil.getValue(value,
						pi.getType(key)));
			else
				pi.setProperty(key, new NWProperty(key, key, value,
						PropertyInfo.TYPE_STRING, true, true, false,
						"string", 3, -1));
		}
		return pi;
	}

	/**
	 * A style name containing "line" is looked up as a line style, and any other as a node style.
	 * The class named by the style is created by reflection, so it needs a public constructor
	 * taking one PropertyInfo.
	 */
	private Figure createFigure(EntityProps entity) throws Exception {
		Hashtable props = entity.getPropList();
		String type = (String) entity.getProp("type");
		String style = (String) entity.getProp("style");
		NWPropertyInfo pi = buildPropertyInfo(props, type);
		FigureStyleInfo styleInfo = null;

		if (style.indexOf("line") != -1)
			styleInfo = StyleHandler.getInstance().getLineStyleInfo(style,
					"");
		else
			styleInfo = StyleHandler.getInstance().getNodeStyleInfo(style,
					"");
		Class receiver = Class.forName(styleInfo.getClassName());
		Class[] parameterClass = { PropertyInfo.class };
		Constructor c = receiver.getConstructor(parameterClass);
		Object[] args = new Object[1];
		args[0] = pi;
		return (Figure) c.newInstance(args);
	}

	/**
	 * Each end uses connectorAt(0, 0) and is placed at the centre of the figure's display box; a
	 * box at x=100, y=40 with size 80x40 gives the point (140, 60). An end whose id matches no
	 * activity is left unconnected.
	 */
	private void connectLink(Link linkGraph, Vector activitys) {
		Figure start = getFigure((String) linkGraph.getAttribute("from"),
				activitys);
		Figure end = getFigure((String) linkGraph.getAttribute("to"), activitys);
		if (start != null) {
			Rectangle sb = start.getDisplayBox();
			linkGraph.setConnectStart(start.connectorAt(0, 0));
			linkGraph.basicStartPoint((int) sb.getCenterX(), (int) sb
					.getCenterY());
		}
		if (end != null) {
			Rectangle eb = end.getDisplayBox();
			linkGraph.setConnectEnd(end.connectorAt(0, 0));
			linkGraph.basicEndPoint((int) eb.getCenterX(), (int) eb
					.getCenterY());
		}
	}

	/**
	 * Linear search that skips links and returns the first figure with an equal ID, or null; every
	 * non-link figure in the list must have a non-null ID.
	 */
	protected Figure getFigure(String id, Vector activitys) {
		Figure fig = null;
		for (int i = 0; i < activitys.size(); i++) {
			fig = (Figure) activitys.get(i);
			if (fig instanceof Link) {
				fig = null;
			} else {
				String currid = fig.getID();
				if (currid.equals(id)) {
					return fig;
				}
			}
		}
		return null;
	}

	/**
	 * Unlike getFigure, this scans every figure of the current graphic, links included, and
	 * returns the first whose ID matches, or null.
	 */
	private Figure findFigureById(String id) {
		Figure fig = null;
		FigureEnumeration allFigures = view().graphic().figures();
		while (allFigures.hasMoreElements()) {
			Figure temp = allFigures.nextFigure();
			if (temp.getID().equals(id)) {
				fig = temp;
				break;
			}
		}
		return fig;
	}

	/**
	 * Keeps only visible properties whose level is not 3 and joins their display names with
	 * SPERATER. getProcessPropValues applies the same filter in the same order, so the two strings
	 * line up position by position. The graphic must be an NWPropertyInfo.
	 */
	public String getProcessPropNames() {
		Graphic graphic = view().graphic();
		String[] propNames = graphic.getVisiblePropertyNames();
		StringBuffer propNamesBuff = new StringBuffer();
		boolean first = true;
		for (int i = 0; i < propNames.length; i++) {
			if (((NWPropertyInfo) graphic).getLevel(propNames[i]) != 3) {
				if (first) {
					first = false;
					propNamesBuff.append(graphic
							.getPropertyDisplayName(propNames[i]));
				} else {
					propNamesBuff.append(MonitorConstants.SPERATER);
					propNamesBuff.append(graphic
							.getPropertyDisplayName(propNames[i]));
				}
			}
		}
		return propNamesBuff.toString();
	}

	public String getProcessPropValues() {
		Graphic graphic = view().graphic();
		String[] propNames = graphic.getVisiblePropertyNames();
		StringBuffer propValuesBuff = new StringBuffer();
		boolean first = true;
		for (int i = 0; i < propNames.length; i++) {
			if (((NWPropertyInfo) graphic).getLevel(propNames[i]) != 3) {
				Object value = graphic.getValue(propNames[i]);
				if (first) {
					first = false;
					// StringBuffer.append(Object) writes a null value as "null", so every entry
					// keeps its place.
					propValuesBuff.append(value);
				} else {
					propValuesBuff.append(MonitorConstants.SPERATER);
					propValuesBuff.append(value);
				}
			}
		}
		return propValuesBuff.toString();
	}

	/**
	 * Unlike the process version, no level filter is applied here. The separator goes after every
	 * name except the last, and an unknown id gives an empty string.
	 */
	public String getActivityPropNames(String activityId) {
		Figure activity = findFigureById(activityId);
		StringBuffer propNamesBuff = new StringBuffer();
		if (activity != null) {
			String[] propNames = activity.getVisiblePropertyNames();
			for (int i = 0; i < propNames.length - 1; i++) {
				propNamesBuff.append(activity
						.getPropertyDisplayName(propNames[i]));
				propNamesBuff.append(MonitorConstants.SPERATER);
			}
			propNamesBuff
					.append(activity.getPropertyDisplayName(propNames[propNames.length - 1]));
		}
		return propNamesBuff.toString();
	}

	public String getActivityPropValues(String activityId) {
		Figure activity = findFigureById(activityId);
		StringBuffer propValuesBuff = new StringBuffer();
		if (activity != null) {
			String[] propNames = activity.getVisiblePropertyNames();
			for (int i = 0; i < propNames.length - 1; i++) {
				// Same order as getActivityPropNames, so names and values can be paired by index.
				propValuesBuff.append(activity.getValue(propNames[i]));
				propValuesBuff.append(MonitorConstants.SPERATER);
			}
			propValuesBuff.append(activity.getValue(propNames[propNames.length - 1]));
		}
		return propValuesBuff.toString();
	}

	/**
	 * Sets the graphic of the editor.
	 */
	public void setGraphic(Graphic newGraphic) {
		// The old graphic is released before the new one is installed. The transform then shifts
		// the graphic so that the top-left corner of its bounds sits at the view origin; bounds
		// starting at (50, 30) give translate(-50, -30). Errors only reach the status bar.
		try {
			view().graphic().release();
			view().setGraphic(newGraphic);
			if (newGraphic != null) {
				AffineTransform at = new AffineTransform();
				Rectangle r = newGraphic.getBounds();
				at.translate(-r.x, -r.y);
				view().setTransform(at);
			}
		} catch (Exception ex) {
			this.showStatus(new StringBuffer("Error: ").append(
					ex.getMessage()).toString());
		}
	}

	public void initComponents() {
		open(createInitialGraphicView());
	}

	/**
	 * Opens an editor on the given view. Creates all the GUI components except
	 * the menus.
	 */
	protected void open(GraphicView view) {
		// Content pane
		getContentPane().setLayout(new BorderLayout());

		// The tool is installed before the view is set, and the contents are built only after the
		// view is set, because createContents reads view().
		setTool(createSelectionTool(), "Selection");
		setView(view);

		JComponent contents = createContents(view());
		createContentPane(contents);
		this.setVisible(true);
		toolDone();
	}

	protected JButton createPartiButton() {
		JButton button = new JButton("set");
		return createButton(new AbstractAction("ProgressBarDemo.start_button") {

			public void actionPerformed(ActionEvent e) {

			}
		});
	}

	private JButton createButton(Action a) {
		JButton b = new JButton("set");
		b.putClientProperty("ok", Boolean.TRUE);
		return b;
	}

	/**
	 * Scroll bars are always shown; a view that is not a Component gets an empty panel in its
	 * place.
	 */
	protected JComponent createContents(GraphicView view) {
		if (view instanceof Component) {
			JScrollPane scrollPane = new JScrollPane((Component) view);
			scrollPane
					.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			scrollPane
					.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
			return scrollPane;
		} else {
			return new JPanel();
		}
	}

	/**
	 * The toolbar goes north and the view centre, inside a black line border.
	 */
	protected void createContentPane(JComponent contents) {
		actions = new JToolBar();
		createActions(actions);
		JPanel content = new JPanel();
		content.setLayout(new BorderLayout());
		content.add(actions, BorderLayout.NORTH);
		content.add(contents, BorderLayout.CENTER);
		content.setBorder(BorderFactory.createLineBorder(Color.black));
		JPanel actionsPanel = new JPanel(new BorderLayout());
		getContentPane().add(content, BorderLayout.CENTER);
	}

	/**
	 * Creates the tool palette.
	 */
	protected Component createToolPalette() {
		JToolBar palette = new JToolBar();
		palette.setFloatable(false);
		palette.setOrientation(JToolBar.VERTICAL);
		palette.setMargin(new Insets(5, 0, 0, 0));

		return palette;
	}

	/**
	 * Gets the default palette component.
	 */
	protected PaletteComponent getDefaultPaletteComponent() {
		return defaultPaletteComponent;
	}

	/**
	 * Each toolbar entry wraps a command in a CommandButton with a classpath icon, and
	 * figureSelectionChanged later re-checks each button's enabled state. labelProcName is created
	 * last and is filled in by createProcessGraphic.
	 */
	protected void createActions(JToolBar actions) {

		// Fetches the definition again for the same processID; on failure the current graphic
		// stays in place.
		AbstractCommand refresh = new AbstractCommand("刷新", this, true) {
			public void execute() {
				String processID = MonitorApplet.this.getParameter("processID");
				Graphic graphic = MonitorApplet.this.loadGraphic(processID);
				if (graphic != null)
					MonitorApplet.this.setGraphic(graphic);
				view().addToSelection(null);
			}
		};
		actions.add(new CommandButton(refresh,
				"/com/neusoft/uniflow/webauth/images/refresh.gif"));

		// Swaps in a hierarchical layout only for this one run and restores the graphic's own
		// layout afterwards.
		AbstractCommand autoLayout = new AbstractCommand("布局", this, true) {
			public void execute() {
				GraphicView view = view();
				Graphic graphic = view.graphic();
				Layout layout = graphic.getLayout();
				graphic.setLayout(new NWProcHierarchicalLayout(graphic));
				graphic.layout();

				AffineTransform at = view.getTransform();
				Rectangle r = graphic.getBounds();
				// translate works in scaled user space, so subtracting translate/scale first
				// cancels the current offset before shifting by the bounds. With scale 2,
				// translateX 20 and r.x 30, the step is -30-10 = -40 user units, or -80 device
				// units, which gives a new translateX of -60, the same as -30*2.
				at.translate(-r.x - at.getTranslateX() / at.getScaleX(), -r.y
						- at.getTranslateY()
						/ at.getScaleY());
				view.setTransform(at);

				// grow(1, 1) adds a pixel on every side, so a 200x100 bounds sets the view size to
				// 202x102.
				r.grow(1, 1);
				view.setSize(r.getSize());

				graphic.setLayout(layout);
			}
		};
		actions.add(new CommandButton(autoLayout,
				"/com/neusoft/uniflow/webauth/images/graph_layout.gif"));

		actions.add(new CommandButton(new ZoomInCommand("放大", this),
				"/com/neusoft/uniflow/webauth/images/view_zoomin.gif"));

		actions.add(new CommandButton(new NormalSizeCommand("1:1", this),
				"/com/neusoft/uniflow/webauth/images/view_nozoom.gif"));

		actions.add(new CommandButton(new ZoomOutCommand("缩小", this),
				"/com/neusoft/uniflow/webauth/images/view_zoomout.gif"));
		// Hands the stored process id and encoded version to the page's instance list through
		// monitorprocinst.
		AbstractCommand viewProcinstList = new AbstractCommand("查看流程实例", this,
				true) {
			public void execute() {
				MonitorApplet.this.monitorprocinst();
			}
		};
		actions.add(new CommandButton(viewProcinstList,
				"/com/neusoft/uniflow/webauth/images/current.gif"));
		labelProcName = new JLabel();
		actions.add(labelProcName);
	}

	protected Tool createSelectionTool() {
		return new MonitorSelectionTool(this);
	}

	protected GraphicView createGraphicView() {
		return createGraphicView(createGraphic());
	}

	protected GraphicView createGraphicView(Graphic graphic) {
		Dimension size = getGraphicViewSize();
		// The view is 800x800 from getGraphicViewSize, and listeners get viewCreated only after
		// its graphic is set.
		GraphicView graphicView = new MonitorView(this, size.width, size.height);
		graphicView.setGraphic(graphic);
		fireViewCreatedEvent(graphicView);
		return graphicView;
	}

	protected GraphicView createInitialGraphicView() {
		return createGraphicView();
	}

	protected Dimension getGraphicViewSize() {
		return new Dimension(800, 800);
	}

	/**
	 * Creates the graphic for the editor. The factory method for the content.
	 */
	protected Graphic createGraphic() {
		// An empty placeholder graphic that shows until loadGraphic returns a real one.
		return new NWProcGraphic();
	}

	/**
	 * Returns the default size.
	 */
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
	 * Sets the current graphic view.
	 */
	protected void setView(GraphicView newView) {
		// Listeners receive both the old and the new view; the old one is null on the first call
		// from open.
		GraphicView oldView = fView;
		fView = newView;
		fireViewSelectionChangedEvent(oldView, view());
	}

	/**
	 * Returns the graphic views managed by the editor.
	 */
	public GraphicView[] views() {
		// This editor only ever has one view.
		GraphicView[] views = new GraphicView[1];
		views[0] = view();
		return views;
	}

	public void toolDone() {
		// Do nothing
	}

	// **********************************************************************
	// View state events
	// **********************************************************************

	/**
	 * A new selection has been made.
	 */
	public void figureSelectionChanged(GraphicView view) {
		// Button enablement is refreshed on every selection change, even while the selection is
		// still adjusting.
		for (int i = 0; i < actions.getComponentCount(); i++) {
			Component c = actions.getComponent(i);
			if (c instanceof CommandButton)
				((CommandButton) c).checkEnabled();
		}
		if (view.isFigureSelectionAdjusting())
			return;
		// Only a single selection is handled; it always updates selectedFigure, and a MANUALNODE
		// also starts a NodeClickThread with its participant string converted by
		// buildParticipantString.
		if (view.selectionCount() == 1) {
			Figure figure = view.selectionElements().nextFigure();
			selectedFigure = figure;
			String type = figure.getAttribute("type").toString();
			if (type.equals("MANUALNODE")) {

				String participant = figure.getAttribute("participant")
						.toString();
				try {
					// The page window is fetched once and cached in the window field for later
					// clicks.
					if (window == null)
						window = JSObject.getWindow(this);
					participant = buildParticipantString(participant);
					NodeClickThread thread = new NodeClickThread(figure, window, participant);
					thread.start();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	public void addGraphicViewChangeListener(GraphicViewChangeListener l) {
		listeners.add(GraphicViewChangeListener.class, l);
	}

	public void removeGraphicViewChangeListener(GraphicViewChangeListener l) {
		listeners.remove(GraphicViewChangeListener.class, l);
	}

	protected void fireViewSelectionChangedEvent(GraphicView oldView,
			GraphicView newView) {
		// EventListenerList stores class/listener pairs, so the loop steps by two from the end and
		// notifies the most recently added listener first.
		Object[] listeners = this.listeners.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == GraphicViewChangeListener.class) {
				((GraphicViewChangeListener) listeners[i + 1])
						.viewSelectionChanged(oldView, newView);
			}
		}
	}

	protected void fireViewCreatedEvent(GraphicView view) {
		Object[] listeners = this.listeners.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == GraphicViewChangeListener.class) {
				((GraphicViewChangeListener) listeners[i + 1])
						.viewCreated(view);
			}
		}
	}

	protected void fireViewDestroyingEvent(GraphicView view) {
		Object[] listeners = this.listeners.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == GraphicViewChangeListener.class) {
				((GraphicViewChangeListener) listeners[i + 1])
						.viewDestroying(view);
			}
		}
	}

	public void paletteUserSelected(PaletteComponent comp) {
		setTool(comp.tool(), comp.getName());
		selectPalette(comp);
	}

	/**
	 * When the pointer leaves a palette entry, the selected entry's name is shown again; both
	 * calls go to the two-argument showStatus below.
	 */
	public void paletteUserOver(PaletteComponent comp, boolean inside) {
		if (inside) {
			this.showStatus(comp.getName(),0);
		} else {
			this.showStatus(selectedPaletteComponent.getName(),0);
		}
	}

	/**
	 * This two-argument overload does nothing; setGraphic uses the single-argument applet
	 * showStatus, which is a different method.
	 */
	public void showStatus(String status,int e){
		
	}
	/**
	 * Acts only when the stored selection is a MANUALNODE, calling the page function with the node
	 * id; the window is fetched again here instead of using the cached field.
	 */
	public void runWork() {
		Figure figure = this.selectedFigure;
		JSObject window = JSObject.getWindow(this);
		if (figure != null) {
			String type = figure.getAttribute("type").toString();
			if (type.equals("MANUALNODE")) {
				String id = figure.getAttribute("id").toString();
				window
						.eval(new StringBuffer(
								"javascript:pupMenuClick_RunWorkList('")
								.append(id).append("',6)").toString());
			}
		}
	}

	/**
	 * Same pattern as runWork, with a different page function and argument.
	 */
	public void completeWork() {
		Figure figure = this.selectedFigure;
		JSObject window = JSObject.getWindow(this);
		if (figure != null) {
			String type = figure.getAttribute("type").toString();
			if (type.equals("MANUALNODE")) {
				String id = figure.getAttribute("id").toString();
				window
						.eval(new StringBuffer(
								"javascript:pupMenuClick_ComWorkList('")
								.append(id).append("',16)").toString());
			}
		}
	}

	public void allWork() {
		Figure figure = this.selectedFigure;
		JSObject window = JSObject.getWindow(this);
		if (figure != null) {
			String type = figure.getAttribute("type").toString();
			if (type.equals("MANUALNODE")) {
				String id = figure.getAttribute("id").toString();
				window
						.eval(new StringBuffer(
								"javascript:pupMenuClick_AllWorkList('")
								.append(id).append("',-1)").toString());
			}
		}
	}

	/**
	 * Counterpart of the work-list methods for AUTONODE figures; any other selected type does
	 * nothing.
	 */
	public void runApplication() {
		Figure figure = this.selectedFigure;
		JSObject window = JSObject.getWindow(this);
		if (figure != null) {
			String type = figure.getAttribute("type").toString();
			if (type.equals("AUTONODE")) {
				String id = figure.getAttribute("id").toString();
				window
						.eval(new StringBuffer(
								"javascript:pupMenuClick_RunApplication('")
								.append(id).append("',1)").toString());
			}
		}
	}

	public void completeApplication() {
		Figure figure = this.selectedFigure;
		JSObject window = JSObject.getWindow(this);
		if (figure != null) {
			String type = figure.getAttribute("type").toString();
			if (type.equals("AUTONODE")) {
				String id = figure.getAttribute("id").toString();
				window
						.eval(new StringBuffer(
								"javascript:pupMenuClick_ComApplication('")
								.append(id).append("',4)").toString());
			}
		}
	}

	public void allApplication() {
		Figure figure = this.selectedFigure;
		JSObject window = JSObject.getWindow(this);
		if (figure != null) {
			String type = figure.getAttribute("type").toString();
			if (type.equals("AUTONODE")) {
				String id = figure.getAttribute("id").toString();
				window
						.eval(new StringBuffer(
								"javascript:pupMenuClick_AllApplication('")
								.append(id).append("',-1)").toString());
			}
		}

	}

	/**
	 * processId and encodedVersion both come from init, so this needs init to have got past the
	 * encoding step.
	 */
	public void monitorprocinst() {
		JSObject window = JSObject.getWindow(this);
		window.eval(
				new StringBuffer(
						"javascript:menuClick_ProcinstList('")
						.append(processId)
						.append("','")
						.append(encodedVersion)
						.append("')").toString());
	}

	/**
	 * Cache filled lazily by figureSelectionChanged; the menu methods do not use it.
	 */
	private JSObject window = null;

	public String getWebServerURL() {
		return webServerURL;
	}

	// **********************************
	// gui data
	// **********************************

	public void setTool(Tool newTool, String name) {
		// The old tool is deactivated only if it is active, and a null tool is accepted and left
		// inactive.
		if (tool() != null && tool().isActive())
			tool().deactivate();
		fTool = newTool;
		if (tool() != null) {
			tool().activate();
		}
	}

	private void selectPalette(PaletteComponent comp) {
		if (selectedPaletteComponent != null) {
			// The previous palette entry is reset before the new one is selected, so only one
			// entry shows as selected.
			selectedPaletteComponent.reset();
		}
		selectedPaletteComponent = comp;
		if (selectedPaletteComponent != null) {
			selectedPaletteComponent.select();
		}

	}

	private CommandButton commandButton = null;

	public UndoManager getUndoManager() {
		// No undo manager is offered, so GraphicEditor callers get null.
		return null;
	}

	/** Builds the participant string, replacing activity and related data ids by their names. */
	private String buildParticipantString(String participant) {
		// Splits on ";" into entries and on "," into fields, and writes each entry back with a
		// leading ";" that is stripped at the end. For example, "7,A1;3,bob;x" becomes
		// "7,Review;3,bob;x," when figure A1 is named Review. Entries with more than two fields
		// are dropped, and names that cannot be found become empty.
		StringBuffer partiStrBuff = new StringBuffer();
		String[] participants = participant.split(";");
		for (String partiStr : participants) {
			String[] parti = partiStr.split(",");
			int length = parti.length;
			if (length == 1) {
				partiStrBuff.append(";");
				partiStrBuff.append(parti[0]);
				partiStrBuff.append(",");
			}
			if (length == 2) {
				partiStrBuff.append(";");
				partiStrBuff.append(parti[0]);				
				partiStrBuff.append(",");
				if (parti[0].equals("7")) {// activity
					String actName = getFigureName(parti[1]);
					partiStrBuff.append(actName);
				} else if (parti[0].equals("8")) {// related data
					String relDataName = getRelDataName(parti[1]);
					partiStrBuff.append(relDataName);
				} else {
					partiStrBuff.append(parti[1]);
				}
			}
		}
		participant = partiStrBuff.toString();
		if (participant.startsWith(";"))
			participant = participant.substring(1);
		return participant;
	}

	private String getRelDataName(String relDataId) {
		// Looks up the definition loaded last by loadGraphic and returns an empty string for an
		// unknown id.
		RelData relData = processDef.getRelDataByID(relDataId);
		if (relData != null)
			return (String) relData.getProp("name");
		else
			return "";
	}

	private String getFigureName(String model_id) {
		// Scans every figure of the current graphic, links included, and returns the name of the
		// first whose id attribute matches, or an empty string; every figure must have a non-null
		// id attribute.
		MonitorApplet applet = MonitorApplet.getInstance();
		FigureEnumeration allFigures = applet.view().graphic().figures();
		while (allFigures.hasMoreElements()) {
			Figure figure = allFigures.nextFigure();
			if ((figure != null)
					&& (figure.getAttribute("id").toString().equals(model_id)))
				return (String) figure.getAttribute("name");
		}
		return "";
	}
}
