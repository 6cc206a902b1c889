/*
 * Describes one participant of an activity as a type code plus an ID, and turns that pair into
 * display text. toString chooses the lookup by type code. Personnel and roles come from the
 * organization model held by the MonitorApplet singleton. Activity and variable participants come
 * from that applet's process definition. The script type shows its ID unchanged, and the creator
 * and last-handler types show fixed localized names. parseParticipants builds a list of these
 * references from a semicolon-separated string of comma-separated type and ID pairs.
 */
package com.neusoft.uniflow.partcpdef.entityRefs;

import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.graphics.util.StringUtil;
import com.neusoft.uniflow.orgdef.Entity.NWOrgPersonnel;
import com.neusoft.uniflow.orgdef.Entity.NWOrgRole;
import com.neusoft.uniflow.orgdef.Entity.NWOrgWhole;
import com.neusoft.uniflow.partcpdef.client.MonitorApplet;
import com.neusoft.uniflow.partcpdef.entities.Activity;
import com.neusoft.uniflow.partcpdef.entities.RelData;

import java.util.Vector;

public class ProcPartcptRef {

  /**
   * Type codes are strings, not numbers, and toString compares them with equals.
   */
  public final static String PARTICIPANT_TYPE_PERSONNEL_VAL = "0";//按人员
  public final static String PARTICIPANT_TYPE_ROLE_VAL = "1";//按角色
  public final static String PARTICIPANT_TYPE_INSTCREATOR_VAL = "2";//启动人
  public final static String PARTICIPANT_TYPE_SUPERINSTCREATOR_VAL = "3";//启动人上级
  public final static String PARTICIPANT_TYPE_LASTPARTICIPANT_VAL = "4";//前一处理人
  public final static String PARTICIPANT_TYPE_SUPERLASTPARTICIPANT_VAL = "5";//前一处理人上级
  public final static String PARTICIPANT_TYPE_SCRIPT_VAL = "6";//按脚本
  public final static String PARTICIPANT_TYPE_ACTPARTICIPANT_VAL = "7";//按活动处理人
  public final static String PARTICIPANT_TYPE_VAR_VAL = "8";//按流程变量

  /**
   * Localized labels are read once when the class is initialized, each through ResourceHandler
   * with the constant's own name as the key.
   */
  public final static String PARTICIPANT_TYPE_PERSONNEL_NAME =
      ResourceHandler.getResource("PARTICIPANT_TYPE_PERSONNEL_NAME");
  public final static String PARTICIPANT_TYPE_ROLE_NAME =
      ResourceHandler.getResource("PARTICIPANT_TYPE_ROLE_NAME");
  public final static String PARTICIPANT_TYPE_INSTCREATOR_NAME =
      ResourceHandler.getResource("PARTICIPANT_TYPE_INSTCREATOR_NAME");
  public final static String PARTICIPANT_TYPE_SUPERINSTCREATOR_NAME =
      ResourceHandler.getResource("PARTICIPANT_TYPE_SUPERINSTCREATOR_NAME");
  public final static String PARTICIPANT_TYPE_LASTPARTICIPANT_NAME =
      ResourceHandler.getResource("PARTICIPANT_TYPE_LASTPARTICIPANT_NAME");
  public final static String PARTICIPANT_TYPE_SUPERLASTPARTICIPANT_NAME =
      ResourceHandler.getResource("PARTICIPANT_TYPE_SUPERLASTPARTICIPANT_NAME");
  public final static String PARTICIPANT_TYPE_SCRIPT_NAME =
      ResourceHandler.getResource("PARTICIPANT_TYPE_SCRIPT_NAME");
  public final static String PARTICIPANT_TYPE_ACTPARTICIPANT_NAME =
      ResourceHandler.getResource("PARTICIPANT_TYPE_ACTPARTICIPANT_NAME");
  public final static String PARTICIPANT_TYPE_VAR_NAME =
      ResourceHandler.getResource("PARTICIPANT_TYPE_VAR_NAME");

  /**
   * Both fields stay null until set; toString needs ptcptType, and parseParticipants leaves
   * ptcptID null for an entry without a comma.
   */
  String ptcptType;
  String ptcptID;

  public String getPtcptType() {
    return ptcptType;
  }

  public void setPtcptType(String ptcptType) {
    this.ptcptType = ptcptType;
  }

  public String getPtcptID() {
    return ptcptID;
  }

  public void setPtcptID(String ptcptID) {
    this.ptcptID = ptcptID;
  }

  /**
   * 获得参与者显示名称
   * 如果名称不能获取，则返回"".
   * @return String
   */
  public String toString() {
    String ret = "";
    // When the organization model is null, the personnel and role types yield an empty string.
    NWOrgWhole orgWhole = MonitorApplet.getInstance().getOrgWhole();
    if (ptcptType.equals(PARTICIPANT_TYPE_PERSONNEL_VAL)) {
      NWOrgPersonnel personTemp = null;
      if (orgWhole != null) {
        personTemp = orgWhole.getPersonnel(ptcptID);
      }
      if (personTemp != null) {
        // Example: name N and account a1 give "N (a1)"; String.valueOf turns a missing name into
        // the text null.
        ret = new StringBuffer(String.valueOf((String) personTemp.getAttribute("name")))
            .append(" (")
            .append(personTemp.getAttribute("account"))
            .append(")")
            .toString();
      }
      else {
        ret = "";
      }
    }
    else if (ptcptType.equals(PARTICIPANT_TYPE_ROLE_VAL)) {
      NWOrgRole roleTemp = null;
      if (orgWhole != null) {
        roleTemp = orgWhole.getRole(ptcptID);
      }
      if (roleTemp != null) {
        ret = (String) roleTemp.getAttribute("name");
      }
      else {
        ret = "";
      }
    }
    else if (ptcptType.equals(PARTICIPANT_TYPE_SCRIPT_VAL)) {
      // For the script type the ID itself is the display text.
      ret = ptcptID;
    }
    else if (ptcptType.equals(PARTICIPANT_TYPE_INSTCREATOR_VAL)) {
      ret = PARTICIPANT_TYPE_INSTCREATOR_NAME;
    }
    else if (ptcptType.equals(PARTICIPANT_TYPE_SUPERINSTCREATOR_VAL)) {
      ret = PARTICIPANT_TYPE_SUPERINSTCREATOR_NAME;
    }
    else if (ptcptType.equals(PARTICIPANT_TYPE_LASTPARTICIPANT_VAL)) {
      ret = PARTICIPANT_TYPE_LASTPARTICIPANT_NAME;
    }
    else if (ptcptType.equals(PARTICIPANT_TYPE_SUPERLASTPARTICIPANT_VAL)) {
      ret = PARTICIPANT_TYPE_SUPERLASTPARTICIPANT_NAME;
    }
    else if (ptcptType.equals(PARTICIPANT_TYPE_ACTPARTICIPANT_VAL)) {
      // Here ptcptID is an activity definition id, looked up in the applet's current process
      // definition; a found activity must have a name property.
      Activity actTemp = MonitorApplet.getInstance().getProcessDef().getActivityByID(ptcptID);
      if (actTemp != null) {
        ret = actTemp.getProp("name").toString();
      }
      else {
        ret = "";
      }
    }
    else if (ptcptType.equals(PARTICIPANT_TYPE_VAR_VAL)) {
      // Here ptcptID is a data relation id; a found relation must have a name property.
      RelData rd = MonitorApplet.getInstance().getProcessDef().getRelDataByID(ptcptID);
      if (rd != null) {
        ret = rd.getProp("name").toString();
      }
      else {
        ret = "";
      }
    }
    // A type code not matched above falls through to the empty string.
    return ret;
  }

  public static Vector parseParticipants(String strPtcpts) {
    Vector ret = null;
    // Example: "0,u1;1,r2;2" gives three references: personnel u1, role r2, and an
    // instance-creator reference whose ID stays null.
    String[] strParticipants = StringUtil.split(strPtcpts, ";");
    int partcptLen = strParticipants.length;
    // The capacity equals the number of entries, so each entry becomes exactly one reference, in
    // input order.
    ret = new Vector(partcptLen);
    for (int i = 0; i < partcptLen; i++) {
      String[] strPartcptField = StringUtil.split(strParticipants[i], ",");
      int partcptFieldLen = strPartcptField.length;

      ProcPartcptRef partcpt = new ProcPartcptRef();
      partcpt.setPtcptType(strPartcptField[0]);
      // Fields after the second are ignored.
      if (partcptFieldLen > 1) {
        partcpt.setPtcptID(strPartcptField[1]);
      }
      ret.addElement(partcpt);
    }
    return ret;
  }
}
