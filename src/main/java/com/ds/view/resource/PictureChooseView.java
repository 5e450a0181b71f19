/*
 * Builds the HTML list page for picking an uploaded picture from one picture category, with
 * ListTable querying the "picture" table. The constructor reads the current user, the admin flag
 * and the search parameters from the request. setClassID and setTitle are meant to run before
 * getContent, which sets up columns, buttons, search forms, a WHERE clause and hidden fields, then
 * renders the page. Request text placed into SQL literals or HTML attributes first passes through
 * escapeSql or escapeHtml. Non-admin users are limited to their own pictures and their own
 * categories.
 */
package com.ds.view.resource;

import com.ds.common.util.Convert;
import com.ds.common.util.DateFormat;
import com.ds.entity.resource.PicturetypeEntity;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.logic.resource.PictureTypeLogic;
import com.ds.logic.user.UserRightLogic;
import com.ds.sys.SysInfo;
import com.ds.taglib.listview.ListTable;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * 图片选择显示类
 */

public class PictureChooseView {
	private HttpServletRequest request = null;
	private ListTable lt = null; // ListTable
	private String strTitle = ""; // title
	private String strDbName = "1";		//数据库连接池
	private String strQueKeyWords = "";	//搜索关键词
	private String strQueKeyWords1 = "";	//搜索关键词
	/**
	 * Fixed at 1 and used only as the i_webid filter in getWhere.
	 */
	private int nWebID = 1;
	private boolean isAdminUser = false;	//系统管理员权限
	private int iClassId = 0;
	/**
	 * These defaults are overwritten in the constructor by the que_startdate and que_enddate
	 * parameters, so the date filter applies only when both parameters are sent non-empty.
	 */
	private String strStartDate = DateFormat.getStrCurrentDate("yyyy-MM-dd");
	private String strEndDate = DateFormat.getStrCurrentDate("yyyy-MM-dd");
	private String strType = "";
	private String strUserID = "";
	/**
	 * 构造方法
	 * @param req HttpServletRequest
	 */
	public PictureChooseView(HttpServletRequest req) {
		this.request = req;
		Pub_UserEntity userEn = UserRightLogic.getUserInfo(request);
		if (userEn != null) {
			this.strUserID = userEn.getC_id();
		}
		this.strDbName = SysInfo.appId;
		this.isAdminUser = UserRightLogic.isSysAdminUser(request);
		//参数用户搜索
		this.strQueKeyWords = Convert.getParameter(this.request, "que_keywords");
		this.strQueKeyWords1 = Convert.getParameter(this.request, "que_keywords1");
		// The advanced-search keyword wins over the simple one: simple "cat" with advanced "dog"
		// searches for "dog".
		this.strQueKeyWords = strQueKeyWords1.length()>0?strQueKeyWords1:strQueKeyWords;
		this.strStartDate = Convert.getParameter(this.request, "que_startdate");
		this.strEndDate = Convert.getParameter(this.request, "que_enddate");
		// Defaults to "0"; the values "1", "2" and "3" add a row click handler and hide the extra
		// columns in setList.
		this.strType = Convert.getParameter(this.request, "type", "0");
	}

	public void setClassID(int nClassID) {
		this.iClassId = nClassID;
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
		// The table must exist before setList and the button, search and option builders run,
		// because they all call into lt.
		this.lt = new ListTable(this.request);
		this.setList();

		String strButton = getButton();
		String strOptions = getOption();
		String strSearch = getSearch(strOptions);
		String strAdvSearch = getAdvSearch(strOptions);
		String strWhere = getWhere();
		String[][] strHidden = getHidden();
		this.lt.setTableName("picture");
		this.lt.setPageNum(true);
		this.lt.setWhere(strWhere);
		this.lt.setOrderBy("  i_id DESC ");
		String strReturn = this.lt.listtable(this.request, this.strDbName,  this.strTitle ,strButton, strSearch, strAdvSearch, strHidden, "5");
		return strReturn;
	}

	/**
	 * 表显示设置
	 */
	private void setList() {
		// With context "/app" and class 5 this gives "/app/upfile/picture/5/"; iClassId is read
		// here, so setClassID has to be called before getContent.
		String strFilePath = new StringBuffer().append(request.getContextPath()).append("/upfile/picture/").append(iClassId).append("/").toString();
		String strFunc = "";
		// Only for types 1, 2 and 3 does a row click call funClick with the folder path and the
		// {3} placeholder; otherwise strFunc stays empty.
		if (this.strType.trim().equals("2")||this.strType.trim().equals("1")||this.strType.trim().equals("3")) {
			strFunc = new StringBuffer().append("funClick( '").append(strFilePath).append("','{3}',this );").toString();
		
		}
		this.lt.setHTMLParams(1, 1, null, null, 0, 0, 0, 0,"20",  null, null, null, null, null, strFunc, 0, null);
		this.lt.setHTMLParams(2, 3, "vc_filename", "vc_filename", 1, 1, 1, 1, null, null, null, null, null, null, null, null, 0, null);
		this.lt.setHTMLParams(3, 3, "vc_name", "文件名", 1, 1, 2, 0, null, null, null, null, null, null, null,  new StringBuffer().append("setIDChecked('").append(this.lt.getListFormName()).append("','{2}','").append(strFilePath).append("','{3}')").toString(), 0, null);
		// For types 1 to 3 the file type, time and size columns are left out, leaving the
		// filename, name and preview columns.
		if("3".equals(strType) || "2".equals(strType) || "1".equals(strType)){
		
		}else{
			this.lt.setHTMLParams(4, 3, "vc_filetype", "文件类型", 2, 0, 0, 0, null, null, null, null, null, null, null, null, 0, null);
			this.lt.setHTMLParams(5, 3, "c_time", "时间", 2, 0, 0, 0, null, null, null, null, null, null, null, 0, null);
			this.lt.setHTMLParams(6, 3, "vc_filesize", "大小", 2, 0, 0, 0, null, null, null, null, null, null, null, 0, null);
		}
		// The preview call gets the folder path joined directly to the {2} field, plus the {3} and
		// {2} values.
		this.lt.setHTMLParams(8, 921, "预览", null, null, new StringBuffer().append("funcPrv('").append(strFilePath).append("{2}','{3}','{2}');").toString(), "center", "center");
	}
	/**
	 * 检索构造
	 * @return String
	 */
	private String getWhere() {
		String filename=Convert.getParameter(this.request, "f");
		filename=Convert.replaceStringNoCase(filename,"s","");
		StringBuffer sbWhere = new StringBuffer(125);
		// The base filter limits rows to the site, to untrashed rows and to the current category.
		sbWhere.append(" i_webid=").append(this.nWebID).append(" AND b_trashed=0 AND i_typeid=").append(this.iClassId);
		if (strQueKeyWords.trim().length() > 0) {
			sbWhere.append(new StringBuffer().append(" AND vc_name LIKE '%").append(escapeSql(strQueKeyWords)).append("%' ").toString());
		}
		if (filename.trim().length() > 0 && !filename.trim().equals("undefined")) {
			sbWhere.append(new StringBuffer().append(" AND vc_filename='").append(escapeSql(filename)).append("'").toString());
		}
		// The end date gets " 23:59:59" appended, so pictures from anywhere in the last day are
		// included; a single missing date turns off the whole range filter.
		if (strStartDate.trim().length() > 0 && strEndDate.trim().length() > 0) {
			sbWhere.append(new StringBuffer().append(" AND c_time>='").append(escapeSql(strStartDate)).append("' AND c_time<='").append(escapeSql(strEndDate)).append(" 23:59:59'").toString());
		}
		//非系统管理员只能看自己上传的图片
		if(!this.isAdminUser){
			// When no user is logged in strUserID stays empty, so a non-admin matches only rows
			// whose vc_userid is empty.
			sbWhere.append(" AND vc_userid='").append(this.strUserID).append("'");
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
		String topOptionVal = "";
		
		// Confirm, upload and delete buttons are always shown, whatever the user's rights.
		topOptionVal += "&nbsp;" + lt.getImageButton("", "", "", "btn_enter", "确定", "is.enter", "确定");
		topOptionVal += "&nbsp;" + lt.getImageButton("", "", "", "btn_add", "上传", "is.add", "上传");
		topOptionVal += "&nbsp;" + lt.getImageButton("", "", "", "btn_delete", "删除", "is.delete", "删除");
		return topOptionVal;

	}

	//set title
	public void setTitle(String title) {
		this.strTitle = title;
	}
	//get hidden params array
	private String[][] getHidden() {
		String strSitePath = new StringBuffer().append(request.getContextPath()).append("/upfile").toString();

		// These pairs keep the keyword, category, type and site path across paging and repeated
		// queries.
		String[][] queVal = new String[][]{
				{"que_keywords", this.strQueKeyWords}
			,{"classid",String.valueOf(this.iClassId)}
			,{"type", this.strType}
			,{"sitepath", strSitePath}
		};
		return queVal;
	}
	/**
	 * 检索
	 * @return String
	 */
	private String getSearch(String strOptions) {
		String strQueForm = "";
		strQueForm += "<span class=\"img_que\"></span>";
		// Prefilled with the merged keyword, so an advanced-search keyword also shows up in the
		// simple box.
		strQueForm += "<input name=\"que_keywords\" value=\"" + escapeHtml(this.strQueKeyWords) + "\" class=\"txt_keywords\">";
		strQueForm += lt.getBatchButton("is.query","&nbsp;","btn_que",null,null,null,null);
		return strQueForm;
	}
	
	/**
	 * 高级检索
	 * @return String
	 */
	private String getAdvSearch(String strOptions) {
		String strQueFormDet = "";
		strQueFormDet += "关键字：<input name=\"que_keywords1\" value=\"" + escapeHtml(this.strQueKeyWords) + "\" class=\"inp\">";
		strQueFormDet += "类&nbsp;&nbsp;&nbsp;&nbsp;型：" + strOptions;
		// The date inputs are not prefilled, so a submitted range is not shown again after the
		// search.
		strQueFormDet += "<br>时&nbsp;&nbsp;&nbsp;&nbsp;间：<input name=\"que_startdate\" class=\"inp\" size=\"10\">-<input name=\"que_enddate\" class=\"inp\" size=\"10\"><br>";
    strQueFormDet += "<center>" + lt.getBatchButton("is.query","检索",null,null,null,null,null) + "</center>";
		return strQueFormDet;
	}
				
	private String getOption() {
		
		PictureTypeLogic logic = new PictureTypeLogic();
		PicturetypeEntity dt = null;
		ArrayList al = logic.getEntitysByWebID();
		StringBuffer sbType = new StringBuffer();
		// The type is escaped first for a JavaScript single-quoted string and then for the HTML
		// attribute, so changeClass receives it as literal text.
		sbType.append(new StringBuffer().append("<select name=\"classid\" style=\"width:105px;\" class=\"inp\" onchange=\"changeClass(this,'").append(escapeHtml(this.strType.replace("\\", "\\\\").replace("'", "\\'"))).append("');\">").toString());
		// The two fixed options, 0 and -1, always come before the categories loaded from the
		// database.
		sbType.append(new StringBuffer().append("<option value=\"0\" ").append(this.iClassId==0?"selected":"").append(">默认类别</option>").toString());
		sbType.append(new StringBuffer().append("<option value=\"-1\" ").append(this.iClassId==-1?"selected":"").append(">外部类别</option>").toString());
		if (al != null) {
			for (int i = 0; i < al.size(); i++) {
				dt = (PicturetypeEntity) al.get(i);
				if(dt != null){
					// Admins see every category; other users see only those whose vc_userid equals
					// their own id.
					if(this.isAdminUser || dt.getVc_userid().equals(this.strUserID)){
						sbType.append("<option value=\"");
						sbType.append(dt.getI_id());
						sbType.append("\"");
						if (dt.getI_id() == this.iClassId) {
							sbType.append(" selected ");
						}
						sbType.append(" >");
						sbType.append(escapeHtml(dt.getVc_name())).append("</option>");
					}
				}
			}
		}
    sbType.append("</select>");
    // The generated script also sets the queForm classid field to the current category.
    sbType.append(Convert.getAlterScript(new StringBuffer().append("document.all.queForm.classid.value=").append(this.iClassId).toString()));
		return sbType.toString();
	}
		
	/**
	 * 取得Listtable
	 *
	 * @return ListTable
	 */
	public ListTable getListtable() {
		// Returns null until getContent has got past the request and permission checks.
		return this.lt;
	}	
}
