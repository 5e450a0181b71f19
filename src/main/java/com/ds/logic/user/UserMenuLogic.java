/*
 * Reads and updates one user's menu rows in pub_usermenu for a single web id. It builds SQL
 * strings with single quotes doubled and runs them through Manager under the app id.
 * getUserMenuEntity reads through getEntity. When the user has no rows, it copies the 'def' user's
 * rows from web id 0 and reads again. getEntity returns null for a failed query but an empty list
 * for no rows. modifyUserMenu disables every menu of one grade, then enables the listed menus in
 * list order.
 */
package com.ds.logic.user;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.dbmanager.Manager;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.entity.user.Pub_UsermenuEntity;
import com.ds.sys.SysInfo;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class UserMenuLogic {
    /**
     * Set only by the request constructor. getEntity passes it to UserRightLogic.isSysAdminUser,
     * so with the other constructors null is passed there.
     */
    private HttpServletRequest request;

    private String strAppID = "1";

    /**
     * Fixed at 1 and appended to every query and update, so only web id 1 rows are read or
     * changed; default rows are copied from web id 0.
     */
    private int nWebID = 1;

    public UserMenuLogic(String strAppID) {
	this.strAppID = strAppID;
    }

    /**
     * userEn is not stored; only the app id is kept.
     */
    public UserMenuLogic(String strAppID, Pub_UserEntity userEn) {
	this.strAppID = strAppID;
    }

    public UserMenuLogic(HttpServletRequest request) {
	this.request = request;
	this.strAppID = SysInfo.getAppId(request);
    }

    /**
     * 转义SQL字符串值中的单引号
     */
    private static String sqlEscape(String value) {
	// Doubling keeps a value such as it's (sent as it''s) inside one string literal; null stays
	// null.
	return value == null ? null : value.replace("'", "''");
    }

    /**
     * 得到用户的菜单,如果没有则使用系统默认的
     * 
     * @param entity
     * @return
     */
    public ArrayList getUserMenuEntity(Pub_UsermenuEntity entity) {
	ArrayList al = new ArrayList();
	try {

	    al = getEntity(entity);
	    // 查询失败时不补默认菜单，以免重复插入
	    if (al == null)
		return new ArrayList();
	    // The copy runs only on an empty result. Copied rows take this user's id, visit count 0
	    // and web id 1.
	    if (al.size() < 1) {

		String strSql = "INSERT INTO pub_usermenu (vc_userid,vc_menuid,vc_menuname,vc_menuurl,c_grade,i_order,vc_parentid,c_enable,n_visitnum,i_webid )"
			+ " SELECT '"
			+ sqlEscape(entity.getVc_userid())
			+ "',vc_menuid,vc_menuname,vc_menuurl,c_grade,i_order,"
			+ "vc_parentid,c_enable,0, "
			+ nWebID
			+ " FROM pub_usermenu WHERE vc_userid='def' and i_webid =0";
		// The execute result is ignored; the second read shows whether rows now exist.
		Manager.doExcute(strAppID, strSql);
		al = getEntity(entity);
	    }
	    return al == null ? new ArrayList() : al;
	} catch (Exception e) {
	    LogWriter.error("getUserMenuEntity Error:" + e, UserMenuLogic.class);
	    return new ArrayList();
	}
    }

    private ArrayList getEntity(Pub_UsermenuEntity entity) {
	ArrayList al = new ArrayList();
	try {

	    String strSql = "SELECT vc_userid,vc_menuid,vc_menuname,vc_menuurl,c_grade,i_order,vc_parentid,"
		    + "c_enable,n_visitnum "
		    + " FROM pub_usermenu WHERE 1=1 AND i_webid=" + nWebID;
	    // Each filter is added only for a non-null, non-empty field, so an entity with no fields
	    // set lists all rows of the web id.
	    if (entity.getVc_userid() != null
		    && !entity.getVc_userid().equals(""))
		strSql += " AND vc_userid='" + sqlEscape(entity.getVc_userid()) + "'";
	    if (entity.getC_grade() != null && !entity.getC_grade().equals(""))
		strSql += " AND c_grade='" + sqlEscape(entity.getC_grade()) + "'";
	    if (entity.getVc_parentid() != null
		    && !entity.getVc_parentid().equals(""))
		strSql += " AND vc_parentid='" + sqlEscape(entity.getVc_parentid()) + "'";
	    if (entity.getC_enable() != null && !entity.getC_enable().equals(""))
		strSql += " AND c_enable='" + sqlEscape(entity.getC_enable()) + "'";
	    if (entity.getVc_menuid() != null
		    && !entity.getVc_menuid().equals(""))
		strSql += " AND vc_menuid='" + sqlEscape(entity.getVc_menuid()) + "'";
	    boolean bSysAdminUser = UserRightLogic.isSysAdminUser(request);
	    /**
	     * 非系统管理员查询二级菜单时，只显示其角色拥有权限的菜单
	     */
	    if (entity.getC_grade() != null && entity.getC_grade().equals("2")
		    && entity.getVc_userid() != null
		    && !entity.getVc_userid().equals("def") && !bSysAdminUser) {
		strSql = strSql
			+ " AND vc_menuid IN (SELECT vc_modulerightid FROM pub_roleright a,pub_roledetail b,pub_role c WHERE b.vc_userorgroup='"
			+ sqlEscape(entity.getVc_userid())
			+ "' AND a.c_roleid = b.c_roleid AND  a.c_roleid = c.c_id"
			+ " AND c.i_webid =" + nWebID
			+ "  AND c.c_type = '1' AND b.c_type='0')";
	    }
	    strSql += " ORDER BY i_order,vc_menuid";
	    // A null result is passed on as null so getUserMenuEntity can tell a failed query from a
	    // user with no menus.
	    String data[][] = Manager.doQuery(strAppID, strSql);
	    if (data == null)
		return null;
	    // Columns are read by their position in the SELECT list, so any change to that list must
	    // be matched here.
	    for (int i = 0; data != null && i < data.length; i++) {
		Pub_UsermenuEntity entity1 = new Pub_UsermenuEntity();
		entity1.setVc_userid(data[i][0]);
		entity1.setVc_menuid(data[i][1]);
		entity1.setVc_menuname(Convert.getValue(data[i][2]));
		entity1.setVc_menuurl(Convert.getValue(data[i][3]));
		entity1.setC_grade(Convert.getValue(data[i][4]));
		entity1.setI_order(Convert.getStringValueInt(data[i][5]));
		entity1.setVc_parentid(Convert.getValue(data[i][6]));
		entity1.setC_enable(Convert.getValue(data[i][7]));
		entity1.setN_visitnum(Convert.getStringValueInt(data[i][8]));
		al.add(entity1);
	    }
	    return al;
	} catch (Exception e) {
	    LogWriter.error("getEntity Error:" + e, UserMenuLogic.class);
	    return null;
	}
    }

    /**
     * 先停用用户该级别的全部菜单，再按列表顺序启用所选菜单
     * 
     * @param userentity
     * @param c_grade
     * @return
     */
    public boolean modifyUserMenu(Pub_UserEntity userentity, String c_grade) {
	String strSql = "";
	try {

	    boolean bl = false;
	    // i_order is reset along with c_enable, so menus left out of the list end up disabled with
	    // order 0.
	    strSql = "UPDATE pub_usermenu SET c_enable='0',i_order=0 "
		    + " WHERE vc_userid='" + sqlEscape(userentity.getC_id()) + "'"
		    + " AND c_grade='" + sqlEscape(c_grade) + "'" + " AND i_webid="
		    + nWebID;
	    bl = Manager.doExcute(strAppID, strSql);
	    ArrayList al_menu = userentity.getAl_menus();
	    for (int i = 0; al_menu != null && i < al_menu.size(); i++) {
		Pub_UsermenuEntity entity = (Pub_UsermenuEntity) al_menu
			.get(i);
		// The order is the 1-based list position, so the third menu gets i_order=3. This update
		// filters by menu id, not grade.
		strSql = "UPDATE pub_usermenu SET c_enable='1',  i_order="
			+ (i + 1) + " WHERE vc_menuid='"
			+ sqlEscape(entity.getVc_menuid()) + "' AND vc_userid='"
			+ sqlEscape(userentity.getC_id()) + "' AND i_webid=" + nWebID;
		bl = Manager.doExcute(strAppID, strSql);
	    }
	    // bl holds the result of the last update run, which is the disable step when the list is
	    // null or empty.
	    return bl;
	} catch (Exception e) {
	    LogWriter.error("modifyUserMenu Error:" + e, UserMenuLogic.class);
	    return false;
	}
    }

}
