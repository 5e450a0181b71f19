/*
 * Renders the HTML list page for picture records of one request. The constructor captures the
 * current user, the admin flag and the query parameters. getContent then checks the request,
 * creates a ListTable, and configures its columns through setList. It also builds the buttons, the
 * category dropdown, the simple and advanced search forms, the SQL where clause and the hidden
 * fields, and hands them all to listtable. setTitle must be called before getContent for the title
 * to appear, and getListTable returns null until getContent has reached past the validity check.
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
 * <p>Description: picture表的view</p>
 */
public class PictureView {

	private HttpServletRequest request = null; //页面的请求HttpServletRequest
	private ListTable listpage = null; // 文档控制页面显示时候需要的变量
	private String strTitle = ""; //系统标题
	
	/**
	 * Always replaced by SysInfo.appId in the constructor, so the "1" default never reaches
	 * listtable.
	 */
	private String strDbName = "1"; //数据库名表示第一个数据库
	private String strQueKeyWords = ""; //查询的关键字
	private String strQueKeyWords1 = "";		
	/**
	 * Fixed at 1 here; getWhere uses it to restrict rows to that web site.
	 */
	private int nWebID = 1; //网站ID
	private boolean isAdminUser = false; //是否是系统管理员
	private int iClassId = 0; //文件类别
	
	/**
	 * The constructor always overwrites both dates with request parameters, so these current-date
	 * defaults do not survive construction.
	 */
	private String strStartDate = DateFormat.getStrCurrentDate("yyyy-MM-dd");	
	private String strEndDate = DateFormat.getStrCurrentDate("yyyy-MM-dd");
	
	private String strType = ""; //从页面传进来的type的值
	private String strUserID = ""; //录入用户	
	
	public PictureView(HttpServletRequest req)
	{
		request = req;	
		Pub_UserEntity userEn = UserRightLogic.getUserInfo(request);
		if(userEn != null){
			strUserID = userEn.getC_id();			
		}

		strDbName = SysInfo.appId;		
		isAdminUser = UserRightLogic.isSysAdminUser(request);

		strQueKeyWords = Convert.getParameter(request, "que_keywords");
		strQueKeyWords1 = Convert.getParameter(request, "que_keywords1");		
		// The advanced form posts que_keywords1, which takes priority when non-empty; e.g.
		// que_keywords="cat" and que_keywords1="dog" gives "dog".
		strQueKeyWords = (strQueKeyWords1.length() > 0)? strQueKeyWords1:strQueKeyWords;
		
		strStartDate = Convert.getParameter(request, "que_startdate");
		strEndDate = Convert.getParameter(request, "que_enddate");

		// A value of "1" makes setList skip the type, time, size, ID and description columns.
		strType = Convert.getParameter(request, "type", "0");
		// 0 selects the default category, matching the option value "0" emitted by getOption.
		iClassId = Convert.getParameterInt(request, "classid", 0);
	}
	
	public ListTable getListTable()
	{
		return listpage;
	}

	public String getContent() {
		// 请求为空时返回
		if(request == null){
			return "";		
		}
		
		// 校验请求是否合法
		if(!UserRightLogic.checkValid(request)){
			return SysInfo.getAlert(request, "没有操作权限！");
		}
		
		// The table must exist before setList and the builders that follow, because they all call
		// methods on listpage.
		listpage = new ListTable(request);
		setList();		
		
		String strButton = getButton();
		String strOptions = getOption();
		String strSearch = getSearch(strOptions);
		String strAdvSearch = getAdvSearch(strOptions);
		String strWhere = getWhere();
		String[][] strHidden = getHidden();
		
		listpage.setTableName("picture");
		listpage.setPageNum(true);
		listpage.setWhere(strWhere);
		listpage.setOrderBy("  i_id DESC ");
		String strReturn = listpage.listtable(request,strDbName,strTitle,strButton,strSearch,strAdvSearch,strHidden,"5");

		return strReturn;
	}
	
	// set list table
	private void setList()
	{	
		// Base path for previews; e.g. context "/app" with classid 3 gives
		// "/app/upfile/picture/3/". The "{2}" and "{3}" in the preview script match the column
		// numbers given to vc_filename and vc_name below.
		String strFilePath = (new StringBuffer(String.valueOf(request.getContextPath()))).append("/upfile/picture/")
												.append(iClassId).append("/").toString();
		
		listpage.setHTMLParams(1,1); 
		
		// 图片的url隐藏给下面预览的链接用
		listpage.setHTMLParams(2,3,"vc_filename","vc_filename",1,
						1,1,1
						,null,null,null,null,null,null,null,null,0,null);
		
		// 文件名称		超链接
		listpage.setHTMLParams(3,3,"vc_name","文件名",1,
				1,2,0
				,null,null,null,null,null,null,null
				,	new StringBuffer("funcPrv('")
								.append(strFilePath).append("{2}','{3}','{2}')").toString(),
								0,null);
		// type为1时不显示以下各列
		if(!"1".equals(strType)){
			// 图片类型
			listpage.setHTMLParams(4,3,"vc_filetype","文件类型",2,
						0,0,0
						,null,null,null,null,null,null,null,null,0,null);
			// 时间
			listpage.setHTMLParams(5,3,"c_time","时间",2,
						0,0,0
						,null,null,null,null,null,null,null,0,null);
			// 大小
			listpage.setHTMLParams(6,3,"vc_filesize","大小",2,
						0,0,0
						,null,null,null,null,null,null,null,0,null);
			// 图片ID
			listpage.setHTMLParams(7,3,"i_id","ID",1,
						0,0,1
						,null,null,null,null,null,null,null,0,null);
			// 说明
			listpage.setHTMLParams(8,9,"","说明",2,
					4,0,0
					,null,null,null,null,null,null,null
					,	"funDesc('{7}','4')",0,null);
		}
		
		
		// 预览 
        listpage.setHTMLParams( 8,921
        		,"预览",null,null
        		,new StringBuffer("funcPrv('")
        						 .append(strFilePath).append("{2}','{3}','{2}')").toString()
        		, "center" ,"center" );
	}
	
	/**
	 * Always restricts by web ID, b_trashed=0 and the chosen category, then appends the optional
	 * conditions in order.
	 */
	private String getWhere() {
		StringBuffer sbWhere = new StringBuffer(125);
		
		sbWhere.append(" i_webid=").append(nWebID)
				.append(" AND b_trashed=0 AND i_typeid=").append(iClassId);
		
		// query
		if(strQueKeyWords.trim().length()>0){
			// Quotes are doubled first, so keyword O'Neil becomes vc_name LIKE '%O''Neil%'.
			sbWhere.append(new StringBuffer(" AND vc_name LIKE '%")
								.append(escapeSql(strQueKeyWords))
								.append("%' ").toString());
		}
		
		// 时间范围查询
		if(strStartDate.trim().length()>0
			&& strEndDate.trim().length()>0){
			// Both dates are needed and a single date is ignored; the end date gets " 23:59:59" so
			// records from the whole last day match.
			sbWhere.append(new StringBuffer(" AND c_time>='").append(escapeSql(strStartDate))
											.append("' AND c_time<='").append(escapeSql(strEndDate))
												.append(" 23:59:59'").toString());
		}		
		
		// Non-admins see only their own rows; with no logged-in user strUserID stays "" and the
		// condition becomes vc_userid=''.
		if(!isAdminUser){
			sbWhere.append(" AND vc_userid='").append(strUserID).append("'");
		}
		
		return sbWhere.toString();
	}

	// 转义单引号，防止拼接进sql的参数破坏语句
	private static String escapeSql(String value) {
		// Doubling each single quote keeps the value inside its SQL string literal.
		return value.replaceAll("'", "''");
	}

	// 转义html特殊字符，用于输出到页面属性值
	private static String escapeHtml(String value) {
		if(value == null){
			return "";
		}
		// The ampersand is replaced first so the entities added by the later replacements are not
		// escaped again.
		return value.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;")
				.replaceAll("\"", "&quot;").replaceAll("'", "&#39;");
	}

	// 生成js参数：数字原样输出，其他作为js字符串输出
	private static String toJsArg(String value) {
		if(value == null){
			return "''";
		}
		try {
			// Integers are emitted bare after trimming, e.g. " 12 " becomes 12; values that don't
			// fit in an int throw and take the quoted path.
			return String.valueOf(Integer.parseInt(value.trim()));
		} catch (NumberFormatException e) {
			StringBuffer sb = new StringBuffer("'");
			for(int i = 0; i < value.length(); i++){
				char c = value.charAt(i);
				if(c == '\\' || c == '\'' || c == '"'){
					sb.append('\\').append(c);
				}else if(c < 0x20 || c == '<' || c == '>' || c == '&'){
					String hex = Integer.toHexString(c);
					sb.append("\\u");
					// Zero-pads the hex code to four digits, e.g. "a" becomes "000a".
					for(int k = hex.length(); k < 4; k++){
						sb.append('0');
					}
					sb.append(hex);
				}else{
					sb.append(c);
				}
			}
			return sb.append("'").toString();
		}
	}

	/**
	 * Only admins get the upload and delete buttons; everyone else gets an empty string.
	 */
	private String getButton() {
		String strOptionVal ="";

		// 新增
		if(isAdminUser){
			strOptionVal += ("&nbsp;"
					+ listpage.getImageButton("","","","btn_add","上传","is.add","上传"));

			// 删除
			strOptionVal += ("&nbsp;"
					+ listpage.getImageButton("","","","btn_delete","删除","is.delete","删除"));
		}		
		
		return strOptionVal;
	}

	public void setTitle(String title) {
		strTitle = title;
	}

	/**
	 * Carries the merged keywords, category and type to the next request so paging keeps the same
	 * query.
	 */
	private String[][] getHidden() {
		String[][] queVal = {
				{"que_keywords",strQueKeyWords},
				{"classid",String.valueOf(iClassId)},
				{"type",strType}
				};
		return queVal;
	}
	
	/**
	 * The strType parameter receives the category select markup from getOption, not the page type
	 * field.
	 */
	private String getSearch(String strType) {
		String strQueForm="";
		strQueForm += ("<span class=\"img_que\"></span>");
		strQueForm += ("<input name=\"que_keywords\" value=\""
				+ escapeHtml(strQueKeyWords) + "\" class=\"txt_keywords\">&nbsp;"+strType+"&nbsp;");
		strQueForm += (listpage.getBatchButton("is.query",
				"&nbsp;", "btn_que", null, null,null,null));

		return strQueForm;
	}

	private String getAdvSearch(String strType) {
		String strQueFormDet="";
		strQueFormDet += ("关键字："
				+ "<input name=\"que_keywords1\" value=\""
				+ escapeHtml(strQueKeyWords)+"\" class=\"inp\">");
		// strType here is again the select markup passed in from getContent.
		strQueFormDet += ("类&nbsp;&nbsp;&nbsp;&nbsp;型："+strType);
		// 时间查询
		strQueFormDet += ("<br>时&nbsp;&nbsp;&nbsp;&nbsp;间："
								+"<input name=\"que_startdate\" class=\"inp\" onclick=\"popUpCalendarDlg(que_startdate,1,'" + request.getContextPath() + "');return false;\" size=\"10\">-"
								+"<input name=\"que_enddate\"  class=\"inp\" onclick=\"popUpCalendarDlg(que_enddate,1,'" + request.getContextPath() + "');return false;\" size=\"10\"><br>"
			);		
		
		strQueFormDet += ("<center>"+listpage.getBatchButton("is.query", "检索", null, null, null,null,null)
				+ "</center>");
		
		return strQueFormDet;
	}
	
	private String getOption(){
		PictureTypeLogic typeLogic = new PictureTypeLogic();
		PicturetypeEntity entity = null;
		// A null list still yields a select that contains only the default option.
		ArrayList list = typeLogic.getEntitysByWebID();
		
		StringBuffer sbType = new StringBuffer();
		// strType is turned into a JS argument and then HTML-escaped because it sits inside an
		// attribute; e.g. a'b becomes 'a\'b' and then &#39;a\&#39;b&#39;.
		sbType.append(new StringBuffer("<select name=\"classid\" onchange=\"loadSrc(this,").append(escapeHtml(toJsArg(strType))).append(")\" class=\"inp\" >").toString());
		sbType.append(new StringBuffer("<option value=\"0\" ").append((iClassId==0)?"selected":"")
							.append(">默认类别</option>").toString());
		if(list != null){
			for(int i=0; i < list.size(); i++)
			{
				entity = (PicturetypeEntity)list.get(i);
				// Null entries are skipped rather than stopping the loop.
				if(entity != null)
				{
					sbType.append("<option value=\"");
					sbType.append(entity.getI_id());
					sbType.append("\"");
					if(entity.getI_id()==iClassId)
					{
						sbType.append(" selected ");
					}
					sbType.append(" >");
					sbType.append(entity.getVc_name()).append("</option>");
				}
			}
		}
		sbType.append("</select>");
		
		return sbType.toString();
	}
}
