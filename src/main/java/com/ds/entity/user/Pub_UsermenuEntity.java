/*
 * Describes one menu entry for a user, with strings defaulting to "" and ints to 0. LoginLogic
 * uses an instance as a query filter, filling vc_userid, c_grade and c_enable before passing it to
 * UserMenuLogic.getUserMenuEntity.
 */
package com.ds.entity.user;

/**
 * 类说明 用户菜单实体类
 */
public class Pub_UsermenuEntity
{
    /**
     * Explicit no-argument constructor; all fields keep their declared defaults.
     */
    public Pub_UsermenuEntity()
    {
    }

    /**
     * 用户标识
     */
    private String vc_userid = "";

    /**
     * 菜单编号
     */
    private String vc_menuid = "";

    /**
     * 菜单名称
     */
    private String vc_menuname = "";

    /**
     * 菜单URL
     */
    private String vc_menuurl = "";

    /**
     * 菜单类型
     */
    private String c_grade = "";
    
    /**
     * 排列次序
     */
    private int i_order = 0;
    
    /**
     * 父菜单标识
     */
    private String vc_parentid = "";
    
    /**
     * 菜单状态
     */
    private String c_enable = "";
    
    /**
     * 计数器
     */
    private int n_visitnum = 0;

    /**
	 * 站点ID
	 */
    private int i_webid = 0;

    /**
     * Site id, 0 until set; the setter takes any int.
     */
    public int getI_webid() {
		return i_webid;
	}

	public void setI_webid(int iWebid) {
		i_webid = iWebid;
	}

	/**
	 * Status kept as a String; LoginLogic sets "1" when asking for a user's menus.
	 */
	public String getC_enable() {
		return c_enable;
	}

	public void setC_enable(String c_enable) {
		this.c_enable = c_enable;
	}

	/**
	 * Menu type as a String; LoginLogic's menu query sets "2".
	 */
	public String getC_grade() {
		return c_grade;
	}

	public void setC_grade(String c_grade) {
		this.c_grade = c_grade;
	}

	/**
	 * Unlike the group entity's String vc_order, this order is an int, so 9 sorts before 10.
	 */
	public int getI_order() {
		return i_order;
	}

	public void setI_order(int i_order) {
		this.i_order = i_order;
	}

	/**
	 * Visit counter starting at 0; the setter replaces the value and does no bounds check.
	 */
	public int getN_visitnum() {
		return n_visitnum;
	}

	public void setN_visitnum(int n_visitnum) {
		this.n_visitnum = n_visitnum;
	}

	public String getVc_menuid()
    {
        return vc_menuid;
    }

    public void setVc_menuid(String vc_menuid)
    {
        this.vc_menuid = vc_menuid;
    }

    public String getVc_menuname()
    {
        return vc_menuname;
    }

    public void setVc_menuname(String vc_menuname)
    {
        this.vc_menuname = vc_menuname;
    }

    public String getVc_menuurl()
    {
        return vc_menuurl;
    }

    public void setVc_menuurl(String vc_menuurl)
    {
        this.vc_menuurl = vc_menuurl;
    }

    public String getVc_userid()
    {
        return vc_userid;
    }

    public void setVc_userid(String vc_userid)
    {
        this.vc_userid = vc_userid;
    }

    /**
     * 取得父菜单标识 .
     * @return String
     */
    public String getVc_parentid()
    {
        return vc_parentid;
    }

    /**
     * 设置父菜单标识 .
     * @param vc_parentid 父菜单标识
     */
    public void setVc_parentid(String vc_parentid)
    {
        this.vc_parentid = vc_parentid;
    }
}
