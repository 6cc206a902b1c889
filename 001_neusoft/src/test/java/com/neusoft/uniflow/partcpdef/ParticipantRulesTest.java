/*
 * Checks the rules under the participant applet with its page open: how participant strings parse
 * and name their entries, how the participant and monitor dialogs rewrite them, how the process
 * definition finds entries by ID, and what the check view reports. A participant string lists
 * entries split by ';', each a type code followed, after ',', by an ID or script.
 */
package com.neusoft.uniflow.partcpdef;

import static org.junit.Assert.*;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.uniflow.partcpdef.check.ProcCheckView;
import com.neusoft.uniflow.partcpdef.client.MonitorApplet;
import com.neusoft.uniflow.partcpdef.client.MonitorNode;
import com.neusoft.uniflow.partcpdef.client.MonitorView;
import com.neusoft.uniflow.partcpdef.entities.*;
import com.neusoft.uniflow.partcpdef.entityRefs.ProcPartcptRef;
import com.neusoft.uniflow.partcpdef.propDlg.ProcOrgPtcptDlg;
import com.neusoft.uniflow.partcpdef.propDlg.ProcParticipantDlg;
import com.neusoft.uniflow.procdef.Graphic.NWProcGraphic;
import com.neusoft.uniflow.util.NWFigureProperties;

import java.awt.BorderLayout;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import org.junit.BeforeClass;
import org.junit.Test;
import standin.Page;

/** The rules the participant applet's jobs rest on: participant strings, the process definition, validation. */
public class ParticipantRulesTest {

	@BeforeClass
	public static void open() throws Exception {
		// The applet instance is static, so when another test class has already opened the page it
		// is reused rather than opened twice.
		if (MonitorApplet.getInstance() == null)
			Page.open("com.neusoft.uniflow.partcpdef.client.MonitorApplet");
	}

	@Test
	public void participantStringsParsedAndNamed() {
		Vector v = ProcPartcptRef.parseParticipants("0,U01;1,R02;2;3;4;5;6,~A = 1;7,A02;8,D01;0,U99;1");
		StringBuffer sb = new StringBuffer();
		for (Object r : v)
			sb.append(((ProcPartcptRef) r).getPtcptType()).append('=').append(r).append('|');
		// Types 2 to 5 name fixed roles with no ID, type 6 shows its script, and the unknown ID
		// U99 and the ID-less 1 give empty names.
		assertEquals("0=Anna Smith (asmith)|1=Reviewer|2=Process starter|3=Superior of the process starter|"
				+ "4=Previous participant|5=Superior of the previous participant|6=~A = 1|7=Fill claim|8=applicant|0=|1=|", sb.toString());
		assertNull(((ProcPartcptRef) v.lastElement()).getPtcptID());
	}

	static String participantDlg(String s, boolean changed) throws Exception {
		Figure act = null;
		// The loop stops only when it finds A03, so the loaded graphic must hold that figure.
		for (FigureEnumeration e = MonitorApplet.getInstance().view().graphic().figures(); act == null || !"A03".equals(act.getID());)
			act = e.nextFigure();
		ProcParticipantDlg d = new ProcParticipantDlg(null, s, act);
		Page.click(d, "OK");
		assertEquals(changed, d.getIsPressOkbutton());
		return d.getParticipant();
	}

	@Test
	public void dialogsBuildParticipantStrings() throws Exception {
		String s = "4;1,R01;0,U01;7,A02;8,D01;6,~A = 1";
		// Entries come back in a fixed order (4, roles, personnel, activity, data, script), and
		// R99, which names nobody, is dropped; the already ordered string counts as unchanged.
		assertEquals(s, participantDlg("0,U01;6,~A = 1;1,R99;8,D01;4;7,A02;1,R01", true));
		assertEquals(s, participantDlg(s, false));
		assertEquals("", participantDlg("6,~A = 1", true));
		// The monitor dialog keeps only the known R02 and U01, role first, dropping R99 and U98.
		ProcOrgPtcptDlg d = new ProcOrgPtcptDlg(null, ProcOrgPtcptDlg.PROC_VALID_MONITOR, "0,U01;1,R99;0,U98;1,R02");
		Page.click(d, "OK");
		assertEquals("1,R02;0,U01", d.getParticipant());
		assertEquals("Process Monitors", d.getTitle());
		// no org data: empty folders, and OK keeps the participants
		Field org = MonitorApplet.class.getDeclaredField("orgWhole");
		org.setAccessible(true);
		Object kept = org.get(null);
		org.set(null, null);
		try {
			d = new ProcOrgPtcptDlg(null, ProcOrgPtcptDlg.PROC_VALID_MONITOR, "1,R01");
		} finally {
			org.set(null, kept);
		}
		TreeModel m = Page.find(d, JTree.class, null).getModel();
		assertEquals(2, m.getChildCount(m.getRoot()));
		assertEquals(0, m.getChildCount(m.getChild(m.getRoot(), 0)));
		Page.click(d, "OK");
		// Without org data the OK button leaves the string as passed in and reports no change.
		assertEquals("1,R01", d.getParticipant());
		assertFalse(d.getIsPressOkbutton());
	}

	/**
	 * Key-value pairs alternate in kv; an odd count reads past the end and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static <T extends EntityProps> T props(T e, String... kv) {
		for (int i = 0; i < kv.length; i += 2)
			e.addProp(kv[i], kv[i + 1]);
		return e;
	}

	@Test
	public void processDefLooksUpByID() {
		ProcessDef pd = new ProcessDef();
		Activity a2 = props(new Activity(), "id", "A2");
		pd.addAct(props(new Activity(), "id", "A1"));
		pd.addAct(a2);
		assertSame(a2, pd.getActivityByID("A2"));
		assertNull(pd.getActivityByID("A9"));
		RelData d = props(new RelData(), "id", "D1", "name", "x");
		pd.addRelData(d);
		Application app = props(new Application(), "id", "L1", "name", "y");
		pd.addApp(app);
		assertSame(d, pd.getRelDataByID("D1"));
		assertNull(pd.getRelDataByID("D2"));
		assertSame(app, pd.getApplicationByID("L1"));
		assertNull(pd.getApplicationByID("L2"));
	}

	static Figure node(String type, String name, String key, String value) {
		MonitorNode n = new MonitorNode(new NWFigureProperties());
		n.setAttribute("type", type);
		n.setAttribute("name", name);
		if (key != null)
			n.setAttribute(key, value);
		return n;
	}

	/**
	 * Builds a graphic of the given figures, hangs it on a new monitor view and a check view,
	 * asserts the outcome of validation and returns the private checkList's model as text.
	 */
	static String check(boolean valid, Figure... figs) throws Exception {
		NWProcGraphic g = new NWProcGraphic();
		for (Figure f : figs)
			g.add(f);
		MonitorView v = new MonitorView(MonitorApplet.getInstance(), 100, 100);
		v.setGraphic(g);
		ProcCheckView cv = new ProcCheckView(new BorderLayout());
		cv.setCheckView(v);
		assertEquals(valid, cv.checkValidation());
		Field f = ProcCheckView.class.getDeclaredField("checkList");
		f.setAccessible(true);
		return ((JList) f.get(cv)).getModel().toString();
	}

	@Test
	public void validationWantsParticipantsAndApplications() throws Exception {
		// Missing and empty participant or application attributes are both reported, in figure
		// order; m3, p3 and the start node pass.
		assertEquals("[Manual node without participants: m1, Manual node without participants: m2, Automatic node without applications: p1, Automatic node without applications: p2]",
				check(false, node("MANUALNODE", "m1", null, null), node("MANUALNODE", "m2", "participant", ""),
						node("MANUALNODE", "m3", "participant", "2"), node("AUTONODE", "p1", null, null),
						node("AUTONODE", "p2", "application", ""), node("AUTONODE", "p3", "application", "G02"),
						node("STARTNODE", "s", null, null)));
		assertEquals("[The process is valid.]", check(true, node("MANUALNODE", "m3", "participant", "2"), node("ENDNODE", "e", null, null)));
	}
}
