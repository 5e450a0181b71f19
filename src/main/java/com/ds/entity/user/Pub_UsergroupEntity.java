/*
 * Holds one user group record as plain string properties behind getters and setters, with no logic
 * beyond storing values. Every field starts as an empty string rather than null, so a reader gets
 * "" until a setter runs, but any setter will store a null it is given.
 */
package com.ds.entity.user;

/**
 * 类说明 用户组实体类
 */
public class Pub_UsergroupEntity
{

    /**
     * Group number read and written through getC_id/setC_id; it defaults to "" like every other
     * field here.
     */
    private String c_id = "";

    /**
     * 用户组名称
     */
    private String          vc_usergroupname     = "";

    /**
     * 用户组说明
     */
    private String          vc_usergroupspec  = "";

    /**
     * 父级编号
     */
    private String  vc_parid   = "";
   
    /**
     * 地区ID
     */
    private String vc_extend01 = "";

    /**
     * Stored independently of vc_parid: setting the parent number does not fill in this name, so
     * callers must keep the two in step.
     */
    private String vc_pargroupname = "";

    /**
     * Plain string, empty by default; nothing in this class splits, parses or checks it.
     */
    private String ids = "";

    /**
     * Kept as a String, so sorting these values as text puts "10" before "9".
     */
    private String vc_order = "";


    public String getVc_order() {
		return vc_order;
	}

	public void setVc_order(String vc_order) {
		this.vc_order = vc_order;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public String getVc_pargroupname() {
		return vc_pargroupname;
	}

	public void setVc_pargroupname(String vc_pargroupname) {
		this.vc_pargroupname = vc_pargroupname;
	}
	
    /** 
     * 取得用户组名称 .
     * @return String
     */
    public String getVc_usergroupname()
    {
        return vc_usergroupname;
    }

    /** 
     * 设置用户组名称 .
     * @param vc_usergroupname 用户组名称
     */
    public void setVc_usergroupname(String vc_usergroupname)
    {
        this.vc_usergroupname = vc_usergroupname;
    }

    /** 
     * 取得用户组说明 .
     * @return String
     */
    public String getVc_usergroupspec()
    {
        return vc_usergroupspec;
    }

    /** 
     * 设置用户组说明 .
     * @param vc_usergroupspec 用户组说明
     */
    public void setVc_usergroupspec(String vc_usergroupspec)
    {
        this.vc_usergroupspec = vc_usergroupspec;
    }

    /** 
     * 取得父级编号 .
     * @return String
     */
    public String getVc_parid()
    {
        return vc_parid;
    }

    /** 
     * 设置父级编号 .
     * @param vc_parid 父级编号
     */
    public void setVc_parid(String vc_parid)
    {
        this.vc_parid = vc_parid;
    }


    /**
     * 取得用户组编号 .
     * @return String
     */
    public String getC_id()
    {
        return c_id;
    }

    /**
     * 设置用户组编号 .
     * @param c_id 用户组编号
     */
    public void setC_id(String c_id)
    {
        this.c_id = c_id;
    }

    /**
     * 取得地区标识 .
     * @return 地区标识
     */
    public String getVc_extend01() {
      // Returns the area identifier, which is "" until setVc_extend01 is called.
      return vc_extend01;
    }

    /**
     * 设置地区标识 .
     * @param vc_extend01 地区标识
     */
    public void setVc_extend01(String vc_extend01) {
      this.vc_extend01 = vc_extend01;
    }
}
