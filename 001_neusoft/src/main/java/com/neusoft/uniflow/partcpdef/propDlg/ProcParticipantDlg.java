/*
 * A modal Swing dialog edits a process activity's participant definition, a string that
 * ProcPartcptRef.parseParticipants splits into typed references. The constructor builds the
 * controls in initUI and then fills them in loadData. loadData takes the organization model, the
 * manual-node figures and the relevant data from MonitorApplet, then replays each parsed reference
 * into the matching control. The user adds roles and personnel from an organization tree into two
 * lists, ticks predefined-participant boxes, picks figures and a data item, and may type a script.
 * onOk rebuilds the string from all these controls, and callers read it through getParticipant and
 * getIsPressOkbutton after the dialog is disposed.
 */
package com.neusoft.uniflow.partcpdef.propDlg;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.GraphicView;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.uniflow.orgdef.Entity.NWOrgPersonnel;
import com.neusoft.uniflow.orgdef.Entity.NWOrgRole;
import com.neusoft.uniflow.orgdef.Entity.NWOrgWhole;
import com.neusoft.uniflow.partcpdef.beans.IconNode;
import com.neusoft.uniflow.partcpdef.beans.IconNodeRenderer;
import com.neusoft.uniflow.partcpdef.client.MonitorApplet;
import com.neusoft.uniflow.partcpdef.entities.RelData;
import com.neusoft.uniflow.partcpdef.entityRefs.ProcPartcptRef;
import com.neusoft.uniflow.procdef.Util.MultipleCheckComboBox;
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
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * The dialog is modal (super(parent, true)), so a caller that shows it blocks until OK or Cancel
 * disposes it, and then reads the result fields below.
 */
public class ProcParticipantDlg extends JDialog {

    /**
     * Holds the participant string the dialog was opened with. onOk replaces it with the rebuilt
     * string, and Cancel leaves it unchanged, so getParticipant returns the input after a cancel.
     */
    private String participantValue;
    /**
     * Set to true only in onOk, and only when the rebuilt string differs from originalParticipant.
     * Pressing OK without changing anything therefore reports false, the same as Cancel.
     */
    private boolean pressOkButton = false;
    /**
     * Snapshot of the incoming string, kept only so onOk can tell whether the user changed
     * anything.
     */
    private String originalParticipant;

    /**
     * Stays null when MonitorApplet has no organization. initTree then builds only the two empty
     * folders.
     */
    NWOrgWhole orgWhole;

    /**
     * The references parsed from participantValue in loadData. applyParticipantRefs consumes them
     * once to set up the controls.
     */
    Vector participantRefs;

    JTree orgTree;
    JList roleList;
    JList personnelList;
    JCheckBox instCreatorCheck;
    JCheckBox superInstCreatorCheck;
    JCheckBox lastParticipantCheck;
    JCheckBox superLastParticipantCheck;
    JTextArea scriptText;
    JButton scriptButton;

    /**
     * Multi-selection combo. onOk emits one entry for each item from getSelectedItems, while
     * isParticipantSelected looks only at getSelectedItem.
     */
    MultipleCheckComboBox figureCombo;
    JComboBox relDataCombo;

    // Current manual activity
    private Figure currentAct;

    /**
     * The current activity is stored before initUI and loadData run, because loadFigures uses it
     * to keep the activity out of its own figure list.
     */
    public ProcParticipantDlg(Frame parent, String participant, Figure act) {
        super(parent, true);
        setDefaultLookAndFeelDecorated(false);
        setFont(new Font("Dialog",Font.PLAIN,12));

        participantValue = participant;
        originalParticipant = participantValue;
        currentAct = act;

        // A failure in building or loading is only printed, so the dialog may still be shown with
        // partly filled controls.
        try { 
            initUI();
            loadData();
            MonitorApplet.center(null, this);
        }
        catch(Exception e) {
           e.printStackTrace();
        }
    }

    public String getParticipant() {
        return participantValue;
    }

    /**
     * The order matters. The tree, figure combo and data combo must be filled before
     * applyParticipantRefs tries to select figures and data items in them, and initTree needs
     * orgWhole already set.
     */
    private void loadData() {
        orgWhole = MonitorApplet.getInstance().getOrgWhole();

        // Parsed here rather than in the constructor so that a changed participantValue is
        // reflected on each load.
        participantRefs = ProcPartcptRef.parseParticipants(participantValue);

        initTree();

        loadFigures();
        loadRelData();

        // Runs last, after every control has its items, so the saved selections can find their
        // targets.
        applyParticipantRefs();
    }

    /**
     * Lays out a two-column GridBagLayout, with right-aligned labels in column 0 and controls in
     * column 1. A single GridBagConstraints object is reused throughout, so any field that
     * setGridConstraints does not set (weights, ipady) carries over to every later component.
     */
    private void initUI() throws Exception {
        setTitle(ResourceHandler.getResource("DLG_PARTICIPANT_TITLE"));

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(0, 24));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

        JPanel pnlParticipant = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        pnlParticipant.setLayout(gridbag);

        JLabel title = new JLabel(ResourceHandler.getResource("GROUP_PREDEFINED_TITLE"));
        title.setFont(new java.awt.Font("", Font.PLAIN, 12));
        title.setHorizontalAlignment(SwingConstants.RIGHT);
        // These weights are set once and apply to every component below, because
        // setGridConstraints never resets them.
        c.weightx = 1.0;
        c.weighty = 1.0;
        setGridConstraints(c, 0, 0, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
            0, 0, 0, 8);
        addToLayout(c, gridbag, pnlParticipant, title);

        JPanel panelPredefined = new JPanel();
        panelPredefined.setLayout(new GridLayout(0, 2, 24, 0));
        panelPredefined.setFont(new java.awt.Font("", Font.PLAIN, 13));
        instCreatorCheck = new JCheckBox(ResourceHandler.getResource("CHECKBOX_INSTCREATOR"));
        superInstCreatorCheck = new JCheckBox(ResourceHandler.getResource("CHECKBOX_SUPERINSTCREATOR"));
        lastParticipantCheck = new JCheckBox(ResourceHandler.getResource("CHECKBOX_LASTPARTICIPANT"));
        superLastParticipantCheck = new JCheckBox(
            ResourceHandler.getResource("CHECKBOX_SUPERLASTPARTICIPANT"));

        instCreatorCheck.setFont(new Font("", Font.PLAIN, 12));
        superInstCreatorCheck.setFont(new Font("", Font.PLAIN, 12));
        lastParticipantCheck.setFont(new Font("", Font.PLAIN, 12));
        superLastParticipantCheck.setFont(new Font("", Font.PLAIN, 12));

        panelPredefined.add(instCreatorCheck);
        panelPredefined.add(superInstCreatorCheck);
        panelPredefined.add(lastParticipantCheck);
        panelPredefined.add(superLastParticipantCheck);
        // The checkbox grid sits in column 1 and spans two columns. It is a 2-by-2 GridLayout
        // because the layout has zero rows and two columns.
        setGridConstraints(c, 1, 0, 2, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 0, 0, 0, 0);
        addToLayout(c, gridbag, pnlParticipant, panelPredefined);

        JLabel figureLabel = new JLabel(
            ResourceHandler.getResource("GROUP_SPECIFICACTPTCPT_TITLE"));
        figureLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        setGridConstraints(c, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
            12, 0, 0, 8);
        addToLayout(c, gridbag, pnlParticipant, figureLabel);
        figureLabel.setFont(new Font("", Font.PLAIN, 13));

        figureCombo = new MultipleCheckComboBox(this, 200);
        // Only the preferred width is forced to 100. The height keeps the combo's own preferred
        // height, and the maximum size is then pinned to that size.
        figureCombo.setPreferredSize(new Dimension(100, figureCombo.getPreferredSize().height));
        figureCombo.addMouseListener(new ParticipantMouseListener(this));
        figureCombo.setMaximumSize(figureCombo.getPreferredSize());
        setGridConstraints(c, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
            12, 0, 0, 0);
        addToLayout(c, gridbag, pnlParticipant, figureCombo);

        JLabel relDataLabel = new JLabel(
            ResourceHandler.getResource("GROUP_VARPTCPT_TITLE"));
        relDataLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        setGridConstraints(c, 0, 2, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
            12, 0, 0, 8);
        addToLayout(c, gridbag, pnlParticipant, relDataLabel);
        relDataLabel.setFont(new Font("", Font.PLAIN, 13));

        relDataCombo = new JComboBox();
        relDataCombo.setFont(new Font("", Font.PLAIN, 12));
        relDataCombo.setPreferredSize(new Dimension(100, relDataCombo.getPreferredSize().height));
        relDataCombo.setMaximumSize(relDataCombo.getPreferredSize());
        setGridConstraints(c, 1, 2, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
            12, 0, 0, 0);
        addToLayout(c, gridbag, pnlParticipant, relDataCombo);

        JLabel chooseMember = new JLabel(
            ResourceHandler.getResource("GROUP_ORG_TITLE"));
        chooseMember.setHorizontalAlignment(SwingConstants.RIGHT);
        setGridConstraints(c, 0, 3, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
            12, 0, 0, 8);
        addToLayout(c, gridbag, pnlParticipant, chooseMember);
        chooseMember.setFont(new Font("", Font.PLAIN, 13));

        JPanel pnlTree = createTreePanel();
        setGridConstraints(c, 1, 3, 2, GridBagConstraints.BOTH, GridBagConstraints.WEST,
            12, 0, 0, 0);
        addToLayout(c, gridbag, pnlParticipant, pnlTree);

        JLabel scriptLabel = new JLabel(
            ResourceHandler.getResource("GROUP_SCRIPT_TITLE"));
        scriptLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        setGridConstraints(c, 0, 4, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
            12, 0, 0, 8);
        addToLayout(c, gridbag, pnlParticipant, scriptLabel);
        scriptLabel.setFont(new Font("", Font.PLAIN, 13));

        scriptButton = new JButton(ResourceHandler.getResource("BTN_SCRIPT"));
        // Starts disabled. applyParticipantRefs enables it when a saved definition exists, and
        // setScriptButton lets outside code change it.
        scriptButton.setEnabled(false);
        scriptButton.setFont(new Font("", Font.PLAIN, 12));
        scriptButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onEditScript(evt);
            }
        });
        setGridConstraints(c, 1, 4, 1, GridBagConstraints.NONE, GridBagConstraints.WEST,
            12, 0, 0, 0);
        addToLayout(c, gridbag, pnlParticipant, scriptButton);

        scriptText = new JTextArea();
        scriptText.setLineWrap(true);
        scriptText.setWrapStyleWord(true);
        JScrollPane scp = new JScrollPane(scriptText);
        // This ipady of 50 gives the script area its extra height. Being the last setting in this
        // method, it affects nothing else laid out here.
        c.ipady = 50;
        setGridConstraints(c, 1, 5, 2, GridBagConstraints.BOTH, GridBagConstraints.WEST,
            0, 0, 0, 0);
        addToLayout(c, gridbag, pnlParticipant, scp);

        // Command button
        AbstractAction actOK = new AbstractAction(ResourceHandler.getResource("BUTTON_OK")) {
                public void actionPerformed(ActionEvent evt) {  onOk(evt); }
            };

        // Cancel only clears the flag and disposes, so participantValue keeps the value passed to
        // the constructor.
        AbstractAction actCancel = new AbstractAction(
            ResourceHandler.getResource("BUTTON_CANCEL")) {
                public void actionPerformed(ActionEvent evt) {
                    pressOkButton = false;
                    dispose();
                }
            };

        OKCanelActionPanel cmdPnl = new OKCanelActionPanel(actOK, actCancel);

        JPanel pnl1 = new JPanel();
        pnl1.add(pnlParticipant);
        panel.add(pnl1, BorderLayout.CENTER);
        panel.add(cmdPnl, BorderLayout.SOUTH);
        setContentPane(panel);
        // Default button
        getRootPane().setDefaultButton(cmdPnl.getDefaultButton());

        // Packing happens before the listeners below are attached. Because loadData runs after
        // initUI, these listeners are already in place when the saved participants are replayed
        // into the checkboxes and combos.
        pack();
        setResizable(false);

        // Selection listeners for check boxes and combo boxes
        instCreatorCheck.addActionListener(new ParticipantSelectionListener(this));
        superInstCreatorCheck.addActionListener(new ParticipantSelectionListener(this));
        lastParticipantCheck.addActionListener(new ParticipantSelectionListener(this));
        superLastParticipantCheck.addActionListener(new ParticipantSelectionListener(this));
        figureCombo.addActionListener(new ParticipantSelectionListener(this));
        relDataCombo.addActionListener(new ParticipantSelectionListener(this));
    }

    /**
     * Builds a three-column sub-grid. The tree fills column 0 across four rows, the Add and Delete
     * buttons sit in column 1, and column 2 stacks the role label, role list, personnel label and
     * personnel list.
     */
    private JPanel createTreePanel() {
        JPanel panel = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        panel.setLayout(gridbag);

        // Organization tree
        orgTree = new JTree();
        orgTree.setFont(new Font("", Font.PLAIN, 12));
        JScrollPane treeScp = new JScrollPane(orgTree);
        treeScp.setPreferredSize(new Dimension(200, 200));
        c.weightx = 1.0;
        c.weighty = 1.0;
        // The tree spans rows 0 to 3 so that the buttons and lists beside it share its height.
        c.gridheight = 4;
        setGridConstraints(c, 0, 0, 1, GridBagConstraints.BOTH, GridBagConstraints.WEST,
            0, 0, 0, 0);
        addToLayout(c, gridbag, panel, treeScp);

        // Add button
        JButton addMembersButton = new JButton(ResourceHandler.getResource("BUTTON_ADD"));
        addMembersButton.setFont(new Font("", Font.PLAIN, 12));
        addMembersButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onAddMembers(e);
            }
        });
        // Width weight 0 keeps the button column at its natural width. gridheight is set back to 1
        // because the tree's value of 4 would otherwise carry over.
        c.weightx = 0.0;
        c.gridheight = 1;
        setGridConstraints(c, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.SOUTHWEST,
            0, 8, 0, 0);
        addToLayout(c, gridbag, panel, addMembersButton);

        // Remove button
        JButton deleteButton = new JButton(ResourceHandler.getResource("BUTTON_DELETE"));
        deleteButton.setFont(new Font("", Font.PLAIN, 12));
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onDeleteMembers(e);
            }
        });
        setGridConstraints(c, 1, 2, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
            0, 8, 0, 0);
        addToLayout(c, gridbag, panel, deleteButton);

        // Role list
        JLabel roleLabel = new JLabel(ResourceHandler.getResource("LABEL_ROLES"));
        roleLabel.setHorizontalAlignment(SwingConstants.LEFT);
        roleLabel.setFont(new Font("", Font.PLAIN, 12));
        c.weightx = 1.0;
        setGridConstraints(c, 2, 0, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
            0, 8, 0, 0);
        addToLayout(c, gridbag, panel, roleLabel);

        // The model must stay a DefaultListModel, because addRoleRef, isRoleAdded and
        // onDeleteMembers all cast to that type.
        roleList = new JList(new DefaultListModel());
        roleList.setFont(new Font("", Font.PLAIN, 12));
        JScrollPane roleListScp = new JScrollPane(roleList);
        roleListScp.setPreferredSize(new Dimension(200, 50));
        c.ipady = 30;
        setGridConstraints(c, 2, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST,
            0, 8, 0, 0);
        addToLayout(c, gridbag, panel, roleListScp);

        // Personnel list
        JLabel personLabel = new JLabel(ResourceHandler.getResource("LABEL_PERSONNELS"));
        personLabel.setHorizontalAlignment(SwingConstants.LEFT);
        personLabel.setFont(new Font("", Font.PLAIN, 12));
        c.ipady = 0;
        setGridConstraints(c, 2, 2, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.SOUTHWEST,
            0, 8, 0, 0);
        addToLayout(c, gridbag, panel, personLabel);

        personnelList = new JList(new DefaultListModel());
        personnelList.setFont(new Font("", Font.PLAIN, 12));
        JScrollPane personnelListScp = new JScrollPane(personnelList);
        personnelListScp.setPreferredSize(new Dimension(200, 50));
        c.ipady = 30;
        // REMAINDER lets the personnel list take every remaining row of the column, so it absorbs
        // extra vertical space.
        c.gridheight = GridBagConstraints.REMAINDER;
        setGridConstraints(c, 2, 3, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST,
            0, 8, 0, 0);
        addToLayout(c, gridbag, panel, personnelListScp);

        // List listener
        roleList.getModel().addListDataListener(new ParticipantListListener(this));
        // Both list models get a data listener, so adding or removing references from either list
        // notifies it, including the additions applyParticipantRefs makes during loading.
        personnelList.getModel().addListDataListener(new ParticipantListListener(this));

        return panel;
    }

    /**
     * Builds a fresh tree model with a root holding a role folder and a personnel folder, then
     * installs it on the existing JTree.
     */
    private void initTree() {
        IconNode root = new IconNode(ResourceHandler.getResource(
                "PTCPT_ORG_TREE_ROOT"), null, true, "root");

        DefaultTreeModel orgModel = new DefaultTreeModel(root);
        IconNode roleFolder = new IconNode(ResourceHandler.getResource(
                "PTCPT_ROLE_TREE_ROOT"), null, true, "rolefold");
        IconNode personnelFolder = new IconNode(ResourceHandler.getResource(
                "PTCPT_PERSONNEL_TREE_ROOT"), null, true, "personfold");

        root.add(roleFolder);
        root.add(personnelFolder);

        // addRoleMembers must run after addRoleNodes, because it walks the finished role hierarchy
        // to hang each role's members under its node.
        if (orgWhole != null) {
            addRoleNodes(roleFolder);
            addRoleMembers(roleFolder);
            addPersonnelNodes(personnelFolder);
        }

        // The model is installed only after all nodes are added, so the tree displays the complete
        // structure at once.
        orgTree.setModel(orgModel);
        orgTree.setShowsRootHandles(true);
        orgTree.putClientProperty("JTree.lineStyle", "Angled");
        orgTree.setCellRenderer(new IconNodeRenderer());
    }

    /**
     * Overwrites only position, width, fill, anchor and insets on the shared constraints object.
     * gridheight, weights and ipady keep whatever an earlier call left.
     */
    private void setGridConstraints(GridBagConstraints c, int gx, int gy,
        int gw, int fill, int anchor, int top, int left, int bottom, int right) {
        c.gridx = gx;
        c.gridy = gy;
        c.gridwidth = gw;
        c.fill = fill;
        c.anchor = anchor;
        c.insets.top = top;
        c.insets.left = left;
        c.insets.bottom = bottom;
        c.insets.right = right;
    }

    /**
     * GridBagLayout.setConstraints stores a copy of the constraints, which is why the caller can
     * keep mutating and reusing the same object for the next component.
     */
    private void addToLayout(GridBagConstraints c, GridBagLayout gridbag,
        Container parent, Component child) {
        gridbag.setConstraints(child, c);
        parent.add(child);
    }

    /**
     * Adds one leaf under the personnel folder for each person in the organization, labelled as
     * name followed by the account in parentheses, in the order getPersonnels returns them.
     */
    private void addPersonnelNodes(DefaultMutableTreeNode parent) {
        Vector personnels = orgWhole.getPersonnels();
        int size = personnels.size();

        for (int i = 0; i < size; i++) {
            NWOrgPersonnel personnel =
                    (NWOrgPersonnel)personnels.elementAt(i);
            DefaultMutableTreeNode personnelNode =
                    new IconNode(personnel.getAttribute("name") +
                            " (" + personnel.getAttribute("account") + ")",
                            personnel,1);
            parent.add(personnelNode);
        }
    }

    /**
     * Does a linear scan of every role, reading its "parentrole" attribute. The answer is true as
     * soon as one role names this role's ID as its parent.
     */
    private boolean hasChildRole(NWOrgRole role, NWOrgWhole wholeOrg) {
        Vector roles = wholeOrg.getRoles();
        NWOrgRole childRole = null;
        for (int i = 0; i < roles.size(); i++) {
            childRole = (NWOrgRole) roles.elementAt(i);
            String parentRole = (String) childRole.getAttribute("parentrole");
            if (parentRole != null && parentRole.equals(role.getID())) {
                return true;
        	}
        }
    	return false;
    }

    /**
     * Add the role nodes, each below its parent role node.
     * @param parent DefaultMutableTreeNode
     */
    private void addRoleNodes(DefaultMutableTreeNode parent) {
        // The hierarchy is built in repeated passes, because a role can appear in the vector
        // before its parent. Each pass adds the roles whose parent is absent or already in the
        // tree, and the loop ends after a pass in which no role had to be deferred.
        Vector roles = orgWhole.getRoles();

        int size = roles.size();

        // Repeat until every role has found its parent node in the tree.
        boolean treeComplete = false;
        // Example: with roles [C (parent P), P (no parent)], pass 1 defers C and adds P under the
        // folder. Pass 2 finds P and adds C under it. Pass 3 finds both already placed and ends
        // the loop.
        do {
            treeComplete = true;
            // Examine each role
            for (int i = 0; i < size; i++) {
                // Try to apply legal roles to the tree
                NWOrgRole role = (NWOrgRole) roles.elementAt(i);
                // Skipping roles that are already in the tree keeps later passes from adding
                // duplicates of roles placed in an earlier pass.
                if (findTreeNode(parent, role) != null) {
                    continue;
                }
    			DefaultMutableTreeNode node;

    			// if currentRole has children roles
    			if (hasChildRole(role, orgWhole) == true) {
                    // A role is shown as a folder when it has child roles or a non-empty "members"
                    // attribute. Only roles with neither are shown as plain role nodes.
                    node = new IconNode(role.toString(), role, true, "rolefold");
                } else {
                    String members = (String) role.getAttribute("members");
                    if (members == null || members.equals("")) {
                        node = new IconNode(role.toString(), role, true, "rolenode");
                    } else {
                        node = new IconNode(role.toString(), role, true, "rolefold");
                    }
    			}
    			// Roles without a parent attach directly to the role folder that was passed in.
    			NWOrgRole parentRole = orgWhole.getParentRole(role);
                if (parentRole == null) {
                    // No parent at all, apply to root
                    parent.add(node);
                } else {
                    DefaultMutableTreeNode parentNode = findTreeNode(parent, parentRole);
                    if (parentNode != null) {
                        // Has parent, and already exits in tree
                        parentNode.add(node);
                    } else {
                        // The parent has not been placed yet, so this role waits for a later pass,
                        // and the flag forces another iteration.
                        treeComplete = false;
        			}
    			}
            }
        } while (!treeComplete);
    }

    /**
     * Walks the role subtree depth-first, attaching each role's members below its own node, so a
     * person in several roles appears once under each of them.
     */
    private void addRoleMembers(DefaultMutableTreeNode role) {
        if (role.getUserObject() instanceof NWOrgRole) {
            addMembersOfRole(role);
        }

        // Member nodes added just above are also children here. The instanceof check skips them
        // and recurses only into child roles.
        for (Enumeration e = role.children(); e.hasMoreElements(); ) {
            DefaultMutableTreeNode subRole = (DefaultMutableTreeNode) e.nextElement();
            if (subRole.getUserObject() instanceof NWOrgRole) {
                addRoleMembers(subRole);
            }
        }
    }

    /**
     * Looks up the role's personnel in the organization model and adds one leaf for each person,
     * in the order returned.
     */
    private void addMembersOfRole(DefaultMutableTreeNode roleNode) {
        NWOrgRole role = (NWOrgRole) roleNode.getUserObject();
        Vector members = orgWhole.getRoleMembers(role);
        int size = members.size();
        for (int i = 0; i < size; i++) {
            NWOrgPersonnel member = (NWOrgPersonnel) members.elementAt(i);
            // This label puts the account in parentheses directly after the name, with no space,
            // unlike the personnel-folder labels.
            DefaultMutableTreeNode memberNode = new IconNode(member.getAttribute("name")+"("+member.getAttribute("account")+")", member, 1);
            roleNode.add(memberNode);
        }
    }

    /**
     * Find the correspondent node of the user object in the tree.
     * @param root DefaultMutableTreeNode
     * @param obj Object
     * @return DefaultMutableTreeNode
     */
    private DefaultMutableTreeNode findTreeNode(DefaultMutableTreeNode root,
        Object obj) {
        // Depth-first preorder search that returns the first node whose user object equals obj, or
        // null when none matches. obj must be non-null because its equals is called.
        if (obj.equals(root.getUserObject())) {
            return root;
        }

        // Every descendant is searched, so the cost grows with the tree size. addRoleNodes calls
        // this for each role on every pass.
        Enumeration children = root.children();
        while (children.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
            DefaultMutableTreeNode result = findTreeNode(child, obj);
            if (result != null) {
                return result;
            }
        }

        return null;
    }

    /**
     * Fills the figure combo from the current graphic view with every manual-node figure except
     * the activity being edited, so an activity cannot name itself.
     */
    private void loadFigures() {
        GraphicView view = MonitorApplet.getInstance().view();
        // The first entry is a placeholder string. Because it is not a Figure, onOk and
        // isParticipantSelected ignore it when it is selected.
        figureCombo.addItem(ResourceHandler.getResource("NULL_VALUE"));
        for (FigureEnumeration fe = view.graphic().figures(); fe.
             hasMoreElements(); ) {
            Figure figure = fe.nextFigure();
            // Each figure must carry a "type" attribute, because toString is called on it
            // directly.
            if (figure.getAttribute("type").toString().equals("MANUALNODE")) {
                if (figure != currentAct) {
                    figureCombo.addItem(figure);
                }
            }
        }
        // Clears any selection left by addItem, so the combo starts with nothing chosen until
        // applyParticipantRefs selects a saved figure.
        figureCombo.setSelectedIndex( -1);
    }

    /**
     * Fills the data combo with the process's relevant-data entries whose "datatype" property is
     * "1", after a placeholder entry.
     */
    private void loadRelData() {
        Vector relDataList = MonitorApplet.getInstance().getProcessDef().getRelDataList();
        relDataCombo.addItem(ResourceHandler.getResource("NULL_VALUE"));
        for (int i = 0, n = relDataList.size(); i < n; i++) {
            RelData relData = (RelData) relDataList.elementAt(i);
            if (relData.getProp("datatype").toString().equals("1")) {
            relDataCombo.addItem(relData);
        }
        }
        // A JComboBox selects its first added item automatically, here the placeholder. Index -1
        // undoes that, so nothing is chosen until a saved reference selects an entry.
        relDataCombo.setSelectedIndex( -1);
    }

    /**
     * With no saved references the script button stays disabled as initUI left it. One reference
     * with an empty type keeps it disabled, and one typed reference or several enable it.
     */
    private void applyParticipantRefs() {
        int size = participantRefs.size();
        if (size > 0) {
            if (size == 1) {
                ProcPartcptRef partRef = (ProcPartcptRef)participantRefs.elementAt(0);
                //当参与者类型为空时，脚本编辑按钮不可用。
                if(partRef.getPtcptType().equals("")||partRef.getPtcptType()==null){
                    scriptButton.setEnabled(false);
                }else{
                    scriptButton.setEnabled(true);
                }
            }else{
                scriptButton.setEnabled(true);
            }
        }
        // Each reference is dispatched by its type to the matching control. Types that match none
        // of the branches are silently dropped, and onOk will not write them back.
        for (int i = 0; i < size; i++) {
            ProcPartcptRef participantRef = (ProcPartcptRef)
                    participantRefs.elementAt(i);
            // Select roles
            if (participantRef.getPtcptType().equals(ProcPartcptRef.PARTICIPANT_TYPE_ROLE_VAL)) {
                // References whose text is empty are skipped, so they never enter the role list
                // and are not written back.
                String account = participantRef.toString();
                if (!account.equals("")) {
                    addRoleRef(participantRef);
                }
            }
            // Select personnel
            else if (participantRef.getPtcptType().equals(ProcPartcptRef.PARTICIPANT_TYPE_PERSONNEL_VAL)) {
                String account = participantRef.toString();
                if (!account.equals("")) {
                    addPersonnelRef(participantRef);
                }
            }
            // Script participant
            else if (participantRef.getPtcptType().equals(ProcPartcptRef.PARTICIPANT_TYPE_SCRIPT_VAL)) {
                // A script reference stores the script text itself as its participant ID.
                setScriptText(participantRef);
            }
            // Find by instance creator
            else if (participantRef.getPtcptType().equals(ProcPartcptRef.PARTICIPANT_TYPE_INSTCREATOR_VAL)) {
                checkInstCreator();
            }
            // Find by super instance creator
            else if (participantRef.getPtcptType().equals(ProcPartcptRef.PARTICIPANT_TYPE_SUPERINSTCREATOR_VAL)) {
                checkSuperInstCreator();
            }
            // Find by last participant
            else if (participantRef.getPtcptType().equals(ProcPartcptRef.PARTICIPANT_TYPE_LASTPARTICIPANT_VAL)) {
                checkLastParticipant();
            }
            // Find by super last participant
            else if (participantRef.getPtcptType().equals(ProcPartcptRef.PARTICIPANT_TYPE_SUPERLASTPARTICIPANT_VAL)) {
                checkSuperLastParticipant();
            }
            // Find by figure
            else if (participantRef.getPtcptType().equals(ProcPartcptRef.PARTICIPANT_TYPE_ACTPARTICIPANT_VAL)) {
                selectFigureRef(participantRef);
            }
            // Find by relData
            else if (participantRef.getPtcptType().equals(ProcPartcptRef.PARTICIPANT_TYPE_VAR_VAL)) {
                selectRelDataRef(participantRef);
            }
        }
    }

    /**
     * Adds the reference only if the list does not already contain an equal one, as
     * ProcPartcptRef.equals defines it.
     */
    private void addPersonnelRef(ProcPartcptRef personnelRef) {
        DefaultListModel personnelListModel = (DefaultListModel)
                personnelList.getModel();

        if (!personnelListModel.contains(personnelRef)) {
            personnelListModel.addElement(personnelRef);
        }
    }

    /**
     * Same duplicate check as addPersonnelRef, applied to the role list.
     */
    private void addRoleRef(ProcPartcptRef roleRef) {
        DefaultListModel roleListModel = (DefaultListModel)roleList.getModel();

        if (!roleListModel.contains(roleRef)) {
            roleListModel.addElement(roleRef);
        }
    }

    /**
     * Matches the saved ID against the "id" attribute of every manual-node figure in the view.
     * When several match, the last one stays selected, and with no match the combo is left as it
     * was.
     */
    private void selectFigureRef(ProcPartcptRef partRef) {
        String nodeID = partRef.getPtcptID();

        GraphicView view = MonitorApplet.getInstance().view();
        for (FigureEnumeration fe = view.graphic().figures(); fe.
             hasMoreElements(); ) {
            Figure figure = fe.nextFigure();
            if (figure.getAttribute("type").toString().equals("MANUALNODE")) {
                if (figure.getAttribute("id").toString().equals(nodeID)) {
                    // Has found
                    figureCombo.setSelectedItem(figure);
                }
            }
        }
    }

    /**
     * Matches by the "id" property over all relevant data, including entries that loadRelData left
     * out of the combo. A non-editable JComboBox ignores a selection that is not in its list.
     */
    private void selectRelDataRef(ProcPartcptRef partRef) {
        String relDataID = partRef.getPtcptID();
        Vector relDataList = MonitorApplet.getInstance().getProcessDef().getRelDataList();
        for (int i = 0, n = relDataList.size(); i < n; i++) {
            RelData relData = (RelData) relDataList.elementAt(i);
            if (relData.getProp("id").toString().equals(relDataID)) {
                // Has found
                relDataCombo.setSelectedItem(relData);
            }
        }
    }

    /**
     * setSelected does not fire an ActionEvent, so restoring this box does not notify the box's
     * action listener.
     */
    private void checkInstCreator() {
        instCreatorCheck.setSelected(true);
    }

    private void checkSuperInstCreator() {
        superInstCreatorCheck.setSelected(true);
    }

    private void checkLastParticipant() {
        lastParticipantCheck.setSelected(true);
    }

    private void checkSuperLastParticipant() {
        superLastParticipantCheck.setSelected(true);
    }

    /**
     * The participant ID of a script reference is the script body, so it goes into the text area
     * unchanged.
     */
    private void setScriptText(ProcPartcptRef participantRef) {
        scriptText.setText(participantRef.getPtcptID());
    }

    /**
     * Rebuilds the participant string in a fixed order: the predefined checkbox values, then "1,"
     * plus each role ID, "0," plus each person ID, "7," plus each selected figure ID, "8," plus
     * the chosen data ID, and finally "6," plus the script. NWStringUtil.appendString joins each
     * piece using ";" as the separator.
     */
    void onOk(ActionEvent evt) {
        boolean chkInstCreator = instCreatorCheck.isSelected();
        boolean chkSuperInstCreator = superInstCreatorCheck.isSelected();
        boolean chkLastPtcpt = lastParticipantCheck.isSelected();
        boolean chkSuperLastPtcpt = superLastParticipantCheck.isSelected();
        // Example: with the instance-creator box ticked, role R1 listed and person P9 listed, the
        // pieces appended are the instance-creator type value, then "1,R1", then "0,P9".
        String participantString = "";

        // The special participant descriptions
        if (chkInstCreator) {
            participantString = NWStringUtil.appendString(participantString,
                ";", ProcPartcptRef.PARTICIPANT_TYPE_INSTCREATOR_VAL);
        }
        if (chkSuperInstCreator) {
            participantString =
                NWStringUtil.appendString(participantString, ";", ProcPartcptRef.PARTICIPANT_TYPE_SUPERINSTCREATOR_VAL);
        }
        if (chkLastPtcpt) {
            participantString =
                NWStringUtil.appendString(participantString, ";", ProcPartcptRef.PARTICIPANT_TYPE_LASTPARTICIPANT_VAL);
        }
        if (chkSuperLastPtcpt) {
            participantString =
                NWStringUtil.appendString(participantString, ";", ProcPartcptRef.PARTICIPANT_TYPE_SUPERLASTPARTICIPANT_VAL);
        }

        // Traverse the Role list
        ListModel roleListModel = roleList.getModel();
        // Only IDs are written, so any other details held by a list reference are not written
        // back.
        int rn = roleListModel.getSize();
        for (int i = 0; i < rn; i++) {
            ProcPartcptRef roleRef =
                (ProcPartcptRef)roleListModel.getElementAt(i);
            // Roles use the literal prefix "1," here, not the type constant that
            // applyParticipantRefs compares against.
            participantString =
                NWStringUtil.appendString(participantString, ";",
                    "1," + roleRef.getPtcptID());
        }

        // Traverse the personnel list
        ListModel personnelListModel = personnelList.getModel();
        int pn = personnelListModel.getSize();
        for (int i = 0; i < pn; i++) {
            ProcPartcptRef personnelRef = (ProcPartcptRef)
                    personnelListModel.getElementAt(i);
            participantString =
                NWStringUtil.appendString(participantString, ";",
                    "0," + personnelRef.getPtcptID());
        }

        // Traverse selected figures
        Vector selectedFigures = figureCombo.getSelectedItems();
        // Every figure checked in the multi-select combo produces its own "7," entry.
        for (int i = 0; i < selectedFigures.size(); i++) {
            Figure figure = (Figure)selectedFigures.get(i);
            String figId = figure.getID();
            participantString =
                NWStringUtil.appendString(participantString, ";", "7,"+figId);
        }

        // Check selected related data
        Object relDataObj = relDataCombo.getSelectedItem();
        // The instanceof check excludes the placeholder string and an empty selection, so only a
        // real RelData contributes an "8," entry.
        if (relDataObj != null && relDataObj instanceof RelData) {
            RelData relData = (RelData)relDataObj;
            String relDataID = (String)relData.getProp("id");
            participantString =
                NWStringUtil.appendString(participantString, ";", "8,"+relDataID);
        }

        // Script participant definition
        if (isParticipantSelected()) {
            // This runs only when some other participant is chosen, so script text typed with no
            // other participant is discarded. An empty script adds nothing either.
            String defString = scriptText.getText();
            if (!defString.equals("")) {
                participantString =
                    NWStringUtil.appendString(participantString, ";", "6,"+defString);
            }
        }
        // The result is stored even when unchanged. The OK flag below depends only on whether it
        // differs from the original.
        participantValue = participantString;
        // Example: opening with "" and pressing OK with nothing chosen rebuilds "", so the flag
        // stays false.
        if (!participantValue.equals(originalParticipant)) {
            pressOkButton = true;
        }
        dispose();
    }

    /**
     * Lets the caller tell a real change apart from Cancel or an unchanged OK, after the modal
     * dialog returns.
     */
    public boolean getIsPressOkbutton() {
        return pressOkButton;
    }

    /**
     * Turns every selected tree node into a list reference. Role nodes go to the role list and
     * person nodes, whether under a role or under the personnel folder, go to the personnel list.
     * The root and the folders carry neither type and are ignored.
     */
    void onAddMembers(ActionEvent evt) {
        DefaultTreeSelectionModel selectionModel =
            (DefaultTreeSelectionModel)orgTree.getSelectionModel();
        TreePath[] selectedPaths = selectionModel.getSelectionPaths();
        // With nothing selected, getSelectionPaths returns null rather than an empty array.
        if (selectedPaths == null) {
            return;
        }
        for (TreePath tp : selectedPaths) {
            DefaultMutableTreeNode treeNode =
                (DefaultMutableTreeNode)tp.getLastPathComponent();
            Object userObject = treeNode.getUserObject();
            if (userObject instanceof NWOrgRole) {
                NWOrgRole role = (NWOrgRole)userObject;
                // Checks by role ID first, so the same role selected twice, or already loaded from
                // the saved string, is not added again.
                if (!isRoleAdded(role)) {
                    ProcPartcptRef roleRef = new ProcPartcptRef();
                    roleRef.setPtcptType(ProcPartcptRef.PARTICIPANT_TYPE_ROLE_VAL);
                    roleRef.setPtcptID(role.getID());
                    addRoleRef(roleRef);
                }
            } else if (userObject instanceof NWOrgPersonnel) {
                NWOrgPersonnel person = (NWOrgPersonnel)userObject;
                if (!isPersonnelAdded(person)) {
                    ProcPartcptRef personnelRef = new ProcPartcptRef();
                    personnelRef.setPtcptType(ProcPartcptRef.PARTICIPANT_TYPE_PERSONNEL_VAL);
                    personnelRef.setPtcptID(person.getID());
                    addPersonnelRef(personnelRef);
                }
            }
        }
    }

    /**
     * Does a linear scan of the role list comparing IDs. The role's ID must be non-null because
     * equals is called on it.
     */
    boolean isRoleAdded(NWOrgRole role) {
        String roleID = role.getID();
        DefaultListModel listModel = (DefaultListModel)roleList.getModel();
        for (int i = 0, n = listModel.getSize(); i < n; i++) {
            ProcPartcptRef roleRef = (ProcPartcptRef)listModel.getElementAt(i);
            if (roleID.equals(roleRef.getPtcptID())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same ID scan over the personnel list, used so that one person reached through different tree
     * nodes is added only once.
     */
    boolean isPersonnelAdded(NWOrgPersonnel person) {
        String personID = person.getID();
        DefaultListModel listModel = (DefaultListModel)personnelList.getModel();
        for (int i = 0, n = listModel.getSize(); i < n; i++) {
            ProcPartcptRef personRef = (ProcPartcptRef)listModel.getElementAt(i);
            if (personID.equals(personRef.getPtcptID())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the selected entries from both lists in one click, whichever list the selection is
     * in.
     */
    void onDeleteMembers(ActionEvent evt) {
        DefaultListModel roleListModel = (DefaultListModel)roleList.getModel();
        int[] selectedRoleIndices = roleList.getSelectedIndices();
        // Indices are removed from highest to lowest because getSelectedIndices is ascending and
        // each removal shifts later entries. Example: with [1,3] selected, removing 3 then 1
        // deletes the right items, whereas removing 1 first would delete the entry originally at
        // 4.
        for (int i = selectedRoleIndices.length - 1; i >= 0; --i) {
            roleListModel.remove(selectedRoleIndices[i]);
        }

        DefaultListModel personnelListModel = (DefaultListModel)personnelList.getModel();
        int[] selectedPersonnelIndices = personnelList.getSelectedIndices();
        for (int i = selectedPersonnelIndices.length - 1; i >= 0; --i) {
            personnelListModel.remove(selectedPersonnelIndices[i]);
        }
    }

    /**
     * Edit script
     * @param evt ActionEvent*/
    void onEditScript(ActionEvent evt) {
        // The current text is passed in so the editor starts from what the user already has.
        String script = scriptText.getText();
        ProcConditionDefineDlg conditionDlg = new ProcConditionDefineDlg(this, script,true);
        // The result is read as soon as show returns, so this works as intended only when the
        // editor blocks until it is closed.
        conditionDlg.show();
        // The editor's condition field replaces the text area content in every case, so whatever
        // the editor leaves there becomes the script.
        script = conditionDlg.condition;
        scriptText.setText(script);
    }

    /**
     * Only updates the field. The figure combo was filled in the constructor and is not rebuilt,
     * so the exclusion of the current activity does not change afterwards.
     */
    public void setCurAct(Figure act) {
        currentAct = act;
    }

    /**
     * Lets outside code override the enabled state that applyParticipantRefs chose during loading.
     */
    public void setScriptButton(boolean b){
        scriptButton.setEnabled(b);
    }

    /**
     * Returns true when any non-script participant is chosen: a ticked predefined box, a real
     * figure or data item in the combos, or a non-empty role or personnel list. onOk uses it to
     * decide whether a script entry is kept.
     */
    public boolean isParticipantSelected(){
        boolean isExist=false;
        if(instCreatorCheck.isSelected()||lastParticipantCheck.isSelected()||superInstCreatorCheck.isSelected()
           ||superLastParticipantCheck.isSelected()){
            isExist =true;
        }
        // Only the figure combo's single selected item is checked here. The placeholder string
        // fails the instanceof test and counts as no selection.
        Object selectedFigure=figureCombo.getSelectedItem();
        if(selectedFigure!=null && selectedFigure instanceof Figure){
            isExist=true;
        }
        Object relDataObj=relDataCombo.getSelectedItem();
        if(relDataObj!=null&&relDataObj instanceof RelData){
            isExist=true;
        }
        // A list counts as soon as it holds any entry, selected or not, because onOk writes every
        // entry of both lists.
        if(roleList.getModel().getSize()>0){
            isExist=true;
        }

        if(personnelList.getModel().getSize()>0){
            isExist=true;
        }

        return isExist;
    }
}
