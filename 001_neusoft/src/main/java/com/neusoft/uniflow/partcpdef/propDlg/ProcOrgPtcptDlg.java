/*
 * Shows a modal dialog for picking process participants (roles and personnel) from an organization
 * tree and returns them as a participant string. The constructor builds the widgets, then loadData
 * parses the incoming string, drops refs that no longer resolve, builds the tree and fills the two
 * lists. The user moves tree selections into the lists with add and remove. OK then rebuilds the
 * string from the lists, role entries first, and records whether it changed. Callers read
 * getParticipant and getIsPressOkbutton after the dialog closes.
 */
package com.neusoft.uniflow.partcpdef.propDlg;

import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.graphics.util.StringUtil;
import com.neusoft.uniflow.orgdef.Entity.NWOrgPersonnel;
import com.neusoft.uniflow.orgdef.Entity.NWOrgRole;
import com.neusoft.uniflow.orgdef.Entity.NWOrgWhole;
import com.neusoft.uniflow.partcpdef.beans.IconNode;
import com.neusoft.uniflow.partcpdef.beans.IconNodeRenderer;
import com.neusoft.uniflow.partcpdef.client.MonitorApplet;
import com.neusoft.uniflow.partcpdef.entityRefs.ProcPartcptRef;
import com.neusoft.uniflow.util.NWStringUtil;
import com.neusoft.uniflow.util.OKCanelActionPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

public class ProcOrgPtcptDlg extends JDialog
{
	//事务创建者
	static public final String PROC_VALID_CREATOR="1";

	//事务监控者
	static public final String PROC_VALID_MONITOR="2";
 
	/**
	 * Semicolon-separated "type,id" entries. It starts as the constructor argument and is replaced
	 * only by onOk, so after Cancel it still holds the input.
	 */
	private String participants;
	/**
	 * Kept so onOk can tell whether the rebuilt string differs from the input.
	 */
	private String originalParticipants;
	/**
	 * Set to true only by onOk, and only when the result string differs from the input. Cancel
	 * clears it.
	 */
	private boolean pressOkButton = false;

	/**
	 * May be null when the applet has no org data. parseParticipants, buildTree and onOk all check
	 * for that case.
	 */
	NWOrgWhole orgWhole;
	/**
	 * Refs that survived parsing. It is null after a failed construction, which onOk treats as
	 * "nothing to save".
	 */
	Vector ptcptRefs;

	JTree orgTree;
	/**
	 * Holds role refs, despite its name. onOk writes each entry with the prefix 1.
	 */
	JList creatorList;
    /**
     * Holds personnel refs, which onOk writes with the prefix 0.
     */
    JList personnelList;
	
	public ProcOrgPtcptDlg(Frame opener,String dlgType,String ptcpt) throws HeadlessException 
	{
		// The dialog is modal, so the opener blocks until the dialog is disposed, and it can read
		// the result afterwards.
		super(opener,true);
		participants = ptcpt;
		originalParticipants=participants;
	
		try
		{	
			// This must run before loadData, because createContentPanel creates orgTree and both
			// lists, and loadData fills them.
			this.setupContent(dlgType);
			loadData();
			MonitorApplet.center(null, this);
			
		}
		catch(Exception e)
		{
			// OK then leaves the participants as passed in.
			ptcptRefs = null;
			e.printStackTrace();
		}
	}

	public String getParticipant()
	{
		return this.participants;
	}
	
	private void loadData()
	{
		orgWhole = MonitorApplet.getInstance().getOrgWhole();
		ptcptRefs = parseParticipants( participants );
		buildTree();
		fillLists();
	}

	/**
	 * Splits on ";" into entries and each entry on "," into type and ID. An entry without a comma
	 * gets a type but no ID set, so it is dropped if its type is personnel or role.
	 */
	private Vector parseParticipants(String ptcpt)
	{
		String[] pairs = StringUtil.split(ptcpt,";");
		int pairCount = pairs.length;
		Vector ptcptVec = new Vector(pairCount);

		for (int j = 0; j<pairCount ; j++)	
		{
			String[] typeAndId = StringUtil.split(pairs[j],",");
			int partCount = typeAndId.length;
			ProcPartcptRef ptcptRef = new ProcPartcptRef();
			ptcptRef.setPtcptType(typeAndId[0]);
			if (partCount>1)	
			{
				ptcptRef.setPtcptID(typeAndId[1]);
			}

			boolean addedFlag=true;

			String ptcptType=ptcptRef.getPtcptType();
			String ptcptID=ptcptRef.getPtcptID();

			// Personnel and role refs whose ID no longer resolves in the org data (none resolves
			// without org data) are dropped here, so they never reach the lists or a result that
			// onOk builds. Refs of any other type are kept.
			if (ptcptType.equals(ProcPartcptRef.PARTICIPANT_TYPE_PERSONNEL_VAL))
			{
				NWOrgPersonnel orgPerson=orgWhole == null ? null : orgWhole.getPersonnel(ptcptID);

				if (orgPerson==null)
				{
					addedFlag = false;
				}
			}
			else if(ptcptType.equals(ProcPartcptRef.PARTICIPANT_TYPE_ROLE_VAL))
			{
				NWOrgRole orgRole=orgWhole == null ? null : orgWhole.getRole(ptcptID);

				if (orgRole==null)
				{
					addedFlag = false;
				}
			}

			if (addedFlag)
			{
				ptcptVec.addElement(ptcptRef);
			}
		}	
		return ptcptVec;	
	}

	/**
	 * The title is picked from dlgType, with a generic participant title for any value other than
	 * the creator and monitor constants. Then the tree/list panel goes in the centre and the
	 * OK/Cancel panel at the bottom.
	 */
	private void setupContent(String dlgType) throws Exception
	{
		if (dlgType.equals(PROC_VALID_CREATOR))
		{
			this.setTitle(ResourceHandler.getResource("DLG_PROC_CREATOR_TITLE"));
		}
		else if (dlgType.equals(PROC_VALID_MONITOR))
		{
			this.setTitle(ResourceHandler.getResource("DLG_PROC_MONITOR_TITLE"));
		}
		else
		{
			this.setTitle(ResourceHandler.getResource("DLG_PARTICIPANT_TITLE"));
		}
		
		JPanel  contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout(0,24));
		contentPane.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

		JPanel mainPanel = createContentPanel();


		AbstractAction okAction = new AbstractAction(ResourceHandler.getResource("BUTTON_OK"))
		{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					ProcOrgPtcptDlg.this.onOk(e);
				}
		};

		AbstractAction cancelAction = new AbstractAction(ResourceHandler.getResource("BUTTON_CANCEL"))
		{
				public void actionPerformed(ActionEvent e)
				{
					pressOkButton = false;
					ProcOrgPtcptDlg.this.dispose();
				}
		};

		OKCanelActionPanel actionPanel = new OKCanelActionPanel(okAction,cancelAction);


		//将各个组成部分放在主面板中
		contentPane.add(mainPanel, BorderLayout.CENTER);
		contentPane.add(actionPanel,BorderLayout.SOUTH);

		setContentPane(contentPane);
		// Registers the action panel's default button with the root pane, so pressing Enter fires
		// it.
		getRootPane().setDefaultButton(actionPanel.getDefaultButton());
		// Packing happens here, before loadData fills the tree. The size therefore comes from the
		// scroll panes' fixed preferred sizes rather than the data, and resizing is then disabled.
		this.pack();
		this.setResizable(false);
	}

	/**
	 * Builds a fresh model with a root and two folders, one for roles and one for personnel. The
	 * folders carry no org object, so addSelected ignores them. fillRoleMembers must run after
	 * addRoleNodes, since it walks the role nodes that addRoleNodes created.
	 */
	private void buildTree()
	{
		String rootText = ResourceHandler.getResource("PTCPT_ORG_TREE_ROOT");
		IconNode rootNode = new IconNode(rootText, null,true,"root");
		DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);

		IconNode roleNode = new IconNode(ResourceHandler.getResource("PTCPT_ROLE_TREE_ROOT"), null,true,"rolefold");
		IconNode personNode = new IconNode( ResourceHandler.getResource("PTCPT_PERSONNEL_TREE_ROOT"), null,true,"personfold");

		rootNode.add( roleNode );
		rootNode.add( personNode );

		if( orgWhole != null )
		{
			addRoleNodes(roleNode);
			fillRoleMembers(roleNode);
			addPersonnelNodes(personNode);
		}

		orgTree.setModel(treeModel);
		//设置orgTree 属性
		Font font = new Font("",Font.PLAIN,12);
		orgTree.setFont( font );
		orgTree.setShowsRootHandles(true);	
		orgTree.putClientProperty("JTree.lineStyle", "Angled");
		IconNodeRenderer renderer = new IconNodeRenderer();
		orgTree.setCellRenderer(renderer);
	}

	/**
	 * Adds every person in the org data as a leaf labelled "name (account)", with the personnel
	 * object as its user object.
	 */
	private void addPersonnelNodes(DefaultMutableTreeNode parentNode)
	{
		Vector personnels = orgWhole.getPersonnels();

		int size = personnels.size();
		for(int i=0;i<size;i++)
		{
			NWOrgPersonnel personnel = (NWOrgPersonnel)personnels.elementAt(i);
			IconNode personNode = new IconNode(personnel.getAttribute("name") +" (" + personnel.getAttribute("account") + ")",personnel, 1 );
			parentNode.add(personNode);
		}	
	}

	/**
	 * Places each role under its parent role's node, or directly under the roles folder when it
	 * has no parent. Each pass skips roles already in the tree, and roles whose parent node is not
	 * yet present cause another pass. Example: if role B (parent A) comes before A in the vector,
	 * pass one skips B and adds A, then pass two finds A's node and adds B under it.
	 */
	private void addRoleNodes(DefaultMutableTreeNode parent) 
	{
		Vector roles = orgWhole.getRoles();
		int size = roles.size();

		// repeat until every role has found its parent node in the tree
		boolean treeComplete = true;
		do
		{
			treeComplete = true;
			for(int i=0;i<size;i++)
			{
				NWOrgRole role = (NWOrgRole)roles.elementAt(i);
				DefaultMutableTreeNode roleNode = findNode(parent,role);
					
					if( roleNode == null )
					{
						IconNode node;
						
						
						// A role gets the folder icon if another role names it as parent or its
						// "members" attribute is non-empty. Otherwise it gets the leaf role icon.
						if(isParentRole(role,orgWhole))
							node = new IconNode( role.toString(),role,true, "rolefold");
						else if(role.getAttribute("members") !=null 
						&& !role.getAttribute("members").equals(""))
							node = new IconNode( role.toString(),role,true, "rolefold");
						else
							node = new IconNode( role.toString(),role,true, "rolenode");
						
						NWOrgRole parentRole = orgWhole.getParentRole(role);
						
						if( parentRole == null )
							parent.add(node);
						else
						{
							DefaultMutableTreeNode parentRoleNode = findNode( parent, parentRole );
						
							if( parentRoleNode != null )
								parentRoleNode.add( node );
							else
								treeComplete = false;
						}
					}
				}
			}while( treeComplete == false);	
	}

	/**
	 * Walks role nodes depth-first and appends each role's members as personnel leaves. Members
	 * are added to a node before its children are enumerated, so the enumeration also sees these
	 * new leaves, but the instanceof check skips them.
	 */
	private void fillRoleMembers( DefaultMutableTreeNode parent )
	{
		if( parent.getUserObject() instanceof NWOrgRole )
			addRoleMembers( parent );
	
		Enumeration children = parent.children();
		while( children.hasMoreElements())
		{	
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)children.nextElement();
			if( node.getUserObject() instanceof NWOrgRole )
			fillRoleMembers( node );
		}
	}
	
	private void addRoleMembers( DefaultMutableTreeNode parent )
	{
		NWOrgRole role = (NWOrgRole)parent.getUserObject();
		Vector personnels = orgWhole.getRoleMembers( role );

		int size = personnels.size();
		for(int i=0;i<size;i++)
		{
			NWOrgPersonnel personnel = (NWOrgPersonnel)personnels.elementAt(i);
			DefaultMutableTreeNode node = new IconNode(personnel.getAttribute("name") +" (" + personnel.getAttribute("account") + ")",personnel, 1 );
			parent.add( node );
		}
	}

	/**
	 * Depth-first search for the first node whose user object equals data. Because data.equals is
	 * called, data must be non-null. Folder nodes with a null user object simply never match.
	 */
	private DefaultMutableTreeNode findNode(DefaultMutableTreeNode parent, Object data )
	{
		if( data.equals( parent.getUserObject() ))
			return parent;

		Enumeration children = parent.children();

		DefaultMutableTreeNode node;
		do
		{
			if( children.hasMoreElements() == false )
				return null;

			node = (DefaultMutableTreeNode)children.nextElement();
			node = findNode( node, data );
		}while( node == null );

		return node;
	}

	/**
	 * Copies role refs into the role list and personnel refs into the personnel list, skipping
	 * refs whose toString is empty. Refs of any other type appear in neither list, so onOk will
	 * not write them back.
	 */
	private void fillLists()
	{
		for(int i=0;i<ptcptRefs.size();i++)
		{
			ProcPartcptRef ptcptRef = (ProcPartcptRef)ptcptRefs.elementAt(i);

			if( ptcptRef.getPtcptType().equals(ProcPartcptRef.PARTICIPANT_TYPE_ROLE_VAL) )
			{
				if (!ptcptRef.toString().equals(""))
				{
					addRoleRef(ptcptRef);
				}
			}
			else if(ptcptRef.getPtcptType().equals(ProcPartcptRef.PARTICIPANT_TYPE_PERSONNEL_VAL))
			{
				if (!ptcptRef.toString().equals(""))
				{
					addPersonnelRef(ptcptRef);
				}
			}
		}
	}

	/**
	 * Removes the selected rows from both lists.
	 */
	void removeSelected(ActionEvent e)
	{
		DefaultListModel listModel = (DefaultListModel)creatorList.getModel();
		int[] indices = creatorList.getSelectedIndices();

		// Goes from the highest index down so each removal leaves the lower indices valid. For
		// selection {1,3}, row 3 is removed first, then row 1. Ascending order would remove the
		// wrong row second.
		for(int i=indices.length -1;i>=0 ;i--)
		{
			listModel.remove( indices[i] );
		}

		listModel = (DefaultListModel)personnelList.getModel();
		indices = personnelList.getSelectedIndices();

		for(int i=indices.length -1;i>=0 ;i--)
			listModel.remove( indices[i] );
	}

	/**
	 * Turns each selected tree node that holds a role or a person into a new ref in the matching
	 * list. Folder and root nodes are ignored, and IDs already listed are skipped.
	 */
	void addSelected(ActionEvent e)		
	{
		DefaultTreeSelectionModel selectionModel = (DefaultTreeSelectionModel)orgTree.getSelectionModel();
		TreePath[] paths = selectionModel.getSelectionPaths();

		if (paths==null)
		{
			return;
		}

		int size = paths.length;

		for(int i=0;i<size;i++)
		{	
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
			Object userObject = node.getUserObject();
			if( userObject instanceof NWOrgRole )
			{	
				NWOrgRole role = (NWOrgRole)userObject;
				if( containsRole( role ) == false )
				{
					ProcPartcptRef ptcptRef = new ProcPartcptRef();
					ptcptRef.setPtcptType(ProcPartcptRef.PARTICIPANT_TYPE_ROLE_VAL);
					ptcptRef.setPtcptID(role.getID());
					addRoleRef( ptcptRef );
				}
			}
			else if( userObject instanceof NWOrgPersonnel )
			{
				NWOrgPersonnel person = (NWOrgPersonnel)userObject;
				if( containsPersonnel( person ) == false )
				{	
					ProcPartcptRef ptcptRef = new ProcPartcptRef();
					ptcptRef.setPtcptType(ProcPartcptRef.PARTICIPANT_TYPE_PERSONNEL_VAL);
					ptcptRef.setPtcptID(person.getID());
					addPersonnelRef( ptcptRef );
				}
			}	
		}
	}

	/**
	 * The contains check depends on ProcPartcptRef.equals. containsPersonnel is the ID-based
	 * duplicate check used by addSelected.
	 */
	private void addPersonnelRef( ProcPartcptRef ref )
	{
		DefaultListModel listModel = (DefaultListModel)personnelList.getModel();
		if(listModel.contains( ref )==false )
			listModel.addElement(ref);
	}

	private void addRoleRef( ProcPartcptRef ref )
	{
		DefaultListModel listModel = (DefaultListModel)creatorList.getModel();
		if( listModel.contains( ref )==false )
			listModel.addElement(ref);
	}

	/**
	 * Matches by ID against every ref in the role list and returns on the first hit.
	 */
	boolean containsRole( NWOrgRole role )
	{
		String roleID = role.getID();
		DefaultListModel listModel = (DefaultListModel)creatorList.getModel();

		int size = listModel.getSize();
		for(int i=0;i<size;i++)
		{
			ProcPartcptRef ptcptRef = (ProcPartcptRef)listModel.getElementAt(i);
			if( roleID.equals(ptcptRef.getPtcptID()))
				return true;
		}
		return false;
	}

	boolean containsPersonnel( NWOrgPersonnel person )
	{
		String personID = person.getID();
		DefaultListModel listModel = (DefaultListModel)personnelList.getModel();

		int size = listModel.getSize();
		for(int i=0;i<size;i++)
		{
			ProcPartcptRef ptcptRef = (ProcPartcptRef)listModel.getElementAt(i);
			if( personID.equals(ptcptRef.getPtcptID()))
				return true;
		}
		return false;
	}

	/**
	 * Rebuilds the string from the list contents rather than from ptcptRefs, so adds and removes
	 * take effect. With role R1 and person P2 listed, the result is "1,R1;0,P2", assuming
	 * appendString adds the separator only between non-empty parts.
	 */
	void onOk( ActionEvent e )
	{
		// Without org data, or when loading failed, nothing could be picked: OK acts as Cancel.
		if (orgWhole == null || ptcptRefs == null)
		{
			this.dispose();
			return;
		}
		String ptcpt="";
		ListModel listModel = creatorList.getModel();
		int size = listModel.getSize();

		for(int i=0;i<size;i++)
		{
			ProcPartcptRef ptcptRef= (ProcPartcptRef)listModel.getElementAt(i);
			String ptcptStr="1,"+ptcptRef.getPtcptID();
			ptcpt = NWStringUtil.appendString(ptcpt,";",ptcptStr);
		}

		listModel = personnelList.getModel();
		size = listModel.getSize();

		for(int i=0;i<size;i++)
		{
			ProcPartcptRef ptcptRef= (ProcPartcptRef)listModel.getElementAt(i);
			String ptcptStr="0,"+ptcptRef.getPtcptID();
			ptcpt = NWStringUtil.appendString(ptcpt,";",ptcptStr);
		}	
		participants=ptcpt;
		
		// A rebuilt string equal to the input, including one that differs only in order, leaves
		// pressOkButton false, as Cancel does.
		if(!participants.equals(originalParticipants))
		{
			pressOkButton = true;
		}
		this.dispose();
	}

	/**
	 * Builds a three-column grid. Column 0 has the org label and the tree spanning rows 1–4.
	 * Column 1 has the add and remove buttons. Column 2 has the role label and list, then the
	 * personnel label and list. One constraints object is reused, so settings such as weightx,
	 * gridheight and ipady carry over to later components until they are reset. Reordering these
	 * blocks changes the layout.
	 */
	private JPanel createContentPanel()
	{
		
		Font smFont = new Font("",Font.PLAIN,12);
		Font mdFont = new Font("",Font.PLAIN,13);

		JPanel contentPanel = new JPanel();
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
	
		contentPanel.setLayout(layout);
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;

		JLabel label = new JLabel( ResourceHandler.getResource("LABEL_ORG") );
		label.setFont(smFont);
		label.setHorizontalAlignment(JLabel.LEFT);

		setGridConstraints(constraints,0,0,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0,0,0,0);	
		addComponent( constraints, layout, contentPanel, label );

		
		orgTree = new JTree();
		JScrollPane scrollPane = new JScrollPane(orgTree);
		Dimension preferredSize = new Dimension(200,200);
		scrollPane.setPreferredSize(preferredSize);

		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		// The tree spans four rows, so it sits beside the role label, role list, personnel label
		// and personnel list.
		constraints.gridheight = 4;
		setGridConstraints(constraints,0,1,1,GridBagConstraints.BOTH,GridBagConstraints.WEST,0,0,0,0);	
		addComponent( constraints, layout, contentPanel, scrollPane );
		
		
		JButton addBtn = new JButton(ResourceHandler.getResource("BUTTON_ADD"));
		addBtn.setFont(smFont);
		addBtn.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
					{ProcOrgPtcptDlg.this.addSelected(e); }
			}
		);

		constraints.weightx = 0.0;
		// Reset to one row so the buttons, and everything after them, do not inherit the tree's
		// row span.
		constraints.gridheight = 1;
		setGridConstraints(constraints,1,1,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.SOUTHWEST,0,8,0,0);	
		addComponent( constraints, layout, contentPanel, addBtn );

		JButton removeBtn = new JButton(ResourceHandler.getResource("BUTTON_DELETE"));
		removeBtn.setFont(smFont);
		removeBtn.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
					{ProcOrgPtcptDlg.this.removeSelected(e); }
			}
		);
		setGridConstraints(constraints,1,2,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.NORTHWEST,0,8,0,0);	
		addComponent( constraints, layout, contentPanel, removeBtn );

		JLabel roleLabel = new JLabel(ResourceHandler.getResource("LABEL_ROLES"));
		roleLabel.setFont(mdFont);
		roleLabel.setHorizontalAlignment(JLabel.LEFT);
		constraints.weightx = 1.0;
		setGridConstraints(constraints,2,0,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.NORTHWEST,0,8,0,0);	
		addComponent( constraints, layout, contentPanel, roleLabel );

		DefaultListModel listModel = new DefaultListModel();
		creatorList = new JList(listModel);
		creatorList.setFont(smFont);
		scrollPane = new JScrollPane( creatorList);
		preferredSize = new Dimension(200,50);
		scrollPane.setPreferredSize(preferredSize);
		// Extra internal height for the role list. It is cleared again before the personnel label
		// so the label stays compact.
		constraints.ipady = 30;
		setGridConstraints(constraints,2,1,1,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,0,8,0,0);	
		addComponent( constraints, layout, contentPanel, scrollPane );

		JLabel personnelLabel = new JLabel( ResourceHandler.getResource("LABEL_PERSONNELS"));
		personnelLabel.setFont(mdFont);
		personnelLabel.setHorizontalAlignment(JLabel.LEFT);
		constraints.ipady = 0;
		setGridConstraints(constraints,2,2,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.SOUTHWEST,0,8,0,0);	
		addComponent( constraints, layout, contentPanel, personnelLabel);

		listModel = new DefaultListModel();
		personnelList = new JList(listModel);
		scrollPane = new JScrollPane( personnelList );
		preferredSize = new Dimension(200,50);
		scrollPane.setPreferredSize(preferredSize);
		constraints.ipady = 30;
		// The personnel list takes the rest of the column's rows.
		constraints.gridheight = GridBagConstraints.REMAINDER;
		setGridConstraints(constraints,2,3,1,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST,0,8,0,0);	
		addComponent( constraints, layout, contentPanel, scrollPane );
		
		return contentPanel;
	}
	
	/**
	 * Sets only position, width, fill, anchor and insets. Weights, gridheight and ipady keep
	 * whatever value the caller last set.
	 */
	private void setGridConstraints(GridBagConstraints constraints ,int gridx, 
							int gridy, int gridwidth, int fill, int anchor,
							int top, int left, int bottom, int right)
	{
		constraints.gridx = gridx;
		constraints.gridy = gridy;
		constraints.gridwidth = gridwidth;
		constraints.fill = fill;
		constraints.anchor = anchor;
		constraints.insets.top = top;
		constraints.insets.left = left;
		constraints.insets.bottom = bottom;
		constraints.insets.right = right;
	}

	private void addComponent( GridBagConstraints constraints, GridBagLayout layout, 
					Container parent, Component comp )
	{
		// GridBagLayout stores a copy of the constraints, which is what makes it safe to reuse and
		// mutate one constraints object for every component.
		layout.setConstraints( comp, constraints );
		parent.add( comp );
	}
	
	/**
	 * Returns true when any role's "parentrole" attribute equals this role's ID, meaning some role
	 * sits under it. Each call scans all roles.
	 */
	private boolean isParentRole( NWOrgRole thisRole, NWOrgWhole owhole )
	{
		Vector roles = owhole.getRoles();
		String parentRoleId = "";

		for(int i=0;i<roles.size();i++)
		{
			parentRoleId = (String)((NWOrgRole)roles.elementAt(i)).getAttribute("parentrole");
			if(parentRoleId != "")
			{
				if(parentRoleId.equals(thisRole.getID()))
				{
					return true;
				}	
			}
		}	
		
		return false;
	}

	/**
	 * Tells the caller whether OK produced a different string. It is false after Cancel, after OK
	 * without changes, and when org data was missing.
	 */
	public boolean getIsPressOkbutton()
	{
		return this.pressOkButton;
	}
}
