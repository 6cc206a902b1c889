/*
 * Provides a modal dialog for composing and checking a condition expression over a process's
 * relevant data. Two trees, built from the current process graphic's data, feed the left and right
 * operand fields. With an operator from the combo box, the user either generates a full expression
 * into the expression field or wraps it in parentheses and adds it back into both trees as a
 * reusable sub-expression. Every check goes through parseType, which runs the expression lexer and
 * parser with a scope of data names and types and classifies the result as invalid, boolean or
 * numeric. OK accepts only an empty or boolean expression and stores it in the public condition
 * field; participant mode changes the tree layout, adds ~USERID and drops the trailing semicolon.
 */
package com.neusoft.uniflow.partcpdef.propDlg;

import com.neusoft.graphics.FWApplication;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.uniflow.expression.lexer;
import com.neusoft.uniflow.expression.parser;
import com.neusoft.uniflow.partcpdef.beans.IconMgr;
import com.neusoft.uniflow.partcpdef.client.MonitorApplet;
import com.neusoft.uniflow.procdef.Data.NWProcRelevantData;
import com.neusoft.uniflow.procdef.Graphic.NWProcGraphic;
import com.neusoft.uniflow.procdef.Graphic.NWProcGraphicView;
import com.neusoft.uniflow.util.OKCanelActionPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Callers read the public condition field once the dialog is disposed: it holds the accepted text
 * after a valid OK, and keeps the value passed in after Cancel.
 */
public class ProcConditionDefineDlg extends JDialog{
    //Returned expression
    public String  condition;
    /**
     * Holds the text passed to the first constructor, and onOk compares the accepted condition
     * against it before setting okPressed; only the first constructor assigns it.
     */
    public String  dupcondition;

    /**
     * Participant mode: populateTree drops the Num branch and adds a person-property branch
     * holding ~USERID, parseType registers ~USERID as a string, and onOk stores the condition
     * without a trailing semicolon. It must be set before initContent runs, because the tree shape
     * and the branch indexes used by insertOperand depend on it.
     */
    boolean isParticipant = false;

	private JPanel contentPanel = new JPanel();
	private JTextField leftOperand = new JTextField();
	private JTextField rightOperand = new JTextField();
	private JComboBox operatorBox = new JComboBox();
	private JTree leftTree = new JTree();
	private JTree rightTree = new JTree();
	private JButton addSubExpButton = new JButton();
	private JButton  generateButton = new JButton();
	JButton  verifyButton = new JButton();
	JButton  clearButton = new JButton();
	private JTextField expressionField = new JTextField();
	private JTextField errorField = new JTextField();

	private JButton extraButtonA = new JButton();
	private JButton extraButtonB = new JButton();

	/**
	 * Returned by isOkButtonPress; only onOk sets it.
	 */
	private boolean  okPressed=false;
	

	public ProcConditionDefineDlg(Frame frame,String condition)
	{ 
        // Modal over the given frame. Building and centering run inside the try, so a failure is
        // printed and the dialog is left as far as it got.
        super(frame,true);

        this.condition = condition;
        this.dupcondition = condition;

		try
		{
			// buildUi must run first because it replaces the trees, combo box and text fields with
			// the instances that initContent then fills.
			buildUi();
			initContent();
			MonitorApplet.center(null,ProcConditionDefineDlg.this);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	//For participant particular condition
	public ProcConditionDefineDlg(Dialog frame,String condition, boolean isParticipant)
	{
		super(frame,true);

        this.condition = condition;
        // Assigned before buildUi and initContent so both trees are built in participant form.
        this.isParticipant = isParticipant;
		try
		{
			buildUi();
			initContent();
			MonitorApplet.center(null,ProcConditionDefineDlg.this);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}



	/**
	 * Lays out one column of rows: the operand panel, a button row, the expression label and
	 * field, a second button row, then the error label and field. Each row ends with REMAINDER,
	 * and because gridx and gridy stay RELATIVE the rows stack top to bottom. The same constraints
	 * object is reused, so the weights set here apply to every row.
	 */
	private void buildUi() throws Exception
	{
		setTitle(ResourceHandler.getResource("DLG_CONDITION_DEF_TITLE"));

		final JPanel mainPanel= new JPanel();
		mainPanel.setLayout (new BorderLayout(0, 24));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		
		final JPanel contentPanel = new JPanel();
		GridBagLayout contentPanelGridBagLayout = new GridBagLayout();
		GridBagConstraints cGridBagCons = new GridBagConstraints();
		contentPanel.setLayout(contentPanelGridBagLayout); 

		JPanel operandPanel = createOperandPanel();

		cGridBagCons.weightx =1.0d;
		cGridBagCons.weighty =1.0d;
		// Most of the following rows reuse these constraints with different values.
		setGridOptions(cGridBagCons,GridBagConstraints.REMAINDER,GridBagConstraints.BOTH,GridBagConstraints.WEST,0,0,0,0);
		addToLayout(cGridBagCons, contentPanelGridBagLayout, contentPanel, operandPanel);

		JPanel optPanel1 = new JPanel();
		optPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT,2,0));
		addSubExpButton = new JButton(ResourceHandler.getResource("BTN_ADDSUBEXP"));
		addSubExpButton.setFont(new Font("",Font.PLAIN, 12));
		addSubExpButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
			     onAddSubExp(evt);
			}
		});

		generateButton.setText(ResourceHandler.getResource("BTN_GENERATE"));
		generateButton.setFont(new Font("",Font.PLAIN, 12));
		generateButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
			     onGenerate(evt);
			}
		});


		optPanel1.add(addSubExpButton);
		optPanel1.add(generateButton);
		setGridOptions(cGridBagCons,GridBagConstraints.REMAINDER,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,8,0,0,0);
		addToLayout(cGridBagCons,contentPanelGridBagLayout,contentPanel,optPanel1);

		JLabel expLabel = new JLabel(ResourceHandler.getResource("LABEL_EXP"));
		expLabel.setFont(new Font("",Font.PLAIN, 12));
		expLabel.setHorizontalAlignment(SwingConstants.LEFT);
		setGridOptions(cGridBagCons, GridBagConstraints.REMAINDER, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 0, 0, 0);
		addToLayout(cGridBagCons,contentPanelGridBagLayout,contentPanel,expLabel);

		expressionField = new JTextField();
		expressionField.setFont(new Font("",Font.PLAIN, 12));
		// Fixes a preferred width of 600 pixels while keeping the height that the font gives the
		// field.
		Dimension d1 = new Dimension(600,expressionField.getPreferredSize().height);
		expressionField.setPreferredSize(d1);
		expressionField.setMaximumSize(expressionField.getMaximumSize());
		setGridOptions(cGridBagCons,GridBagConstraints.REMAINDER,GridBagConstraints.HORIZONTAL,GridBagConstraints.NORTHWEST,0,0,0,0);
		addToLayout(cGridBagCons,contentPanelGridBagLayout,contentPanel,expressionField);


		JPanel optPanel2 = new JPanel();
		optPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT,2,0));
		optPanel2.setFont(new Font("",Font.PLAIN,12));

		verifyButton = new JButton(ResourceHandler.getResource("BTN_VERIFY"));
		verifyButton.setFont(new Font("",Font.PLAIN, 12));
		verifyButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
			     onVerify(evt);
			}
		});
		clearButton = new JButton(ResourceHandler.getResource("BTN_CLEAR"));
		clearButton.setFont(new Font("",Font.PLAIN, 12));
		clearButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
			     onClear(evt);
			}
		});

		optPanel2.add(verifyButton);
		optPanel2.add(clearButton);
		setGridOptions(cGridBagCons,GridBagConstraints.REMAINDER,GridBagConstraints.HORIZONTAL,GridBagConstraints.NORTHEAST,8,0,0,0);
		addToLayout(cGridBagCons,contentPanelGridBagLayout,contentPanel,optPanel2);

		JLabel errorLabel= new JLabel(ResourceHandler.getResource("LABEL_ERRINFO"));
		errorLabel.setFont(new Font("",Font.PLAIN, 12));
		errorLabel.setHorizontalAlignment(SwingConstants.LEFT);
		setGridOptions(cGridBagCons, GridBagConstraints.REMAINDER, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 0, 0, 0);
		addToLayout(cGridBagCons,contentPanelGridBagLayout,contentPanel,errorLabel);

		errorField = new JTextField();
		errorField.setFont(new Font("",Font.PLAIN, 12));
		// Read-only for the user; only the verify, checkSyntax and button handlers write messages
		// here.
		errorField.setEditable(false);
		Dimension d2 = new Dimension(600,errorField.getPreferredSize().height);
		errorField.setPreferredSize(d2);
		errorField.setMaximumSize(errorField.getMaximumSize());
		setGridOptions(cGridBagCons,GridBagConstraints.REMAINDER,GridBagConstraints.HORIZONTAL,GridBagConstraints.NORTHWEST,0,0,0,0);
		addToLayout(cGridBagCons,contentPanelGridBagLayout,contentPanel,errorField);


		/*
		 * Button panel
		 */
		AbstractAction okAction = new AbstractAction(ResourceHandler.getResource("BUTTON_OK")) {
			public void actionPerformed(ActionEvent evt) {
					onOk(evt);
			}
		};

		// Cancel only disposes, so condition keeps the value passed in and okPressed stays false.
		AbstractAction cancelAction = new AbstractAction(ResourceHandler.getResource("BUTTON_CANCEL")) {
			public void actionPerformed(ActionEvent evt) {
					dispose();
			}
		};
		
		OKCanelActionPanel actionPanel = new OKCanelActionPanel(okAction, cancelAction);

		//Finaly put contentPanel to mainPanel with some space to the dialog borders
		JPanel containerPanel = new JPanel();
		containerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		containerPanel.add(contentPanel);

		mainPanel.add(containerPanel,BorderLayout.NORTH);
		mainPanel.add(actionPanel,BorderLayout.SOUTH);
		getContentPane().add(mainPanel);
		// Pressing Enter in the dialog activates the action panel's default button.
		getRootPane().setDefaultButton(actionPanel.getDefaultButton());

		// pack runs before setResizable(false), so the fixed size is the one computed from the
		// preferred sizes.
		pack();
		setResizable(false);
	}

	/**
	 * Builds three columns (left operand, operator, right operand) over three rows (label, input,
	 * tree), placed with explicit gridx and gridy through setGridPosition.
	 */
	private JPanel createOperandPanel()
	{

		JPanel panel = new JPanel(); 
		GridBagLayout gridBagLayout = new GridBagLayout(); 
		GridBagConstraints gridBagCons = new GridBagConstraints();
		panel.setLayout(gridBagLayout); 


		//Left operand
		JLabel leftOperandLabel = new JLabel(ResourceHandler.getResource("LABEL_LEFTOPERAND"));
		leftOperandLabel.setFont(new Font("",Font.PLAIN, 12));
		leftOperandLabel.setHorizontalAlignment(SwingConstants.LEFT);
		gridBagCons.weightx = 1.0d;
		gridBagCons.weighty = 1.0d;
		setGridPosition(gridBagCons,0,0,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0,0,0,0);
		addToLayout(gridBagCons, gridBagLayout, panel, leftOperandLabel);

		leftOperand= new JTextField();
		leftOperand.setFont(new Font("",Font.PLAIN, 12));
		Dimension d3 = new Dimension(200,leftOperand.getPreferredSize().height);
		leftOperand.setPreferredSize(d3);
		leftOperand.setMaximumSize(leftOperand.getPreferredSize());
		setGridPosition(gridBagCons, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 0, 0, 0);
		addToLayout(gridBagCons,gridBagLayout,panel,leftOperand);

		leftTree = new JTree();
		leftTree.setFont(new Font("",Font.PLAIN, 12));
		leftTree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent evt)
			{
				onLeftSelected(evt);
			}
		});

		JScrollPane jScrollPane1=new JScrollPane(leftTree);
		Dimension d4= new Dimension(200,200);
		jScrollPane1.setPreferredSize(d4);
		// Zero vertical weight on the tree row keeps extra height in the label and field rows,
		// while BOTH still makes the scroll pane fill its cell.
		gridBagCons.weighty = 0.0d;
		setGridPosition(gridBagCons,0,2,1,GridBagConstraints.BOTH,GridBagConstraints.WEST,0,0,0,0);
		addToLayout(gridBagCons,gridBagLayout,panel,jScrollPane1);

		//Operator

		JLabel operatorLabel= new JLabel(ResourceHandler.getResource("LABEL_OPERATOR"));
		operatorLabel.setFont(new Font("",Font.PLAIN, 12));
		operatorLabel.setHorizontalAlignment(SwingConstants.LEFT);
		gridBagCons.ipadx = 0;
		gridBagCons.ipady = 0;
		// The operator column gets no horizontal weight, so added width goes to the two operand
		// columns; the 8-pixel side insets space it from them.
		gridBagCons.weightx = 0.0d;
		gridBagCons.weighty = 1.0d;
		setGridPosition(gridBagCons,1,0,1,GridBagConstraints.NONE,GridBagConstraints.WEST,0,8,0,8);
		addToLayout(gridBagCons, gridBagLayout, panel, operatorLabel);

 
		operatorBox= new JComboBox();
		operatorBox.setFont(new Font("",Font.PLAIN, 12));
		setGridPosition(gridBagCons,1,1,1,GridBagConstraints.NONE,GridBagConstraints.CENTER,0,8,0,8);
		addToLayout(gridBagCons,gridBagLayout,panel, operatorBox);

		//Right Operand
		JLabel rightOperandLabel= new JLabel(ResourceHandler.getResource("LABEL_RIGHTOPERAND"));
		rightOperandLabel.setFont(new Font("",Font.PLAIN, 12));
		rightOperandLabel.setHorizontalAlignment(SwingConstants.LEFT);
		// Restored to 1.0 because the constraints object is shared with the operator column, which
		// set it to 0.
		gridBagCons.weightx = 1.0d;
		setGridPosition(gridBagCons,2,0,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0,0,0,0);
		addToLayout(gridBagCons, gridBagLayout, panel, rightOperandLabel);

		rightOperand= new JTextField();
		rightOperand.setFont(new Font("",Font.PLAIN, 12));
		Dimension d2 = new Dimension(200,rightOperand.getPreferredSize().height);
		rightOperand.setPreferredSize(d2);
		rightOperand.setMaximumSize(rightOperand.getPreferredSize());
		setGridPosition(gridBagCons,2,1,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0,0,0,0);
		addToLayout(gridBagCons,gridBagLayout,panel,rightOperand);

		rightTree = new JTree();
		rightTree.setFont(new Font("",Font.PLAIN, 12));
		rightTree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent evt)
			{
				onRightSelected(evt);
			}
		});

		JScrollPane jScrollPane2=new JScrollPane(rightTree);
		Dimension d5= new Dimension(200,200);
		jScrollPane2.setPreferredSize(d5);
		gridBagCons.weighty = 0.0d;
		setGridPosition(gridBagCons,2,2,1,GridBagConstraints.BOTH,GridBagConstraints.WEST,0,0,0,0);
		addToLayout(gridBagCons,gridBagLayout,panel,jScrollPane2);

		return panel;
	}

	/**
	 * Sets an absolute cell. The insets are changed in place on the shared constraints, so every
	 * call overwrites the previous margins.
	 */
	private void setGridPosition(GridBagConstraints cGridBagCons,int gridx, int gridy, int gridwidth, int fill, int anchor, int top, int left, int bottom, int right)
	{
		cGridBagCons.gridx = gridx;
		cGridBagCons.gridy = gridy;
		cGridBagCons.gridwidth = gridwidth;
		cGridBagCons.fill = fill;
		cGridBagCons.anchor = anchor;
		cGridBagCons.insets.top = top;
		cGridBagCons.insets.left = left;
		cGridBagCons.insets.bottom = bottom;
		cGridBagCons.insets.right = right;
	}

	/**
	 * Works like setGridPosition but leaves gridx and gridy untouched; buildUi relies on their
	 * default RELATIVE value to place each component after the previous one.
	 */
	private void setGridOptions(GridBagConstraints cGridBagCons, int gridwidth, int fill, int anchor, int top, int left, int bottom, int right)
	{
		cGridBagCons.gridwidth = gridwidth;
		cGridBagCons.fill = fill;
		cGridBagCons.anchor = anchor;
		cGridBagCons.insets.top = top;
		cGridBagCons.insets.left = left;
		cGridBagCons.insets.bottom = bottom;
		cGridBagCons.insets.right = right;
	}

	/**
	 * setConstraints stores a copy of the constraints, so the caller can keep mutating the same
	 * object for the next component.
	 */
	private void addToLayout(GridBagConstraints cGridBagCons, GridBagLayout gridBagLayout, Container panel, Component component)
	{
	    gridBagLayout.setConstraints(component, cGridBagCons);
	    panel.add(component);
	}

	/**
	 * Both trees get separate but identically built models, so a sub-expression must be inserted
	 * into each one.
	 */
	private void initContent()
	{
		populateTree(leftTree);
		populateTree(rightTree);
		fillOperators();

		expressionField.setText(condition);
	}

 
	/**
	 * Items appear in the combo in this order, and the first one, +, starts selected, so
	 * onGenerate works without an explicit choice. Arithmetic and boolean operators are mixed
	 * here; only the parser decides whether the result is boolean or numeric.
	 */
	private void fillOperators()
	{
		operatorBox.addItem("+");
		operatorBox.addItem("-");
		operatorBox.addItem("*");
		operatorBox.addItem("/");
		operatorBox.addItem(">");
		operatorBox.addItem("<");
		operatorBox.addItem("=");
		operatorBox.addItem("!=");
		operatorBox.addItem(">=");
		operatorBox.addItem("<=");
		operatorBox.addItem("IN");
		operatorBox.addItem("INCLUDE");
		operatorBox.addItem("AND");
		operatorBox.addItem("OR");
		operatorBox.addItem("NOT");
	}

	/**
	 * Builds a fresh model for the given tree. The normal layout is root > Num (Variables,
	 * Sub-expressions), String (Variables), Bool (Sub-expressions); participant mode drops Num and
	 * adds a person-property node under String. Operands always sit at depth 3, which the renderer
	 * and the selection handlers test for.
	 */
	private void populateTree(JTree tree)
	{
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(ResourceHandler.getResource("OPERAND_ROOT"));
		DefaultTreeModel model = new DefaultTreeModel(root);

		// subExpNode is reassigned below, so the Num sub-expression node is reached later only
		// through insertOperand's child indexes.
		DefaultMutableTreeNode subExpNode = null;
		DefaultMutableTreeNode numVarNode= null;  //var
		DefaultMutableTreeNode strVarNode=null;  //var

		DefaultMutableTreeNode personPropNode=null;

		DefaultMutableTreeNode userIdNode=null;

		//Num node
		if (isParticipant == false){
			DefaultMutableTreeNode numNode = new DefaultMutableTreeNode(ResourceHandler.getResource("NUM_ROOT"));
			root.add(numNode);
			numVarNode= new DefaultMutableTreeNode(ResourceHandler.getResource("VAR_ROOT"));
			numNode.add(numVarNode);

			//Sub expression
			subExpNode = new DefaultMutableTreeNode(ResourceHandler.getResource("SUBEXP_ROOT"));
			numNode.add(subExpNode);
		}

		//String node
		DefaultMutableTreeNode strNode = new DefaultMutableTreeNode(ResourceHandler.getResource("STR_ROOT"));
		root.add(strNode);

		//String props or vars
		strVarNode = new DefaultMutableTreeNode(ResourceHandler.getResource("VAR_ROOT"));
		strNode.add(strVarNode);

		if (isParticipant == true){
			personPropNode= new DefaultMutableTreeNode(ResourceHandler.getResource("PSNPROP_ROOT"));
			strNode.add(personPropNode);
		}

		//Bool Node
		DefaultMutableTreeNode boolNode = new DefaultMutableTreeNode(ResourceHandler.getResource("BOOL_ROOT"));
		root.add(boolNode);

		//Sub expression
		subExpNode = new DefaultMutableTreeNode(ResourceHandler.getResource("SUBEXP_ROOT"));
		boolNode.add(subExpNode);

		// Variables come from the relevant data of the process graphic when the application's
		// current view is a process graphic view; otherwise only the fixed category nodes are
		// shown.
		NWProcGraphic graphic = null;
		FWApplication application = new FWApplication();

		GraphicView gview = application.view();
		if (gview != null && gview instanceof NWProcGraphicView)
		{
			graphic = (NWProcGraphic) gview.graphic();
		}

		if (graphic != null)
		{
			Vector datas = graphic.getDatas();
			int len = datas.size();
			NWProcRelevantData data = null;
			String name = null;
			String datatype = null;
			for (int i = 0; i < len; i++)
			{
				data = (NWProcRelevantData) datas.get(i);
				// get datatype
				datatype = (String) data.getAttribute("datatype");
				name = (String) data.getAttribute("name");

				// Datatype "0" adds a numeric variable and "1" a string variable; data of any
				// other type is left out of the tree. Numeric variables are skipped in participant
				// mode, where numVarNode is null.
				if(datatype.equals("0")){
					if (isParticipant == false)
						numVarNode.add(new DefaultMutableTreeNode(name));
				}else if(datatype.equals("1")){
					strVarNode.add(new DefaultMutableTreeNode(name));
				}
			}

		}

		//Predefined string property
		if (isParticipant == true){
			// This is the only predefined person property, and parseType registers the same name
			// as a string.
			userIdNode = new DefaultMutableTreeNode("~USERID");
			personPropNode.add(userIdNode);
		}
 
		tree.setModel(model);
		tree.setShowsRootHandles(true);
		tree.putClientProperty("JTree.lineStyle", "Angled");

		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer() {
		  public Component getTreeCellRendererComponent(JTree tree, Object obj, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, obj, sel, expanded, leaf, row, hasFocus);

			// Depth 3 marks an operand (a variable, ~USERID or a sub-expression); category nodes
			// at depths 0 to 2 get the closed-folder icon whether or not they are expanded.
			int level = ((DefaultMutableTreeNode)obj).getLevel();
			if (level == 3){
                setIcon(IconMgr.getInstance().getIcon("icon1"));
			}else{
				setIcon(getClosedIcon());
			}
			return this;
		  }
		};
		tree.setCellRenderer(renderer);

	}

	/**
	 * Appends exp as a new operand under a sub-expression node found by child index, so it depends
	 * on the order in which populateTree adds branches. Inserting through the model fires the
	 * events that refresh the tree, and the same text can be added more than once.
	 */
	private void insertOperand(String exp,JTree tree,boolean isSubExpr)
	{
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();

		DefaultMutableTreeNode node;
		// A numeric sub-expression (type 2) goes under the numeric sub-expression node. This path
		// is only valid when the Num branch exists, so it is taken only when isParticipant is false.
		if (isSubExpr) //sub node
		{
			node = (DefaultMutableTreeNode) model.getChild((DefaultMutableTreeNode) model.getChild(root, 0), 1);
		}else{  //Normal node
			// Index of the Bool branch under the root. It is 2 normally (Num, String, Bool) and
			// 1 for participants, where no Num branch exists. Its child 0 is the boolean
			// sub-expression node.
			int way=2;
			if (isParticipant ==true) way = 1;
			else way=2;
			node = (DefaultMutableTreeNode) model.getChild((DefaultMutableTreeNode) model.getChild(root, way), 0);
		}
		model.insertNodeInto(new DefaultMutableTreeNode(exp), node, node.getChildCount());
	}

	/**
	 * Check whether the parseContent is correct grammer or not
	 * and show the result in the error field.
	 * if return value = 0, it is not correct
	 * if return value = 1, it boolean expression (Condition definition)
	 * if return value = 2, it is a numeric expression
	 * @param parseContent expression to check
	 * @return the expression type
	 */
	private int verify(String parseContent)
	{
		int retValue=0;
		errorField.setText("");

		retValue=parseType(parseContent);
		
		// parseType returns only 0, 1 or 2, so the default branch means a boolean expression; a
		// numeric result is reported as an error because a condition must be boolean.
		switch(retValue){
			case 0: {
				errorField.setText(ResourceHandler.getResource("FATAL_SYNTAX_ERR"));
			}break;
			case 2: {
				errorField.setText(ResourceHandler.getResource("EXP_MUST_BOOLEAN"));
			}break;
			default:{
				errorField.setText(ResourceHandler.getResource("CORRECT_EXP"));
			}break;
		}

		return retValue;

	}

	/**
	 * Check the <code>cond<code> is syntax correct.
	 * for: <code> insertOperand<code>
	 * @param cond Syntax expression
	 * @return 0 if it is not correct, otherwise the expression type
	 */
	 private int checkSyntax(String cond)
	 {
		 int retValue=0;
		 errorField.setText("");
		 retValue=parseType(cond);
		 // Unlike verify, a numeric result (2) leaves the error field empty, because onAddSubExp
		 // accepts numeric sub-expressions too.
		 switch(retValue){
			case 0: {
				errorField.setText(ResourceHandler.getResource("FATAL_SYNTAX_ERR"));
			}break;
		 }
		 return retValue;
	 }

	/**
	 * Builds a scope that maps each relevant data name to "number" or "string" and hands it, with
	 * the text, to the expression lexer and parser; the class of the parse value gives the type.
	 * Example: a Boolean value yields 1 and a Double yields 2, while any other value, or any
	 * thrown Exception or Error, yields 0.
	 */
	private int parseType(String cond){

		int retValue=0;
		
		Hashtable scope = new Hashtable();
		 //Put variables to scope
		 NWProcGraphic graphic = null;
		 FWApplication application = new FWApplication();

		 GraphicView gview = application.view();
		 if (gview != null && gview instanceof NWProcGraphicView) {
			 graphic = (NWProcGraphic)gview.graphic();

			 Vector data = graphic.getDatas() ;
			 int size = data.size() ;

			 NWProcRelevantData rd = null ;
			 String defTypeStr = null ;
			 String defName = null ;
			 for ( int i = 0 ;  i < size ;  i++ ) {
				 rd = (NWProcRelevantData)data.get( i ) ;
				 defName  = (String)rd.getAttribute( "name" ) ;
				 defTypeStr = (String)rd.getAttribute( "datatype" ) ;
				 // Any datatype other than "0" is treated as a string here, whereas populateTree
				 // leaves such data out of the trees.
				 String type="string"; //1:String;0:Number
				 if (defTypeStr.equals("0") )
					 type ="number";
				 else if (defTypeStr.equals("1"))
					 type="string";
				 // A duplicate name overwrites the earlier entry, so the type of the last data
				 // item with that name wins.
				 scope.put(defName,type);
			 }
		 }
		 if (isParticipant)
		 	scope.put("~USERID","string");
		 lexer lex = null ;
		 StringReader reader=null;

		 try
		 {
			 reader = new StringReader(cond);
			 lex = new lexer( reader,scope);
			 Object obj = null ;
			 parser parse = new parser( lex );
			 obj = parse.parse().value ;
			 if (obj instanceof Boolean)
			 {
				retValue =1;
			 }else if (obj instanceof Double)
			 {
				retValue=2;
			 }

		 }catch( Exception e )
		 {
			retValue=0;
		 }catch (Error err) {
			retValue=0;
		 }
		 return retValue;
	}

 
    /**
     * Accepts an empty or boolean expression; a numeric or unparsable one keeps the dialog open
     * with the message that verify wrote.
     */
    void onOk(ActionEvent e){
	     String filterString=this.expressionField.getText();

		 if (filterString !=null && !filterString.equals(""))
		 {
			// One trailing semicolon is stripped because onGenerate and onOk itself append one, so
			// "x > 5;" is checked as "x > 5".
			if (filterString.endsWith(";") ==true){
				filterString = filterString.substring(0,filterString.length()-1);
			}
		 }

         boolean isValid=true;
	     errorField.setText("");

	     if (!filterString.equals("") ){
			 int ret = verify(filterString);
   		     if (ret == 0) {
                 isValid = false;
		    }else if (ret ==2){
                 isValid = false;
		    }
		 }

         // Example: text "x > 5;" that parses to a Boolean becomes condition "x > 5;" in normal
         // mode and "x > 5" in participant mode, and an empty field stores an empty condition.
         if (isValid){
			if (filterString.equals(""))
				condition ="";
			else{
				//Add a semicolon at end
				if (isParticipant == false)	
					condition = new StringBuffer(filterString).append(";").toString();
				else
					condition = filterString;
			}
		if (condition.equals(dupcondition)){
			okPressed = true;
		}
             // The dialog is disposed only for valid input; otherwise condition is left unchanged.
             dispose();
         }
    }

 	/**
 	 * Joins the left operand, operator and right operand with single spaces and reports the check
 	 * result. It then overwrites the expression field with that text plus ";", even when the check
 	 * failed. Example: x, > and 5 verify "x > 5" and show "x > 5;".
 	 */
 	void onGenerate(ActionEvent e){
        String lfstr = leftOperand.getText();

        String operatorStr = (String) operatorBox.getSelectedItem();

        String rfstr = rightOperand.getText();

		StringBuffer strBuf = new StringBuffer();

		strBuf.append(lfstr).append(" ").append(operatorStr).append(" ").append(rfstr);

		verify(strBuf.toString());
		strBuf.append(";");
		expressionField.setText(strBuf.toString());
	}

	void onAddSubExp(ActionEvent e){
		String newComponentStr="";
        // Example: a, + and 1 give "(a + 1)"; the parentheses let the entry act as a single
        // operand in a later expression.
        newComponentStr = new StringBuffer().append("(").append(leftOperand.getText()).append(" ").append((String)operatorBox.getSelectedItem()).append(" ").append(rightOperand.getText()).append(")").toString();
		int exprType=0;
		exprType = checkSyntax(newComponentStr);

		// Boolean results go to the boolean sub-expression node, and numeric ones to the numeric
		// sub-expression node, which participant mode lacks, so there they are not added. Invalid
		// input adds nothing and leaves the error message shown.
		switch(exprType){
			case 0:break;//Not right
			case 1: {
				insertOperand(newComponentStr,leftTree, false);
				insertOperand(newComponentStr,rightTree, false);
			}break;
			case 2:{
				if (isParticipant) break;
				insertOperand(newComponentStr,leftTree, true);
				insertOperand(newComponentStr,rightTree, true);
			}break;
		}
		
	}

	/**
	 * The new lead path is null when the selection is cleared. Only depth-3 operand nodes copy
	 * their text into the right operand field; selecting a category node does nothing.
	 */
	void onRightSelected(TreeSelectionEvent evt){
		TreePath tp2 = evt.getNewLeadSelectionPath();
		if (tp2 ==null ) return;
		DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)tp2.getLastPathComponent();
		int level = dmtn.getLevel();
		if (level ==3){
	        String operand = (String)dmtn.getUserObject();
			rightOperand.setText(operand);
		}
	}

	/**
	 * Does the same as onRightSelected, but for the left tree and the left operand field.
	 */
	void onLeftSelected(TreeSelectionEvent evt){
		TreePath tp2 = evt.getNewLeadSelectionPath();
		if (tp2 ==null ) return;
		DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)tp2.getLastPathComponent();
		int level = dmtn.getLevel();
		if (level ==3){
	        String operand = (String)dmtn.getUserObject();
			leftOperand.setText(operand);
		}
	}

	/**
	 * Strips a trailing semicolon the same way onOk does, then only reports the result. Nothing is
	 * stored, and an empty field just clears the message.
	 */
	void onVerify(ActionEvent evt){
		String parseContent=expressionField.getText();
		if (parseContent !=null && !parseContent.equals(""))
		 {
			if (parseContent.endsWith(";") ==true){
				parseContent = parseContent.substring(0,parseContent.length()-1);
			}
		 }

		errorField.setText("");
		if (!parseContent.equals("")){
			verify(parseContent);
		}
	}

	/**
	 * Clears only the expression and the message; the operand fields and any sub-expressions added
	 * to the trees stay.
	 */
	void onClear(ActionEvent evt){
		expressionField.setText("");
		errorField.setText("");
	}

	public boolean isOkButtonPress(){
		return this.okPressed;
	}

}
