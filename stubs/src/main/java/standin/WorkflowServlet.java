/*
 * Stand-in for the workflow web server's servlet, which is not here: a small HTTP
 * server on this machine answering the commands the applets send (getprocdef,
 * getauthprocdef, loadparti, loadapplist4client, setprocdef) in the formats they
 * read and write. Its processes, organization and applications come from a data
 * file of its own (stubs/data/workflow.xml); setprocdef keeps the saved process.
 */
package standin;

import com.neusoft.uniflow.partcpdef.entities.Activity;
import com.neusoft.uniflow.partcpdef.entities.Application;
import com.neusoft.uniflow.partcpdef.entities.EntityProps;
import com.neusoft.uniflow.partcpdef.entities.ProcessDef;
import com.neusoft.uniflow.partcpdef.entities.RelData;
import com.neusoft.uniflow.partcpdef.entities.Transition;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WorkflowServlet {

	/** What setprocdef may deserialize: the entities and the JDK's collections, strings and numbers. */
	private static final ObjectInputFilter FILTER = ObjectInputFilter.Config.createFilter(
			"com.neusoft.uniflow.partcpdef.entities.*;java.util.*;java.lang.*;!*");

	private static final String BINARY = "application/octet-stream";

	private final Hashtable processes = new Hashtable();	// id -> ProcessDef
	private final Vector applications = new Vector();	// the global applications
	private final byte[] organization;				// the organization XML, UTF-8
	private final String host;
	private final int port;
	private final String path;
	private HttpServer server;

	public WorkflowServlet(File dataFile, String host, int port, String path) throws Exception {
		this.host = host;
		this.port = port;
		this.path = path;
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dataFile).getDocumentElement();
		Vector v = children(root, "process");
		for (int i = 0; i < v.size(); i++) {
			ProcessDef pd = process((Element)v.elementAt(i));
			processes.put(pd.getProp("id"), pd);
		}
		v = children(root, "application");
		for (int i = 0; i < v.size(); i++)
			applications.addElement(props((Element)v.elementAt(i), new Application()));
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		t.transform(new DOMSource((Node)children(root, "organization").elementAt(0)), new StreamResult(out));
		organization = out.toByteArray();
	}

	private static ProcessDef process(Element e) {
		ProcessDef pd = (ProcessDef)props(e, new ProcessDef());
		Vector v = children(e, "reldata");
		for (int i = 0; i < v.size(); i++)
			pd.addRelData((RelData)props((Element)v.elementAt(i), new RelData()));
		v = children(e, "activity");
		for (int i = 0; i < v.size(); i++) {
			Element a = (Element)v.elementAt(i);
			Activity act = (Activity)props(a, new Activity());
			// <reldata ref="..."/> inside an activity: a relevant data of the process it uses
			Vector refs = children(a, "reldata");
			for (int j = 0; j < refs.size(); j++)
				act.addRelData(pd.getRelDataByID(((Element)refs.elementAt(j)).getAttribute("ref")));
			pd.addAct(act);
		}
		v = children(e, "transition");
		for (int i = 0; i < v.size(); i++)
			pd.addTransition((Transition)props((Element)v.elementAt(i), new Transition()));
		v = children(e, "application");
		for (int i = 0; i < v.size(); i++)
			pd.addApp((Application)props((Element)v.elementAt(i), new Application()));
		return pd;
	}

	/** Each attribute of the element is a String property of the entity. */
	private static EntityProps props(Element e, EntityProps p) {
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Attr a = (Attr)attrs.item(i);
			p.addProp(a.getName(), a.getValue());
		}
		return p;
	}

	private static Vector children(Element e, String tag) {
		Vector v = new Vector();
		NodeList nl = e.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++)
			if (nl.item(i) instanceof Element && ((Element)nl.item(i)).getTagName().equals(tag))
				v.addElement(nl.item(i));
		return v;
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext(path, this::handle);
		server.start();
		System.out.println("servlet at http://" + host + ":" + getPort() + path);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange ex) throws IOException {
		Hashtable q = query(ex.getRequestURI().getRawQuery());
		String command = String.valueOf(q.get("command"));
		String log;
		try {
			if (command.equals("getprocdef") || command.equals("getauthprocdef")) {
				String id = (String)q.get("processID");
				String version = (String)q.get("versionName");
				log = " " + id + " " + version;
				ProcessDef pd = id == null ? null : (ProcessDef)processes.get(id);
				ObjectOutputStream out = new ObjectOutputStream(reply(ex, null, BINARY));
				if (pd != null && (version == null || version.length() == 0 || version.equals(pd.getProp("version")))) {
					out.writeChar('1');
					out.writeObject(pd);
					log += " -> 1";
				} else {
					out.writeChar('2');
					out.writeObject("No process " + id + " of version " + version);
					log += " -> 2 (unknown process)";
				}
				out.close();
			} else if (command.equals("loadparti")) {
				OutputStream out = reply(ex, "true", "text/xml; charset=UTF-8");
				out.write(organization);
				out.close();
				log = " " + q.get("category") + " -> true";
			} else if (command.equals("loadapplist4client")) {
				ObjectOutputStream out = new ObjectOutputStream(reply(ex, "true", BINARY));
				out.writeObject(applications);
				out.close();
				log = " -> true, " + applications.size() + " applications";
			} else if (command.equals("setprocdef")) {
				char status;
				String error = null;
				try {
					ObjectInputStream in = new ObjectInputStream(ex.getRequestBody());
					in.setObjectInputFilter(FILTER);
					boolean correct = in.readBoolean();
					ProcessDef pd = (ProcessDef)in.readObject();
					processes.put(pd.getProp("id"), pd);
					// '3': saved as temporary, the process is not correct
					status = correct ? '1' : '3';
					log = " " + pd.getProp("id") + " -> " + status;
				} catch (Exception e) {
					status = '2';
					error = "Not saved: " + e;
					log = " -> 2 (" + e + ")";
				}
				ObjectOutputStream out = new ObjectOutputStream(reply(ex, null, BINARY));
				out.writeChar(status);
				if (error != null)
					out.writeObject(error);
				out.close();
			} else {
				ObjectOutputStream out = new ObjectOutputStream(reply(ex, null, BINARY));
				out.writeChar('2');
				out.writeObject("Unknown command " + command);
				out.close();
				log = " -> 2 (unknown command)";
			}
		} finally {
			ex.close();
		}
		System.out.println(command + log);
	}

	/** Sends the headers (with "Result" when result is given) and returns the body stream. */
	private static OutputStream reply(HttpExchange ex, String result, String type) throws IOException {
		if (result != null)
			ex.getResponseHeaders().set("Result", result);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, 0);
		return ex.getResponseBody();
	}

	private static Hashtable query(String raw) throws IOException {
		Hashtable q = new Hashtable();
		if (raw == null)
			return q;
		String[] pairs = raw.split("&");
		for (int i = 0; i < pairs.length; i++) {
			int eq = pairs[i].indexOf('=');
			if (eq > 0)
				q.put(pairs[i].substring(0, eq), URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8"));
		}
		return q;
	}

	/** args: [data file]; system properties servlet.host, servlet.port, servlet.path. */
	public static void main(String[] args) throws Exception {
		File data = new File(args.length > 0 ? args[0] : "stubs/data/workflow.xml");
		new WorkflowServlet(data, System.getProperty("servlet.host", "127.0.0.1"),
				Integer.parseInt(System.getProperty("servlet.port", "8080")),
				System.getProperty("servlet.path", "/uniflow/servlet")).start();
	}
}
