/*
 * Answers permission questions about the logged-in user or about a user given by id. The user
 * entity, with its rights and roles, comes from LoginLogic; when only an id is known, it is loaded
 * through UserLogic and RoleLogic. Someone counts as a system administrator through a role with
 * i_webid 0 and c_type "0", or in the entity check also through the login id "admin". A group
 * administrator needs a role with i_webid 0 and c_type "3". Static methods work from the request's
 * user, instance methods use strAppID, and most methods turn exceptions into false.
 */
package com.ds.logic.user;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.dao.RightDAO;
import com.ds.entity.user.Pub_RoleEntity;
import com.ds.entity.user.Pub_Roleright_DefEntity;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.logic.LoginLogic;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class UserRightLogic {
    /**
     * App id passed to UserLogic, RoleLogic and RightDAO by the instance methods; the no-argument
     * constructor keeps "1".
     */
    private String strAppID = "1";

    public UserRightLogic() {
    }

    public UserRightLogic(String strAppID) {
	this.strAppID = strAppID;
    }

    /**
     * 返回userEntity对象
     * 
     * @param request
     * @return
     */
    public static Pub_UserEntity getUserInfo(HttpServletRequest request) {
	// On an exception the error is logged and a newly constructed Pub_UserEntity is returned
	// instead of null.
	try {

	    return LoginLogic.getUserInfo(request);
	} catch (Exception e) {
	    LogWriter.error("getUserInfo Error:" + e, UserRightLogic.class);
	    return new Pub_UserEntity();
	}
    }

    /**
     * 判断该用户是否拥有该权限
     * 
     * @param request
     * @return
     */
    public static boolean haveThisRight(HttpServletRequest request,
	    String strRightId) {
	try {

	    // System administrators pass every right check without their rights list being searched.
	    if (isSysAdminUser(request))
		return true;

	    Pub_UserEntity entity = LoginLogic.getUserInfo(request);
	    // If the rights list is null or a right's module id is null, the resulting exception is
	    // caught and the answer is false.
	    ArrayList al_rights = entity.getAl_rights();
	    Pub_Roleright_DefEntity rightEn = null;
	    for (int i = 0; i < al_rights.size(); i++) {
		rightEn = (Pub_Roleright_DefEntity) al_rights.get(i);
		if (rightEn != null
			&& rightEn.getVc_modulerightid().equals(strRightId))
		    return true;
	    }
	    return false;
	} catch (Exception e) {
	    return false;
	}
    }

    /**
     * 判断用户是否系统管理员用户
     * 
     * @param request
     * @return
     */
    public static boolean isSysAdminUser(HttpServletRequest request) {
	try {

	    Pub_UserEntity userEn = getUserInfo(request);
	    return isSysAdminUser(userEn);
	} catch (Exception e) {
	    return false;
	}
    }

    /**
     * 判断用户是否系统管理员用户
     * 
     * @param userEn
     * @return
     */
    public static boolean isSysAdminUser(Pub_UserEntity userEn) {
	try {

	    if (userEn == null)
		return false;
	    // The login id "admin" alone is enough to count as a system administrator.
	    if (userEn.getVc_loginid() != null
		    && userEn.getVc_loginid().equals("admin"))
		return true;
	    ArrayList al_roles = userEn.getAl_roles();
	    Pub_RoleEntity role = null;
	    for (int i = 0; i < al_roles.size(); i++) {
		role = (Pub_RoleEntity) al_roles.get(i);
		if (role.getI_webid() == 0 && role.getC_type() != null
			&& role.getC_type().equals("0"))
		    return true;
	    }
	    return false;
	} catch (Exception e) {
	    return false;
	}
    }

    /**
     * 根据用户id判断用户是否系统管理员
     * 
     * @param userid
     * @return
     */
    public boolean isSysAdminUser(String userid) {
	// Unlike the entity overload, this check loads the user's roles through RoleLogic and looks
	// only at roles, not at the login id.
	userid = Convert.getValue(userid);
	if (userid.length() == 0)
	    return false;
	try {

	    UserLogic uLogic = new UserLogic(strAppID);
	    Pub_UserEntity userEn = uLogic.getEntityByID(userid);
	    RoleLogic roleLogic = new RoleLogic(strAppID);
	    ArrayList al_roles = roleLogic.getUserRoles(userEn);
	    Pub_RoleEntity role = null;
	    for (int i = 0; i < al_roles.size(); i++) {
		role = (Pub_RoleEntity) al_roles.get(i);
		if (role.getI_webid() == 0 && role.getC_type() != null
			&& role.getC_type().equals("0"))
		    return true;
	    }
	    return false;
	} catch (Exception e) {
	    return false;
	}
    }

    /**
     * 返回所有的默认权限
     * 
     * @return
     */
    public String[][] getAllDefRight() {
	// Returns the DAO's two-dimensional array as it comes; unlike the checks, this call is not
	// wrapped in a try block.
	RightDAO right = new RightDAO(strAppID);
	return right.getDefRight();
    }

    /**
     * 判断用户是否组管理员用户
     * 
     * @param request
     * @return
     */
    public static boolean isGroupAdminUser(HttpServletRequest request) {
	try {

	    Pub_UserEntity userEn = getUserInfo(request);
	    return isGroupAdminUser(userEn);
	} catch (Exception e) {
	    return false;
	}
    }

    /**
     * 判断用户是否组管理员用户
     * 
     * @param userEn
     * @return
     */
    public static boolean isGroupAdminUser(Pub_UserEntity userEn) {
	try {

	    if (userEn == null)
		return false;
	    ArrayList al_roles = userEn.getAl_roles();
	    Pub_RoleEntity role = null;
	    for (int i = 0; i < al_roles.size(); i++) {
		role = (Pub_RoleEntity) al_roles.get(i);
		// Same rule as the system-administrator check, but matching role type "3".
		if (role.getI_webid() == 0 && role.getC_type() != null
			&& role.getC_type().equals("3"))
		    return true;
	    }
	    return false;
	} catch (Exception e) {
	    return false;
	}
    }

    /**
     * 根据用户id判断用户是否组管理员
     * 
     * @param userid
     * @return
     */
    public boolean isGroupAdminUser(String userid) {
	userid = Convert.getValue(userid);
	if (userid.length() == 0)
	    return false;
	try {

	    UserLogic uLogic = new UserLogic(strAppID);
	    Pub_UserEntity userEn = uLogic.getEntityByID(userid);
	    RoleLogic roleLogic = new RoleLogic(strAppID);
	    ArrayList al_roles = roleLogic.getUserRoles(userEn);
	    Pub_RoleEntity role = null;
	    for (int i = 0; i < al_roles.size(); i++) {
		role = (Pub_RoleEntity) al_roles.get(i);
		if (role.getI_webid() == 0 && role.getC_type() != null
			&& role.getC_type().equals("3"))
		    return true;
	    }
	    return false;
	} catch (Exception e) {
	    return false;
	}
    }

    /**
     * 判断当前用户是否合法
     * 
     * @param request
     * @return
     */
    public static boolean checkValid(HttpServletRequest request) {
	try {

	    // If the login check throws, the error is logged and the user is treated as invalid.
	    return LoginLogic.checkValid(request);
	} catch (Exception e) {
	    LogWriter.error("checkValid Error:" + e, UserRightLogic.class);
	    return false;
	}
    }
}
