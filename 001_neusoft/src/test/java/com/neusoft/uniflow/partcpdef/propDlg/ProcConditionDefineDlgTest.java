/*
 * Drives the condition dialog without showing it: private fields are set by reflection and the
 * handlers are called with a null event, then the error field or the stored condition is read.
 */
package com.neusoft.uniflow.partcpdef.propDlg;

import static org.junit.Assert.*;

import com.neusoft.graphics.util.ResourceHandler;

import java.lang.reflect.Field;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/** The condition dialog's checking jobs, as the participant dialog's script button opens it. */
public class ProcConditionDefineDlgTest {

	/**
	 * JUnit makes a new instance for each test, so each test starts from this initial condition.
	 */
	private ProcConditionDefineDlg dlg = new ProcConditionDefineDlg(new JDialog(), "~USERID = \"u03\"", true);

	private JTextField field(String name) throws Exception {
		Field f = ProcConditionDefineDlg.class.getDeclaredField(name);
		f.setAccessible(true);
		return (JTextField) f.get(dlg);
	}

	private String verify(String expression) throws Exception {
		field("expressionField").setText(expression);
		dlg.onVerify(null);
		return field("errorField").getText();
	}

	@Test
	public void verifyReportsEachKind() throws Exception {
		assertEquals(ResourceHandler.getResource("CORRECT_EXP"), verify("~USERID = \"u01\";"));
		assertEquals(ResourceHandler.getResource("FATAL_SYNTAX_ERR"), verify("~USERID ="));
		// Arithmetic parses but is not boolean, which gets its own message apart from a syntax
		// error.
		assertEquals(ResourceHandler.getResource("EXP_MUST_BOOLEAN"), verify("1 + 2 * 3"));
		assertEquals(ResourceHandler.getResource("CORRECT_EXP"), verify("NOT (2 > 1) OR \"ab\" IN \"abc\""));
	}

	@Test
	public void generateAndAddSubExpression() throws Exception {
		field("leftOperand").setText("~USERID");
		field("rightOperand").setText("\"u01\"");
		Field op = ProcConditionDefineDlg.class.getDeclaredField("operatorBox");
		op.setAccessible(true);
		((JComboBox) op.get(dlg)).setSelectedItem("=");
		// Generate joins left operand, operator and right operand with spaces, adds ';' and
		// verifies the result.
		dlg.onGenerate(null);
		assertEquals("~USERID = \"u01\";", field("expressionField").getText());
		assertEquals(ResourceHandler.getResource("CORRECT_EXP"), field("errorField").getText());

		dlg.onAddSubExp(null);
		Field tree = ProcConditionDefineDlg.class.getDeclaredField("leftTree");
		tree.setAccessible(true);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) ((JTree) tree.get(dlg)).getModel().getRoot();
		// The generated expression lands under the root's second branch, wrapped in parentheses
		// and without its ';'.
		DefaultMutableTreeNode sub = (DefaultMutableTreeNode) root.getChildAt(1).getChildAt(0);
		assertEquals("(~USERID = \"u01\")", sub.getChildAt(0).toString());
	}

	@Test
	public void okAcceptsEmptyOrBooleanOnly() throws Exception {
		field("expressionField").setText("1 + 2");
		dlg.onOk(null);
		// A non-boolean expression is refused and the previous condition is kept.
		assertEquals("~USERID = \"u03\"", dlg.condition);
		field("expressionField").setText("~USERID != \"u02\";");
		dlg.onOk(null);
		// A trailing ';' is stripped from the stored condition, and an empty expression is
		// accepted.
		assertEquals("~USERID != \"u02\"", dlg.condition);
		field("expressionField").setText("");
		dlg.onOk(null);
		assertEquals("", dlg.condition);
	}
}
