/*
 * Builds the HTML list page of attachment categories for one request. The constructor reads the
 * admin flag and the `que_keywords` search text. `getContent` then checks the request, configures
 * a fresh `ListTable` with columns, a SQL filter, buttons, a search box and hidden fields, and
 * returns what `listtable` renders. `setTitle` has to be called before `getContent` for the title
 * to appear, since `getContent` reads `strTitle` as it stands. The site ID stays at 1 because
 * nothing in the class assigns `nWebID`.
 */
package com.ds.view.resource;

import com.ds.common.util.Convert;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.logic.user.UserRightLogic;
import com.ds.sys.SysInfo;
import com.ds.taglib.listview.ListTable;

import javax.servlet.http.HttpServletRequest;

/**
 * attach
 * 附件类型<br>
 */
public class AttachTypeView {
   /**
    * Parameter of HTTP request
    */
   private HttpServletRequest request = null;
   /**
    * Information of listpage
    */
   private ListTable lpage = null;
   /**
    * Title of listpage
    */
   private String strTitle = "";
   /**
     * Name of database
     */
   private String strDbName = "1";
   /**
    * Key of query
    */
   private String strKeywords     = "";
   /**
    * ID of site
    */
   private int    nWebID = 1;
   /**
    * Check whether the user is administrator
    */
   private boolean   isAdminUser   = false;

   /**
    * Constructor of AttachTypeView
    * @param req HttpServletRequest
    */
   public AttachTypeView(HttpServletRequest req) {
      // The admin flag and keyword are captured once here and reused by `getWhere`, `getButton`,
      // `getSearch` and `getHidden`, so they reflect this request only.
      request   = req;
      strDbName = SysInfo.appId;
      isAdminUser = UserRightLogic.isSysAdminUser(request);
      strKeywords = Convert.getParameter(request, "que_keywords");
   }

   /**
    * Get content of attach
    * @return String
    */
   public String getContent() {
      // Without a request nothing can be checked or rendered, so an empty string is returned
      // instead of a page.
      if (request == null) {
         return "";
      }

      // An invalid request gets the alert markup in place of the list, and no `ListTable` is
      // built.
      if (!UserRightLogic.checkValid(request)) {
         return SysInfo.getAlert(request, "没有操作权限！");
      }

      // `lpage` must exist before `setList`, `getButton` and `getSearch` run, because each of them
      // calls methods on it; moving these calls earlier would dereference null.
      lpage = new ListTable(request);
      setList();

      String strButton     = getButton();
      String strSearch     = getSearch();
      String strAdvSearch = getAdvSearch();
      String strWhere      = getWhere();
      String[][] strHidden = getHidden();
      lpage.setTableName("attachtype");
      lpage.setPageNum(true);
      lpage.setWhere(strWhere);
      lpage.setOrderBy(" i_id ASC ");
      String strReturn = lpage.listtable(request, strDbName, strTitle,
                                         strButton, strSearch, strAdvSearch,
                                         strHidden,"5");
      return strReturn;
   }

   /**
    * Set information of listpage
    */
   private void setList() {
      lpage.setHTMLParams(1, 1);
      lpage.setHTMLParams(2, 31, "i_id", null, 1, 1, null, null, null, 0, null);
      lpage.setHTMLParams(3, 31, "vc_userid", null, 0, 1, null, null, null, 0, null);
      lpage.setHTMLParams(4, 32, "vc_name", "类别名称", 2, 0, null, null, null, 0, null);
      lpage.setHTMLParams(5, 32, "b_trashed", null, 0, 1, null, null, null, 0, null);
      lpage.setHTMLParams(6, 32, "vc_typeinfo", "说明", 0, 0, null, null, null, 0, null);
      lpage.setHTMLParams(7, 32, "vc_username", "创建人", 0, 0, null, null, null, 0, null);
      lpage.setHTMLParams(8, 33, "c_time", "创建时间", 0, 0, null, null, null, 0, null);
      // Adds an edit link whose script call receives the `{2}` placeholder and the list form name,
      // e.g. `funEdit('{2}','<formName>')`.
      lpage.setHTMLParams(11, 924, "编辑", null, null, 
    		  new StringBuffer("funEdit('{2}','").append(lpage.getListFormName()).append("')").toString(), 
    		  "center", "center");
   }

   /**
    * Get sql's where of attach
    * @return String
    */
   private String getWhere() {
      // Builds the filter string. For a non-admin user `u1` searching `a'b` it becomes ` vc_userid
      // = 'u1' AND i_webid=1 AND b_trashed=0  AND vc_name LIKE '%a''b%' `.
      StringBuffer sbWhere = new StringBuffer(128);
      Pub_UserEntity userEntity = UserRightLogic.getUserInfo(request);
      String strUserID = "";
      // With no user entity the ID stays empty, so a non-admin filter matches only rows whose
      // `vc_userid` is `''`.
      if (userEntity != null) {
         strUserID = userEntity.getC_id();
      }
      // Only non-admins are limited to their own categories; admins see every non-trashed row of
      // the site.
      if (!isAdminUser) {
         sbWhere.append(" vc_userid = '").append(strUserID).append("' AND");
      }
      sbWhere.append(new StringBuffer(" i_webid=").append(nWebID).append(
            " AND b_trashed=0 ").toString());
      // Single quotes are doubled so the keyword stays inside the SQL string literal.
      if (!strKeywords.equals("")) {
         sbWhere.append(new StringBuffer(" AND vc_name LIKE '%").append(
               strKeywords.replace("'", "''")).append("%' ").toString());
      }
      return sbWhere.toString();
   }

   /**
    * Get button of listpage
    * @return String
    */
   private String getButton() {
      String strTempButton = "";
      // Non-admins get an empty button string, so the page offers no add or delete actions to
      // them.
      if (isAdminUser) {
         strTempButton += "&nbsp;" +
         lpage.getImageButton("", "", "", "btn_add","新建","is.add","新建");
         strTempButton += "&nbsp;" +
         lpage.getImageButton("", "", "", "btn_delete","删除","is.delete","删除");
      }
      return strTempButton;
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
      // Keyword and site ID are handed to `listtable` as name/value pairs alongside the list.
      String[][] queVal = new String[][] {
            {
            "que_keywords", strKeywords}, {
            "i_WebID",String.valueOf(nWebID)
      }
      };
      return queVal;
   }

   /**
    * Get information of Search
    * @return String
    */
   private String getSearch() {
      String strQueForm = "";
      strQueForm +="<span class=\"img_que\"></span>";
      // The keyword is HTML-encoded so quotes or angle brackets in it cannot close the value
      // attribute.
      strQueForm += "<input name=\"que_keywords\" value=\"" + escapeHtml(strKeywords) +
                    "\" class=\"txt_keywords\">";
      strQueForm += lpage.getBatchButton("is.query", "&nbsp;", "btn_que", null,
    		  null, null, null);
      return strQueForm;
   }

   /**
    * Get information of advance Search
    * @return String
    */
   private String getAdvSearch() {
      return "";
   }

   /**
    * Encode text for use inside HTML
    * @param s String
    * @return String
    */
   private static String escapeHtml(String s) {
      // Null becomes an empty string, and only `&`, `<`, `>`, `"` and `'` are replaced; for
      // example `a"b<c` turns into `a&quot;b&lt;c`.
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
