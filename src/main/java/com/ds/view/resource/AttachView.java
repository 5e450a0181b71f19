/*
 * Builds the HTML list page of attachments in one category for one request. The constructor reads
 * the keywords, date range, display `type`, `classid` and current user. `getContent` then
 * validates the request, sets up a `ListTable` with file columns and a SQL filter, and renders it
 * together with a simple and an advanced search form. Both forms embed the same category drop-down
 * produced by `getOption` from `AttachTypeLogic`. The `type` parameter decides whether the extra
 * columns are shown, and `classid` selects the category, the download path and the drop-down's
 * selected entry.
 */
package com.ds.view.resource;

import com.ds.common.util.Convert;
import com.ds.common.util.DateFormat;
import com.ds.entity.resource.AttachtypeEntity;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.logic.resource.AttachTypeLogic;
import com.ds.logic.user.UserRightLogic;
import com.ds.sys.SysInfo;
import com.ds.taglib.listview.ListTable;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * attach
 * 附件的报表<br>
 */
public class AttachView {
   /**
    * Parameter of HTTP request
    */
   private HttpServletRequest request = null;
   /**
    * Information of listpage
    */
   private ListTable listpage = null;
   /**
    * Title of listpage
    */
   private String strTitle     = "";
   /**
     * Name of database
     */
   private String strDbName    = "1";
   /**
    * Key of query
    */
   private String strQueKeyWords    = "";
   /**
    * Key of advanced query
    */
   private String strQueKeyWords1    = "";
   /**
    * ID of site
    */
   private int nWebID     = 1;
   /**
    * Check whether the user is administrator
    */
   private boolean isAdminUser    = false;

   /**
    * Type of attach
    */
   private String strType     = "";

   /**
    * Class ID of attach
    */
   private int iClassId     = 0;
   
   /**
    * StartDate of attach
    */
   private String strStartDate = DateFormat.getStrCurrentDate("yyyy-MM-dd");
   
   /**
    * EndDate of attach
    */
   private String strEndDate = DateFormat.getStrCurrentDate("yyyy-MM-dd");
   
   /**
    * UserID information
    */
   private String strUserID = "";
   
   
   
   /**
    * Constructor of AttachView
    * @param req HttpServletRequest Parameter of HTTP request
    */
   public AttachView(HttpServletRequest req) {
      request = req;
      strDbName = SysInfo.appId;
      isAdminUser = UserRightLogic.isSysAdminUser(request);
      strQueKeyWords = Convert.getParameter(request, "que_keywords");
      strQueKeyWords1 = Convert.getParameter(request, "que_keywords1");
      //如果高级检索中输入了则优先用这个。
      strQueKeyWords = (strQueKeyWords1.length()>0)?strQueKeyWords1:strQueKeyWords;
      // These replace the field initialisers, so the current-date defaults are discarded once the
      // request is read.
      strStartDate = Convert.getParameter(request,"que_startdate");
      strEndDate = Convert.getParameter(request,"que_enddate");
      // `type` defaults to `"0"` and `classid` to 0, the default category, when absent.
      strType = Convert.getParameter(request, "type","0");
      iClassId = Convert.getParameterInt(request, "classid", 0);
      // Without a user entity `strUserID` stays empty, which later limits a non-admin's
      // default-category view to rows with an empty `vc_userid`.
      Pub_UserEntity userEn = UserRightLogic.getUserInfo(request);
      if(userEn!=null){
    	  strUserID = userEn.getC_id();
      }
     
   }

   /**
    * Get content of attach
    * @return String
    */
   public String getContent() {
      if (request == null) {
         return "";
      }
      // An invalid request gets the alert markup, and no list is built.
      if (!UserRightLogic.checkValid(request)) {
         return SysInfo.getAlert(request, "没有操作权限！");
      }
      // `listpage` must be created before `setList`, `getButton`, `getSearch` and `getAdvSearch`,
      // all of which call methods on it.
      listpage = new ListTable(request);
      setList();

      String strButton     = getButton();
      // The drop-down is built once and passed to both search forms, so they show identical
      // category choices.
      String strOptions = getOption();
      String strSearch     = getSearch(strOptions);
      String strAdvSearch = getAdvSearch(strOptions);
      String strWhere      = getWhere();
      String[][] strHidden = getHidden();
      listpage.setTableName("attach");
      listpage.setPageNum(true);
      listpage.setWhere(strWhere);
      // Newest IDs come first, the reverse of the category list's ascending order.
      listpage.setOrderBy(" i_id DESC ");
      String strReturn = listpage.listtable(request, strDbName, strTitle,
    		  strButton, strSearch, strAdvSearch,
                                            strHidden, "5");
      return strReturn;
   }

   /**
    * Set information of listpage
    */
   private void setList() {
      // Forms the download base path from the context path and class ID; with context `/app` and
      // class 3 it is `/app/upfile/attach/3/`, and the name column's link appends `{2}` to it.
      String strFilePath =new StringBuffer(String.valueOf(request.getContextPath())).append("/upfile/attach/").append(iClassId).append("/").toString();
      listpage.setHTMLParams(1, 1);
      listpage.setHTMLParams(2, 3,"vc_filename", "vc_filename",
     	 1,1, 1,      
       	  1, null, null, null,
       	  null, null,null,null,null, 0, null);
      listpage.setHTMLParams(3, 3,"vc_name", "文件名",
        	 1,1, 2,      
          	  0, null, null, null,
          	  null, null,
          	  new StringBuffer(strFilePath).append("{2}").toString()
          	  ,"_blank", null, 0, null);
      //类型为1或2时只显示文件名
      if(!"2".equals(strType)&&!"1".equals(strType)){
    	  // Type, time, size, ID and description columns are added only when `type` is neither
    	  // `"1"` nor `"2"`, so those two modes list names alone.
    	  listpage.setHTMLParams(4, 3, "vc_filetype", "文件类型", 
	        		 2, 0, 0,      
	        		  0, null, null, null,
	        		  null, null,null,null,
	        		  null, 0, null);
	        listpage.setHTMLParams(5, 3, "c_time", "时间", 
	        		 2, 0, 0,      
	        		  0, null, null, null,
	        		  null, null,null,null,
	        		  0, null);
	        listpage.setHTMLParams(6, 3, "vc_filesize", "大小", 
	        		 2, 0, 0,      
	        		  0, null, null, null,
	        		  null, null,null,null,
	        		  0, null);
	        listpage.setHTMLParams(7, 3, "i_id", "ID",
		       		1,0, 0,      
		          	1, null, null, null,
		          	null, null, null, null,
		          	0, null);
	        // The description column calls `funDesc` with the `{7}` placeholder and `'6'`.
	        listpage.setHTMLParams(8, 9, "", "说明", 2, 4, 0, 0, null, null, null, null, null, null,null,"funDesc('{7}','6')", 0, null);
      }
   }

   /**
    * Get sql's where of attach
    * @return String
    */
   private String getWhere() {
	   // Repeats the constructor's choice, so an advanced-search keyword still overrides the
	   // simple one here.
	   strQueKeyWords = (strQueKeyWords1.length()>0)?strQueKeyWords1:strQueKeyWords;
	      StringBuffer sbWhere = new StringBuffer(125);
	      //附件所属类别
	      sbWhere.append(" i_webid=").append(nWebID)
	      .append(" AND b_trashed=0 AND i_typeid=").append(iClassId);
	      //如果搜索了关键字，则用该关键字查询。
	      if(strQueKeyWords.trim().length()>0){
	    	  // Doubling single quotes keeps the keyword inside the LIKE literal; `a'b` becomes
	    	  // `'%a''b%'`.
	    	  sbWhere.append(new StringBuffer(" AND vc_name LIKE '%").append(
	       	       strQueKeyWords.replace("'", "''")).append("%' ").toString());
	      }
	      //如果输入日期。
	      if(strStartDate.trim().length()>0 && strEndDate.trim().length()>0){
	       // Both dates are required; the end value gets ` 23:59:59` appended so the whole end day
	       // is included, e.g. end `D` becomes `c_time<='D 23:59:59'`.
	       sbWhere.append(new StringBuffer(" AND c_time>='").append(strStartDate.replace("'", "''")).append("' AND c_time<='").append(strEndDate.replace("'", "''")).append(" 23:59:59'").toString());
	      }
	      //如果不是管理员登录且类别名称为默认类别,只显示自己的。
	      if(!isAdminUser && iClassId==0){
	    	  // In any category other than 0, non-admins see all users' attachments; only the
	    	  // default category is restricted to their own uploads.
	    	  sbWhere.append(" AND vc_userid='").append(strUserID).append("'");
	      }
	      return sbWhere.toString();
   }

   /**
    * Get button of listpage
    * @return String
    */
   private String getButton() {
      String strOptionVal = "";
      // Upload and delete buttons are offered only to admins; others get an empty string.
      if (isAdminUser) {
        strOptionVal += "&nbsp;" +
         listpage.getImageButton("", "", "", "btn_add","上传","is.add","上传");
        strOptionVal += "&nbsp;" +
         listpage.getImageButton("", "", "", "btn_delete","删除","is.delete","删除");
      }
      return strOptionVal;
   }

   /**
    * Title of listpage
    * @param title String
    */
   public void setTitle(String title) {
      strTitle = title;
   }

   /**
    * Get a hidden
    * @return String[][]
    */
   private String[][] getHidden() {
      // Keyword, display type and class ID are passed to `listtable` as hidden name/value pairs.
      String[][] queVal = new String[][] {
            {"que_keywords", strQueKeyWords},{"type",strType},{"classid",String.valueOf(iClassId)}};
      return queVal;
   }

   /**
    * Get information of Search
    * @return String
    */
   private String getSearch(String strType) {
      String strQueForm = "";
      strQueForm += "<span class=\"img_que\"></span>";
      strQueForm += "<input name=\"que_keywords\" value=\"" + escapeHtml(strQueKeyWords) +"\" class=\"txt_keywords\">&nbsp;";
      // The parameter here is the category drop-down markup from `getOption`, not the `type` field
      // it shadows.
      strQueForm +=strType+"&nbsp;";
      strQueForm += listpage.getBatchButton("is.query", "&nbsp;", "btn_que", null,
    		  null, null, null);
      return strQueForm;
   }

   /**
    * Get information of advance Search
    * @return String
    */
   private String getAdvSearch(String strType) {
      String strQueFormDet = "";
      // Both search forms show the resolved keyword, HTML-encoded, and the parameter is again the
      // drop-down markup.
      strQueFormDet += "关键字：<input name=\"que_keywords1\" value=\"" + escapeHtml(strQueKeyWords) +"\" class=\"inp\">";
      strQueFormDet +="类&nbsp;&nbsp;&nbsp;&nbsp;型："+strType;
      // The date inputs carry no value attribute, so the chosen dates are not shown again after a
      // search.
      strQueFormDet += "<br>时&nbsp;&nbsp;&nbsp;&nbsp;间：<input name=\"que_startdate\" class=\"inp\" size=\"10\" onclick=\"popUpCalendarDlg(que_startdate,1,'"+request.getContextPath()+"');return false;\">-"
    	  +"<input name=\"que_enddate\" class=\"inp\" size=\"10\" onclick=\"popUpCalendarDlg(que_enddate,1,'"+request.getContextPath()
    	  +"');return false;\"><br>";
      strQueFormDet += "<center>" +
      listpage.getBatchButton("is.query", "检索",
       null, null, null, null, null) + "</center>";
      return strQueFormDet;
   }
  
   /**
    * 得到附件所属的大类的下拉列表
    */
   private String getOption(){
	   AttachTypeLogic typeLogic = new AttachTypeLogic();
	   AttachtypeEntity entity = null;
	   ArrayList list = typeLogic.getEntityByWebID();
	   StringBuffer sbType = new StringBuffer();
	   // Only an all-digit `type` is written into the `onchange` script; anything else, such as
	   // `abc` or an empty value, becomes `loadSrc(this,0)`.
	   String strTypeArg = strType.matches("\\d+") ? strType : "0";
	   sbType.append(new StringBuffer("<select name=\"classid\" onchange=\"loadSrc(this,").append(strTypeArg).append(")\" class=\"inp\" >").toString());
	   // The default category with value 0 is always the first option and is selected when
	   // `classid` is 0.
	   sbType.append(new StringBuffer("<option value=\"0\" ").append(iClassId==0?"selected":"").append(" >默认类别</option>").toString());
	   if(list!=null){
	       for(int i = 0;i<list.size();i++){
	    	   entity = (AttachtypeEntity)list.get(i);
	    	   // Null entries in the list are skipped, and a null list yields only the default
	    	   // option.
	    	   if(entity!=null){
	    		   sbType.append("<option value=\"");
	               sbType.append(entity.getI_id());
	               sbType.append("\"");
	               // The entry whose ID equals `classid` is marked selected; if none matches and
	               // `classid` is not 0, no option carries the flag.
	               if(entity.getI_id() == iClassId){
	                  sbType.append(" selected ");
	               }
	               sbType.append(">");
	               // Category names are HTML-encoded before being placed between the option tags.
	               sbType.append(escapeHtml(entity.getVc_name())).append("</option>");
	    	   }
	       }
	   }
	   sbType.append("</select>");
	   return sbType.toString();
   }

   /**
    * Encode text for use inside HTML
    * @param s String
    * @return String
    */
   private static String escapeHtml(String s) {
      // Null becomes an empty string, and only `&`, `<`, `>`, `"` and `'` are replaced; for
      // example `x'y` becomes `x&#39;y`.
      if (s == null) {
         return "";
      }
      StringBuffer sb = new StringBuffer(s.length() + 16);
      for (int i = 0; i < s.length(); i++) {
         char c = s.charAt(i);
         switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
         }
      }
      return sb.toString();
   }
   
}
