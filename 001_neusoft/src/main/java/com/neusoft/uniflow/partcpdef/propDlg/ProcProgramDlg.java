/*
 * Modal dialog that lets the user pick the applications an activity uses, from the global
 * applications and, when a process definition is given, its local ones. The activity's
 * comma-separated "application" id string seeds the selection. loadData fills a read-only table
 * whose first column holds each Application object, then reselects the rows whose ids match. OK
 * rebuilds the id string from the selected rows and clear empties it; each sets the change flag
 * only when the result differs from the starting string. Callers read getIsPressOkbutton,
 * getProgram and getAppsTitle after the dialog closes.
 */
package com.neusoft.uniflow.partcpdef.propDlg;

import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.uniflow.partcpdef.client.MonitorApplet;
import com.neusoft.uniflow.partcpdef.entities.Activity;
import com.neusoft.uniflow.partcpdef.entities.Application;
import com.neusoft.uniflow.partcpdef.entities.ProcessDef;
import com.neusoft.uniflow.procdef.Res.NWProcProgram;
import com.neusoft.uniflow.util.OKCanelActionPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

public class ProcProgramDlg extends JDialog
{
  //applications list
  private String selectedAppIds;
  /**
   * When non-null, only applications whose "location" property equals this value are listed; null
   * lists every application.
   */
  private String locationFilter; // display filtering 
  
  //the initial applications ids
  private String initialAppIds;
  
  /**
   * Column 0 of every row holds the Application object itself; selectAppRows and onOkAction cast
   * it back, so that column must keep this content.
   */
  JTable appTable;
  
  JLabel appsLabel = new JLabel();

  //关闭标志，为true表明所选程序已改变
  private boolean okPressed = false;

  private ProcessDef processDef = null;
  private Activity activity = null; 
  public static final String columnNames[] = {
    "PROP_DISP_NAME"
    ,"PROP_DISP_APP_SCOPE"
    ,"PROP_DISP_DESC"
    ,"PROP_DISP_APP_BUILDER"
    ,"PROP_DISP_APP_BUILDTIME"
    ,"PROP_DISP_APP_SYNCHMODE"
    ,"PROP_DISP_APP_LOCATION"
    ,"PROP_DISP_APP_APPTYPE"
    ,"PROP_DISP_APP_URL"
    ,"PROP_DISP_APP_HOST"
  };
  
/**
   * 返回用户按钮选择状况
   * @return boolean
  */
  public boolean getIsPressOkbutton(){
    // True only after OK or clear produced an id string different from the initial one; cancel
    // leaves it false.
    return  okPressed;
  }
  /**
	 * ProcProgramDlg constructor.
	 */
	public ProcProgramDlg(java.awt.Frame parent, ProcessDef processDef, Activity activity, String location) {
		// Modal, so a caller's setVisible(true) blocks until one of the buttons disposes the
		// dialog.
		super(parent, true);

		this.processDef = processDef;
		this.activity = activity; 
		selectedAppIds = activity.getProp("application").toString();
		// Kept unchanged so that OK and clear can tell whether the selection string changed.
		initialAppIds = selectedAppIds;
		locationFilter = location; 
		
		
		// Building must come before loading, because loadData sets the model on the table created
		// in buildUI; an exception is only printed, and the dialog keeps whatever was built up to
		// that point.
		try {
	    buildUI();    
	    loadData();
	    MonitorApplet.center(null, this);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
	}
  /**
   * 创建用户界面
   * @exception java.lang.Exception 异常描述
   */
  private void buildUI() throws Exception
  {
    // setup dialog
    setTitle(ResourceHandler.getResource("DLG_APP_TITLE"));

    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout(0, 24));
    panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

    //app table panel
    JPanel appTablePanel = new JPanel();
    appTablePanel.setLayout(new BorderLayout());


    appsLabel = new JLabel(ResourceHandler.getResource("LABEL_APPS"));
    appsLabel.setHorizontalAlignment(SwingConstants.LEFT);
    

    // appTable
    appTable = new JTable();
    // With auto-resize off, the ten columns keep their own widths and the scroll pane scrolls
    // horizontally instead of squeezing them.
    appTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);

    appTablePanel.add(appsLabel, BorderLayout.NORTH);
    appTablePanel.add(new JScrollPane(appTable), BorderLayout.CENTER);


    // buttons
    AbstractAction ok = new AbstractAction(ResourceHandler.getResource("BUTTON_OK"))
    {
      public void actionPerformed(ActionEvent e)
      {
        onOkAction(e);
      }
    };
    AbstractAction cancel = new AbstractAction(ResourceHandler.getResource("BUTTON_CANCEL"))
    {
      public void actionPerformed(ActionEvent e)
      {
        dispose();
      }
    };

    // Clearing also closes the dialog, so an empty selection is returned without pressing OK.
    AbstractAction clearAction = new AbstractAction("置空")
    {
      public void actionPerformed(ActionEvent e)
      {
        onClearAction(e);
        dispose();
      }
    };

    OKCanelActionPanel actionPanel = new OKCanelActionPanel(ok, cancel);
    actionPanel.addNewButton(clearAction);


    // layout
    panel.add(appTablePanel, BorderLayout.CENTER);
    panel.add(actionPanel, BorderLayout.SOUTH);
    setContentPane(panel);

    // use the action panel's default button
    getRootPane().setDefaultButton(actionPanel.getDefaultButton());

  	pack();
  		
    // The fixed size replaces the size that pack computed.
    setSize(600,300);
  }
  /**
   * 返回选中的App.
   *
   * @return App ids.
   */
  public String getProgram() {
    return selectedAppIds;
  }
  

  /**
   * Loads the table data.
   */
  void loadData()
  {
    // Each load starts with a fresh model. Global rows are added before local ones, and selection
    // runs last because it needs the rows to be present.
    initTableModel();
    
    // 添加通用程序
    Vector globalApps = MonitorApplet.getInstance().getApps();
    addAppRows(globalApps, "0");
    
    // 添加本地程序
    Vector localApps = null; 
    // Without a process definition, localApps stays null and addAppRows adds nothing for it.
    if(processDef !=null) localApps = processDef.getAppList();  
    addAppRows(localApps, "1");
    
    // 选择程序
    selectAppRows();
  }
  void initTableModel(){
  	DefaultTableModel tableModel = new DefaultTableModel(){
  		// Ten columns, matching the ten values that addAppRows puts in each row.
  		public int getColumnCount() {
  			return columnNames.length;
        }
  		
  		public String getColumnName(int col) {
            // Headers are resource keys, resolved when the table asks for a column name.
            return ResourceHandler.getResource(columnNames[col]);
        }
  		
  		public boolean isCellEditable(int row, int column) {
	        // No cell is editable, so the table serves only for selecting rows.
	        return false;
	      }
  		};
  	appTable.setModel(tableModel);
  }

  /**
   * Adds the specified apps to the app table.
   *
   * @param apps Vector of Application objects.
   * @param scope 程序类型  0：通用程序 1：本地程序
   */
  void addAppRows(Vector apps, String scope)
  {
  	DefaultTableModel tableModel = (DefaultTableModel) appTable.getModel();
    if(apps == null)
      return;

    for (int i = 0, size = apps.size(); i < size; i++)
    {
      Application app = (Application) apps.elementAt(i);
      
      // filtering 
      if(locationFilter!=null){
       // An application with no location never equals a non-null filter and is skipped.
       String location = (String)app.getProp("location");
       if( !locationFilter.equals(location) )
         continue; 
      }

      Vector rowData = new Vector(10);
      rowData.add(app);
      
      // Any scope other than "1" is shown as global.
      if(scope.equals("1")){
      	rowData.add(NWProcProgram.APP_SCOPE_LOCAl_NAME);
      }else{
      	rowData.add(NWProcProgram.APP_SCOPE_GLOBAL_NAME);
      }
      
      rowData.add(app.getProp("description"));
      rowData.add(app.getProp("builder"));
      rowData.add(app.getProp("buildtime"));
      rowData.add(NWProcProgram.getAppSynchmodeNameByVal((String)app.getProp("synchmode")));
      rowData.add(NWProcProgram.getAppLocNameByVal((String)app.getProp("location")));
      rowData.add(app.getProp("apptype"));
      rowData.add(app.getProp("appurl")); 
      rowData.add(app.getProp("apphost"));

      tableModel.addRow(rowData);
    }

  }
  
  /**
   * Selects the rows of the apps we are rendering.
   */
  void selectAppRows()
  {
    // An empty id string means there is nothing to select.
    if(selectedAppIds.equals("")) return;
    String[] apps = selectedAppIds.split(",");

    int count = appTable.getRowCount();
    for (int i=0; i<count; i++)
    {
      Application app = (Application)appTable.getValueAt(i, 0);
      for (int j=0; j<apps.length; j++)
      {
        // Each matching row is added without clearing earlier selections, so several rows can end
        // up selected; for example, "3,7" selects the rows whose ids are 3 and 7.
        if(app.getProp("id").toString().equals(apps[j]))
          appTable.getSelectionModel().addSelectionInterval(i,i); 
      }
    }
  }
  
  /**
   * 响应OK按钮事件  确认对应程序权限
   * @param e {@link java.awt.event.ActionEvent}
   */
  void onOkAction(ActionEvent e)
  {
    // Selected rows come back in table order, globals first, so the rebuilt string follows row
    // order rather than the order of the initial string.
    int[] selectRows = appTable.getSelectedRows();
    selectedAppIds = "";
    for(int i=0; i<selectRows.length; i++){
    	if(selectRows[i]<0) continue; 
    	//stop cell editing
    	if(appTable.getCellEditor() != null) appTable.getCellEditor().stopCellEditing();
    	
    	Application app = (Application)appTable.getValueAt(selectRows[i], 0);
    	String id = app.getProp("id").toString();
    	// Each id is prefixed with a comma: ids 3 and 7 give ",3,7", which the step below trims to
    	// "3,7".
    	selectedAppIds = selectedAppIds + "," + id; 
    }
    
    if(selectedAppIds.startsWith(",")) selectedAppIds = selectedAppIds.substring(1);
    
    // This is a plain string comparison, so the same ids in a different order also count as a
    // change.
    if(!selectedAppIds.equals(initialAppIds)){
      okPressed = true;
    }

    dispose();
  }

  
  
  /**
   * 响应置空按钮
   * @param e {@link java.awt.event.ActionEvent}
   */
  void onClearAction(ActionEvent e)
  {
  	selectedAppIds = "";
  	
    // The flag is set only if the activity had applications to begin with.
    if(!selectedAppIds.equals(initialAppIds)){
      okPressed = true;
    }
    
    dispose();
  }
  
  /**
   * 获取选中的App名称，多个App之间用","分割
   * @return 
   */
  public String getAppsTitle(){
  	String appsTitle = "";
  	// Each id is looked up in the process definition's local list and then in the global list.
  	// Every lookup that finds it appends the name, so an id found in both lists contributes two
  	// names.
  	String[] appIds = selectedAppIds.split(",");
  	Application app = null;
  	
  	for(int i=0; i<appIds.length; i++){
  		if(processDef != null && processDef.getApplicationByID(appIds[i]) != null){
  			app = processDef.getApplicationByID(appIds[i]);
  			appsTitle += app.getProp("name").toString() + ",";
  		}
  		if(MonitorApplet.getInstance().getApplicationByID(appIds[i]) != null){
  			app = MonitorApplet.getInstance().getApplicationByID(appIds[i]);
  			appsTitle += app.getProp("name").toString() + ",";
  		}
  		
  	}
  	
  	// Removes the comma left after the last name; if nothing matched, an empty string is returned.
  	if(appsTitle.endsWith(",")){
  		appsTitle = appsTitle.substring(0, appsTitle.length()-1);
  	}
  	
  	return appsTitle;
  }

}
