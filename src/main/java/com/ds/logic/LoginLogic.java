/*
 * Handles user login against the database and keeps the logged-in user in the HTTP session under
 * the USERINFO key. validateLogin gates on the static licence flag, looks up the user, compares
 * passwords, records failures or success in pub_user, then attaches roles, rights and menus before
 * storing the user in the session. checkLincese must run first to set checkLicence to "1",
 * otherwise validateLogin returns the licence message instead of logging anyone in. checkValid,
 * getUserInfo and setUserInfo read and write the same session attribute.
 */
package com.ds.logic;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.common.util.DateFormat;
import com.ds.dbmanager.Manager;
import com.ds.dbmanager.UpdateSql;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.entity.user.Pub_UsermenuEntity;
import com.ds.logic.user.RoleLogic;
import com.ds.logic.user.UserLogic;
import com.ds.logic.user.UserMenuLogic;
import com.ds.sys.SysInit;
import com.ds.util.TxtHandle;
import com.reg.Licence;

import java.io.File;
import java.util.ArrayList;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * 类说明 处理登录业务的逻辑层
 */
public class LoginLogic
{
    private HttpServletRequest request = null;

    /**
     * Application or database id passed to UserLogic, RoleLogic, Manager.doExcute and stored on
     * the user through setAppid; it defaults to SysInit.dbname.
     */
    private String strAppID = SysInit.dbname;

    /**
     * Client IP, set only by the request-taking constructors; with the appid-only constructors it
     * stays "".
     */
    private String strIP = "";
    
    /**
     * Session attribute key shared by getUserInfo, setUserInfo and checkValid.
     */
    public static String USERINFO = "userinfo";
    
    public static String B_KICK = "0";
    
    /**
     * Starts as the unregistered message and becomes "1" only after checkLincese passes every
     * check; validateLogin returns this text while it is not "1".
     */
    public static String checkLicence = "系统未注册，不能继续使用，请联系管理员";
    
    public static String versionfile = "/version.txt";

    public LoginLogic(String appid)
    {
        strAppID = appid;
    }

    public LoginLogic(String appid, Pub_UserEntity userEn)
    {
        strAppID = appid;
    }

    public LoginLogic(HttpServletRequest request)
    {
        this.request = request;
        strIP = Convert.getIp(request);
    }

    public LoginLogic(HttpServletRequest request, String appid)
    {
        this.request = request;
        strAppID = appid;
        strIP = Convert.getIp(request);
    }

    public static Pub_UserEntity getUserInfo(HttpServletRequest request)
    {
        try
        {
        	// Returns an empty entity instead of null when no user is stored, and also when the
        	// lookup throws, for example a ClassCastException from a foreign attribute.
        	Pub_UserEntity userEN = new Pub_UserEntity();
        	if(request.getSession() != null){
        		userEN = (Pub_UserEntity) request.getSession().getAttribute(
        						USERINFO);
        	}
        	if(userEN == null){
        		userEN = new Pub_UserEntity();
        	}
            return userEN;
        }
        catch (Exception e)
        {
            LogWriter
                    .error("getUserInfo Error:" + e, LoginLogic.class);
            return new Pub_UserEntity();
        }
    }

    public void setUserInfo(HttpServletRequest request, Pub_UserEntity userEN)
    {
        try
        {
            // Replaces any previous user under USERINFO; exceptions are only logged, so the caller
            // is not told when storing fails.
            request.getSession().removeAttribute(USERINFO);
            request.getSession().setAttribute(USERINFO, userEN);
        }
        catch (Exception e)
        {
            LogWriter.error("setUserInfo Error:" + e,
                    LoginLogic.class);
        }
    }

    /**
     * 验证登录是否有效，还未获得用户信息
     * @param entity 含登录名和密码的用户实体
     * @param pwd_encrypt 密码是否已经md5加密（"1"为已加密）
     * @return "1"成功，"0"失败，"-2"出错，或未注册时的提示信息
     */
    public String validateLogin(Pub_UserEntity entity, String pwd_encrypt)
    {
    	// A null flag is treated as "0", meaning a plain-text password.
    	if(pwd_encrypt == null){
    		pwd_encrypt = "0";
    	}
        try
        {
            if (SysInit.checkLicence && !"1".equals(checkLicence))
            {
                return checkLicence;
            }
            UserLogic userLogic = new UserLogic(strAppID);
            String password = entity.getVc_password();
            String strLoginID = entity.getVc_loginid();
            // These setters act on the caller's object, clearing its password, before the variable
            // is rebound to the database user below.
            entity.setVc_password("");
            entity.setVc_usertype("0");
            entity.setC_enable("1");
            entity = userLogic.getEntityByLoginID(strLoginID);
            // An unknown login id returns "0" without touching the fail counter.
            if (entity == null)
            {
                return "0";
            }
            else
            {
            	//已加密的密码与md5值比较，否则与明文密码比较
            	if((!"1".equals(pwd_encrypt) && !password.equals(entity.getVc_password())) ||
						("1".equals(pwd_encrypt) && !password.equals(entity.getVc_password_md5()))){
            		UpdateSql upsql = new UpdateSql("pub_user", "c_id='"
                            + entity.getC_id() + "'");
                    // Passed as an expression so the database increments the stored count, which
                    // the success path resets to 0.
                    upsql.addField("n_loginfail", "n_loginfail+1");
                    upsql
                            .addString("c_failtime", DateFormat
                                    .getStrCurrentDate());
                    Manager.doExcute(strAppID, upsql.getSql());
                    return "0";
            	}
                RoleLogic roleLogic = new RoleLogic(strAppID);
                ArrayList al_roles = roleLogic.getUserRoles(entity);
                // al_roles is set on the entity before getUserRights receives that same entity.
                entity.setAl_roles(al_roles);
                ArrayList al_rights = roleLogic.getUserRights(entity);
                entity.setAl_rights(al_rights);
                UpdateSql upsql = new UpdateSql("pub_user", "c_id='"
                        + entity.getC_id() + "'");
                upsql.addString("c_accesstime", DateFormat
                        .getStrCurrentDate());
                upsql.addString("vc_ip", strIP);
                upsql.addInt("n_loginfail", 0);
                Manager.doExcute(strAppID, upsql.getSql());
                entity.setC_accesstime(DateFormat.getStrCurrentDate());
                entity.setVc_ip(strIP);
                entity.setAppid(this.strAppID);
                // The user is stored before UserMenuLogic is built from the request, then stored
                // again once menus are attached.
                setUserInfo(request, entity);
               
              //读某用户某应用下的菜单
                UserMenuLogic menuLogic = new UserMenuLogic(request);
                Pub_UsermenuEntity menuEn = new Pub_UsermenuEntity();
                // Menu filter: this user's id, grade "2", enabled "1".
                menuEn.setC_grade("2");
                menuEn.setVc_userid(entity.getC_id());
                menuEn.setC_enable("1");
                ArrayList al_menu = menuLogic.getUserMenuEntity(menuEn);
                entity.setAl_menus(al_menu);
                setUserInfo(request, entity);
                return "1";
            }
        }
        catch (Exception e)
        {
            LogWriter.error("validateLogin Error:" + e,
                    LoginLogic.class);
            return "-2";
        }
    }
       
    public static void checkLincese(ServletContext context){
    	try{
    		// For example, an app path of "oa" checks the file oa.reg in the web root.
    		String filename = context.getRealPath("/"+SysInit.m_strAppPath+".reg");
    		File file = new File(filename);
            if(!file.exists()){
            	checkLicence = "系统未注册，不能继续使用，请联系管理员";
                LogWriter.error(checkLicence);
                return  ;
            }
            Licence licence = new Licence(filename,SysInit.m_strAppPath);
            // Checks run in order (file exists, MAC, date), and the first failure sets its message
            // and returns.
            if(!licence.isValidMac()){
                checkLicence = "非法的注册文件，系统不能继续使用，请联系管理员";
                LogWriter.error(checkLicence);
                return  ;
            }
            if(!licence.isValidDate()) {
                checkLicence = "注册文件已过期，系统不能继续使用，请联系管理员";
                LogWriter.error(checkLicence);
                return  ;
            }
            checkLicence = "1";
    	}
    	catch (Exception e)
        {
            // On an exception only a log entry is made, so checkLicence keeps whatever value it
            // had before.
            LogWriter.error("checkValid Error:" + e,
                    LoginLogic.class);
        }
    }
    /**
     * 验证当前用户是否登录有效
     * @return true｜false
     */
    public static boolean checkValid(HttpServletRequest request)
    {
        try
        {
        	boolean b = false;
        	// True only when a USERINFO attribute is present; any exception yields false.
        	if(request.getSession() != null){
        		Pub_UserEntity u = (Pub_UserEntity) request.getSession().getAttribute(USERINFO);
        		if(u != null){
        			b = true;
        		}
        	}
            return b;
        }
        catch (Exception e)
        {
            LogWriter.error("checkValid Error:" + e,
                    LoginLogic.class);
            return false;
        }
    }

    public static String getErrorUrl(HttpServletRequest request, String id)
    {
        // For example, context "/app" and id "3" give "/app/main/error/error.jsp?type=3".
        String strUrl = request.getContextPath() + "/main/error/error.jsp?type="
                + id;
        return strUrl;
    }

    public static String getVersion(HttpServletRequest request){
        try
        {
        	String version = "";
        	TxtHandle txt=new TxtHandle();
        	// Reads version.txt from the web root; "1.0" is returned only when this throws.
        	version = txt.readTxt(request.getSession().getServletContext().getRealPath("") + versionfile);
            return version;
        }
        catch (Exception e)
        {
            LogWriter.error("getVersion Error:" + e,
                    LoginLogic.class);
            return "1.0";
        }
    }
    
}
