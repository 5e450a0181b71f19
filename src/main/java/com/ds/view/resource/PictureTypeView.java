/*
 * Renders the management list of picture categories from the "picturetype" table through
 * ListTable. The constructor captures the admin flag and the search keyword. getContent checks
 * that the request is valid, then builds the column setup, buttons, search box, WHERE clause and
 * hidden fields and renders rows ordered by ascending id. Only administrators get the create and
 * delete buttons, and other users see only the categories they created.
 */
package com.ds.view.resource;

import com.ds.common.util.Convert;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.logic.user.UserRightLogic;
import com.ds.sys.SysInfo;
import com.ds.taglib.listview.ListTable;

import javax.servlet.http.HttpServletRequest;

/**
 * 资源类型显示类
 */

public class PictureTypeView {
	private HttpServletRequest request = null;
	private ListTable listpage = null; // ListTable
	private String strTitle = ""; // title
	private String strDbName = "1";		//数据库连接池
	private String strKeywords = "";	//搜索关键词
	private int nWebID = 1;
	private boolean isAdminUser = false;	//系统管理员权限
	/**
	 * 构造方法
	 * @param req HttpServletRequest
	 */
	public PictureTypeView(HttpServletRequest req) {
		this.request = req;
		this.strDbName = SysInfo.appId;
		// The admin flag decides both the buttons in getButton and the owner filter in getWhere.
		this.isAdminUser = UserRightLogic.isSysAdminUser(request);
		//参数用户搜索
		this.strKeywords = Convert.getParameter(this.request, "que_keywords");

	}

	/**
	 * 获取显示html
	 * @return String
	 */
	public String getContent() {
		if (this.request == null) {
			return "";
		}
		if (!UserRightLogic.checkValid(this.request)) {
			return SysInfo.getAlert(this.request, "没有操作权限！");
		}
		this.listpage = new ListTable(this.request);
		setList();

		String strButton = getButton();
		String strSearch = getSearch();
		String strAdvSearch = getAdvSearch();
		String strWhere = getWhere();
		String[][] strHidden = getHidden();
		listpage.setTableName("picturetype");
		listpage.setPageNum(true);
		listpage.setWhere(strWhere);
		listpage.setOrderBy(" i_id ASC ");
		String strReturn = listpage.listtable(this.request, this.strDbName, this.strTitle ,strButton, strSearch, strAdvSearch, strHidden, "5");
		return strReturn;
	}

	/**
	 * 表显示设置
	 */
	private void setList() {

		listpage.setHTMLParams(1, 1);
		
		listpage.setHTMLParams(2, 31, "i_id", null, 1, 1, null, null, null, 0, null);
		listpage.setHTMLParams(3, 31, "vc_userid", null, 0, 1, null, null, null, 0, null);
		// Clicking a name calls funEdit with the {2} value and this list's form name, which exists
		// only once listpage has been created.
		listpage.setHTMLParams(3, 3, "vc_name", "名称", 2, 1, 2, 0, null, null, null, null, null, null, new StringBuffer().append("funEdit('{2}','").append(this.listpage.getListFormName()).append("')").toString(), 0, null, 1);
		listpage.setHTMLParams(5, 32, "b_trashed", null, 0, 1, null, null, null, 0, null);
		listpage.setHTMLParams(6, 32, "vc_typeinfo", "说明", 0, 0, null, null, null, 0, null);
		listpage.setHTMLParams(7, 32, "vc_username", "创建人", 0, 0, null, null, null, 0, null);
		listpage.setHTMLParams(8, 33, "c_time", "创建时间", 0, 0, null, null, null, 0, null);

	}
	/**
	 * 检索构造
	 * @return String
	 */
	private String getWhere() {
		// The user is looked up again at query time; with no logged-in user the id stays empty.
		Pub_UserEntity userEntity = UserRightLogic.getUserInfo(request);
		String strUserID = "";
		if(userEntity != null) strUserID = userEntity.getC_id();
		StringBuffer sbWhere = new StringBuffer(128);
		if(!this.isAdminUser){
			// The trailing "AND" relies on the site condition appended right after it, so these
			// two appends must stay in this order.
			sbWhere.append(" vc_userid = '").append(strUserID).append("' AND");
		}
		sbWhere.append(" i_webid = ").append(this.nWebID).append(" AND b_trashed = 0 ");
		// An empty keyword adds no name filter; otherwise quotes are doubled and the text is
		// matched anywhere in vc_name.
		if(!"".equals(this.strKeywords)){
			sbWhere.append(new StringBuffer().append(" AND vc_name LIKE '%").append(escapeSql(this.strKeywords)).append( "%' ").toString());
		}
		return sbWhere.toString();
	}

	//doubles single quotes so request values stay inside SQL string literals
	private static String escapeSql(String value) {
		// Null passes through unchanged; every other value has each ' replaced by ''.
		return value == null ? null : value.replace("'", "''");
	}

	//encodes request values written into HTML attribute values
	private static String escapeHtml(String value) {
		// & is replaced first so the entities added by the later replacements are not encoded
		// again.
		return value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * 获取上面按钮
	 * @return String
	 */
	private String getButton() {
		String strOptionVal = "";
		// Non-admins get an empty string, so no new or delete buttons are shown.
		if(this.isAdminUser){
			strOptionVal += "&nbsp;" + listpage.getImageButton("", "", "", "btn_add", "新建", "is.add", "新建");
			strOptionVal += "&nbsp;" + listpage.getImageButton("", "", "", "btn_delete", "删除", "is.delete", "删除");
		}
		return strOptionVal;

	}

	//set title
	public void setTitle(String title) {
		this.strTitle = title;
	}
	//get hidden params array
	private String[][] getHidden() {
		// The keyword and site id are sent back as hidden fields so paging keeps the same filter.
		String[][] queVal = new String[][]{
			{"que_keywords", this.strKeywords}
			,{"i_WebID",String.valueOf(this.nWebID)}
		};
		return queVal;
	}
	/**
	 * 检索
	 * @return String
	 */
	private String getSearch() {
		String strQueForm = "";
		strQueForm += "<span class=\"img_que\"></span>";
		strQueForm += "<input name=\"que_keywords\" value=\"" + escapeHtml(this.strKeywords) + "\" class=\"txt_keywords\">";
		strQueForm += listpage.getBatchButton("is.query","&nbsp;","btn_que",null,null,null,null);
		return strQueForm;
	}
	
	/**
	 * 高级检索
	 * @return String
	 */
	private String getAdvSearch() {
		// Always empty, so this page passes ListTable no advanced-search form.
		String strQueFormDet = "";
		return strQueFormDet;
	}
				

}
