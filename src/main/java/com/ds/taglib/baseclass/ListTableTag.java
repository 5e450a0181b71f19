/*
 * Builds the HTML for a paged data list: a title bar, a banner with buttons and search fields, a
 * header row, data rows read by a SQL query assembled from registered column definitions, and a
 * pager footer. Callers build the object from the request, register columns with setHTMLParams,
 * set the table name, where clause and order, and then call the public listtable(request, ...).
 * That method renders the title and banner and settles the page number and page size. The private
 * listtable then builds the SQL and header, runs Query.selectEx and fills the rows, leaving
 * intTotalNum and tbFieldValueArrayList for the pager and for getFieldValue. The version field
 * picks the markup variant in most methods. A second listtable overload renders caller-supplied
 * arrays without any query.
 */
package com.ds.taglib.baseclass;

import com.ds.common.util.Convert;
import com.ds.dblib.Query;
import com.ds.taglib.pager.Pages;
import com.ds.taglib.thickbox.Thickbox;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ListTableTag {
	/**
	 * Total row count from the last query (Query.RowsCount); stays 0 when no query ran or it
	 * returned no data, and the footer pager is only drawn when it is above 0.
	 */
	public int intTotalNum = 0;
	/**
	 * Column order here sets both the header cell order and the order of fields in the generated
	 * SELECT, so data columns are found by position.
	 */
	private Vector vector = null;										//列定义(HTMLEntity)集合
	private String tableName = null; 									//列表对应的表名
	private String where = null; 											//列表对应的sql条件
	private String orderBy = null; 										//列表对应的排序Order By(没有order by字眼)
	/**
	 * Filled by setSQLAndLableTR; left as an empty string when no column is a database field or no
	 * table name is set.
	 */
	private String sql = null; 												//生成的sql
	private String lableRows = null; 									//生成的列表头部一行Html代码
	private String[][] listValueArray = null; 						//保用于放查询结果的二维数组
	private ArrayList tbFieldValueArrayList = null; 			//用于保存当前列表显示所有对应的数据库字段名称和值的Hashtable组成的ArrayList集合
	private String fp = null; 												//路径,用于加载css,js文件
	/**
	 * Selects the markup variant ("1.0" to "1.4") in the title, banner, button and row methods;
	 * other values make those methods emit nothing for the version-specific parts.
	 */
	private String version = "1.2"; 									//版本号
	/**
	 * Only set through setPageCookies; while null, the page-size cookie is read but never written.
	 */
	private HttpServletResponse response = null;
	/**
	 * Passed unchanged to every data row's TR so each row carries the same event handler.
	 */
	private String trEvent = "";
	private String trJsFunctionName = "";
	
	/**
	 * After the constructor this is "asc", "desc" (any letter case) or "", and it is appended
	 * directly after the ORDER BY field.
	 */
	private String sortOrder = ""; 
	/**
	 * The column number (HTMLEntity no) the user sorted on; -1 means no user sort, so the
	 * configured orderBy applies instead.
	 */
	private int sortNum = -1;
	private String sortOrderCss = "";
	
	/**
	 * Written into the page as the script variable cookieid in version 1.1.
	 */
	private String labelCookidId = "";								//标签 cookie ID

	private boolean b_showall = false;								//是否显示全部（不分页）
	/**
	 * Set only by the listtable overload that takes queFormDefault; it is never cleared, so it
	 * stays set for later calls on the same instance.
	 */
	private String strQueFormDefault = "";							//列表查询的自设定界面
	
	/**
	 * Leaves vector null, so setHTMLParams and the query-based listtable need the request
	 * constructor instead.
	 */
	public ListTableTag() {
	}

	/**
	 * Reads the context path that prefixes every css, js and image URL, and the sort direction and
	 * column from the request.
	 */
	public ListTableTag(HttpServletRequest request) {
		fp = request.getContextPath();
		vector = new Vector();
		sortOrder = Convert.getParameter(request,"sortorder");
		//排序方向会拼入SQL，只接受asc/desc
		if (!"asc".equalsIgnoreCase(sortOrder) && !"desc".equalsIgnoreCase(sortOrder)) {
			sortOrder = "";
		}
		// Only lowercase "asc" selects the ascending class; "ASC", "desc" and "" all get the
		// descending class.
		if (sortOrder.equals("asc")) {
			sortOrderCss = "tb_label_sort_asc"; 
		} else {
			sortOrderCss = "tb_label_sort_desc";
		}
		// Falls back to -1 when the sortnum parameter is not supplied, which turns user sorting
		// off.
		sortNum = Convert.getParameterInt(request,"sortnum",-1);
	}
	
	/**
	 * A missing or empty version property falls back to "1.0", which differs from the field's own
	 * default of "1.2".
	 */
	public void setVersion(ParserProperties pp) {
		this.version = pp.getProperties("version");
		if(this.version==null || this.version.equals("")) {
			this.version = "1.0";
		}
	}
	
	/**
	 * 获取列表控件CSS/JS
	 * @param b_juremode 是否加载ThickBox弹出框的CSS/JS
	 * @return
	 */
	public String getListTableCssJs(String lineBreak, boolean b_juremode) {
		// Builds the link and script tags for the list page. The Thickbox assets come first when
		// b_juremode is set.
		StringBuffer sb = new StringBuffer(128);
		if(b_juremode) {
			Thickbox tb = new Thickbox(fp,lineBreak);
			sb.append(tb.getCssJs());
		}
		// Versions other than 1.0 and 1.1 load file names that carry the version. For example,
		// version "1.3" loads /css/public1.3.css and /js/do1.3.js under the context path.
		if(!"1.0".equals(version) && !"1.1".equals(version)) {
			sb.append("<link href=\"" + fp + "/css/public" + version + ".css\" type=text/css rel=stylesheet>" + lineBreak);
			sb.append("<link href=\"" + fp + "/css/do" + version + ".css\" type=text/css rel=stylesheet>" + lineBreak);
			sb.append("<link href=\"" + fp + "/css/list" + version + ".css\" type=text/css rel=stylesheet>" + lineBreak);
			sb.append("<script language=\"JavaScript\" src=\"" + fp + "/js/do" + version + ".js\"></script>" + lineBreak);
		} else {
			sb.append("<link href=\"" + fp + "/css/public.css\" type=text/css rel=stylesheet>" + lineBreak);
			sb.append("<link href=\"" + fp + "/css/do.css\" type=text/css rel=stylesheet>" + lineBreak);
			sb.append("<link href=\"" + fp + "/css/list.css\" type=text/css rel=stylesheet>" + lineBreak);
			sb.append("<script language=\"JavaScript\" src=\"" + fp + "/js/do.js\"></script>" + lineBreak);
		}
		return sb.toString();
	}
	
	/**
	 * 获取按钮及标签页的CSS/JS
	 * @return
	 */
	public String getOprCssJs(String lineBreak, boolean b_juremode) {
		// Builds the button (jbtn) and tab (ui.tabs) assets for operation pages. It also hides
		// body scrolling with an inline style.
		StringBuffer sb = new StringBuffer(128);
		if(b_juremode) {
			Thickbox tb = new Thickbox(fp,lineBreak);
			sb.append(tb.getCssJs());
		}
		sb.append("<link href=\"" + fp + "/js/jbtn/jbtn.css\" type=text/css rel=stylesheet>" + lineBreak);

		sb.append("<link href=\"" + fp + "/js/tabs/ui.tabs.css\" type=text/css rel=stylesheet media=\"print, projection, screen\">" + lineBreak);
		sb.append("<script language=\"JavaScript\" src=\"" + fp + "/js/jbtn/jbtn.js\"></script>" + lineBreak);
		sb.append("<script language=\"JavaScript\" src=\"" + fp + "/js/tabs/ui.tabs.js\"></script>" + lineBreak);
		sb.append("<style>body{overflow:hidden;}</style>" + lineBreak);
		return sb.toString();
	}
	
	/**
	 * 根据参数属性和传递过来的style生成列表的开始表格标签
	 * @param hp
	 * @param pp
	 * @param style
	 * @return
	 */
	public String startTable(HTMLParser hp, ParserProperties pp, String style) {
		return hp.startTable(pp,style);
	}
	
	/**
	 * 生成列表的结束表格标签
	 * @param hp
	 * @return
	 */
	public String endTable(HTMLParser hp) {
		return hp.endTable();
	}
	
	/**
	 * 根据参数属性生成列表的开始FORM表单标签
	 * @param hp
	 * @param pp
	 * @return
	 */
	public String startForm(HTMLParser hp, ParserProperties pp) {
		// Each call starts from a fresh Form, so the form attributes come only from what the
		// parser takes from pp.
		Form form = new Form();
		return hp.startForm(pp,form);
	}
	
	/**
	 * 获取列表提交表单名称
	 * @param pp
	 * @return
	 */
	public String getListFormName(ParserProperties pp) {
		// The name returned here is the same one the generated doOption and checkAll script calls
		// use to find the list form.
		return pp.getProperties("form.name");
	}

	/**
	 * 生成列表的结束FORM表单标签
	 * @param hp
	 * @return
	 */
	public String endForm(HTMLParser hp) {
		return hp.endForm();
	}
	
	/**
	 * 列表开始的查询表单
	 * @param hp
	 * @param pp
	 * @param actionfile 表单action
	 * @return
	 */
	public String startQueForm(HTMLParser hp, ParserProperties pp, String actionfile) {
		return hp.startQueForm(actionfile, pp);
	}
	
	/**
	 * 生成列表中横切的高度为height的分割行
	 * @param hp
	 * @param height
	 * @param bgcolor
	 * @return
	 */
	public String getLineTD(HTMLParser hp, String height, String bgcolor) {
		return hp.getLineTD(height,bgcolor);
	}
	
	/**
	 * 根据参数属性和传递过来的style，value两个参数生成列表中标题和纯文本信息的Html代码
	 * @param hp
	 * @param pp
	 * @param style
	 * @param value
	 * @return
	 */
	public String getLableTD(HTMLParser hp, ParserProperties pp, String style, String value) {
		return hp.getLableTD(pp,style,value);
	}
	
	/**
	 * 在列表底部一行中没有数据时和在分页信息生成的一个表格
	 * @param hp
	 * @param pp
	 * @param value
	 * @param style
	 * @param isForm
	 * @return
	 */
	private String getPageTable(HTMLParser hp, ParserProperties pp, String value, String style, boolean isForm, String hiddens) {
		// Wraps value in a one-row, one-cell table. When isForm is set, a form opens before the
		// row, hiddens follow right after it (null counts as empty), and the cell is centered.
		StringBuffer sb = new StringBuffer(1024);
		TR tr = new TR();
		TD td = new TD();
		sb.append(startTable(hp,pp,style));
		if(isForm) {
			sb.append(this.startForm(hp,pp));
			if(hiddens==null) {
				hiddens = "";
			}
			sb.append(hiddens);
			td.setAlign("center");
		}
		sb.append(hp.startTR(tr));
		sb.append(hp.startTD(td));
		sb.append(value);
		sb.append(hp.endTD());
		sb.append(hp.endTR());
		if(isForm) {
			sb.append(this.endForm(hp));
			td.setAlign(null);
		}
		sb.append(endTable(hp));
		return sb.toString();
	}
	
	/**
	 * 根据参数属性和传递过来的path,分页数据和样式生成列表底部的分页信息
	 * @param path
	 * @param hp
	 * @param pp
	 * @param pg
	 * @param intTotalNum
	 * @param intLineNum
	 * @param currpage
	 * @param strCss
	 * @param hiddens
	 * @return
	 */
	
	public String getPages(String path, HTMLParser hp, ParserProperties pp, Pages pg, int intTotalNum, int intLineNum, int currpage, String strCss, String hiddens) {
		// Pushes the totals and current page into pg before rendering, because showPages reads
		// them from pg. An empty pager result is replaced by the no-record message, and the css
		// class falls back to the list.page.table.class property.
		pg.setIntTotalNum(intTotalNum);
		pg.setIntLineNum(intLineNum);
		pg.setCurrpage(currpage);
		pg.setStrParam(hiddens);
		String value = pg.showPages(pp,path);
		if(value==null || value.trim().equals("")) {
			value = pp.getProperties("no.record.message");
		}
		if(strCss==null || strCss.trim().equals("")) { strCss = pp.getProperties("list.page.table.class"); }
		return getPageTable(hp,pp,value,strCss,false,null);
	}
	
	/**
	 * 生成列表功能框上面的标题部份
	 * @param hp
	 * @param pp
	 * @param title
	 * @return
	 */
	public String getTitleTable(HTMLParser hp, ParserProperties pp, String title){
		// Only versions 1.0 and 1.1 produce output here; any other version returns an empty
		// string. Version 1.1 uses the fixed table class "tmp".
		if(title==null) title = "";
		StringBuffer sb = new StringBuffer(1024);
		if("1.0".equals(this.version)) {
			TR tr = new TR();
			TD td = new TD();
			sb.append(this.startTable(hp,pp,pp.getProperties("list.title.table.class")));
			sb.append(hp.startTR(tr));
			//左侧图标
			td.setWidth("20");
			td.setAlign("right");
			sb.append(hp.startTD(td));
			sb.append("<img src=\"" + fp + pp.getProperties("is.title.img") + "\" border=\"0\" align=\"absmiddle\" hspace=\"8\">");
			sb.append(hp.endTD());
			td.setAlign("");
			td.setWidth("");
			//列表标题
			sb.append(hp.startTD(td));
			sb.append(title);
			sb.append(hp.endTD());
			
			sb.append(hp.endTR());
			sb.append(this.endTable(hp));
		}  else if("1.1".equals(this.version)) {
			TR tr = new TR();
			TD td = new TD();
			sb.append(this.startTable(hp,pp,"tmp"));
			sb.append(hp.startTR(tr));
			td.setHeight("30");
			td.setStyle("navtitle");
			sb.append(hp.startTD(td));
			sb.append("<strong>当前位置：</strong>&nbsp;"+title);
			sb.append(hp.endTD());
			sb.append(hp.endTR());
			sb.append(this.endTable(hp));
		}
		return sb.toString();
	}
	
	/**
	 * Title bar for versions 1.2 to 1.4, which also holds the search form posting to the current
	 * request URI. Other versions return an empty string.
	 */
	public String getTitleTable(HttpServletRequest request, HTMLParser hp, ParserProperties pp, String title, String strQue, String strQueDet){
		if(title==null) title = "";
		StringBuffer sb = new StringBuffer(1024);
		if("1.2".equals(this.version)) {
			TR tr = new TR();
			TD td = new TD();
			sb.append(this.startTable(hp,pp,pp.getProperties("list.title.table.class")));
			sb.append(hp.startTR(tr));
			//左侧图标
			td.setWidth("20");
			td.setAlign("right");
			sb.append(hp.startTD(td));
			sb.append("<img src=\"" + fp + pp.getProperties("is.title.img") + "\" border=\"0\" align=\"absmiddle\" hspace=\"8\">");
			sb.append(hp.endTD());
			td.setAlign("");
			td.setWidth("");
			//列表标题
			sb.append(hp.startTD(td));
			sb.append(title);
			sb.append(hp.endTD());
			//查询条件输入框
			sb.append(startQueForm(hp,pp,this.getRequestURI(request)));
			
			td.setAlign("left");
			td.setWidth("");
			td.setStyle(pp.getProperties("list.que.td.class"));
			sb.append(hp.startTD(td));
			
			// The span closes inside the detail-button markup when detailed search fields exist,
			// and in the else branch otherwise, so both paths close it.
			sb.append("<span class=\"" + pp.getProperties("list.form_que.class") + "\" >");
			if(strQue!=null) sb.append(strQue);
			if(strQueDet!=null && strQueDet.length()>0){
				sb.append("<input type=\"button\" class=\"" + pp.getProperties("list.quedetail.img.class") + "\" onclick=\"showQueDetail(true);\"/></span>\n");
				// In 1.2 the detail panel id is the fixed "div_quedetail"; in 1.3 and 1.4 the id
				// comes from the list.quedetail.div.class property.
				sb.append("<div id=\"div_quedetail\" class=\"" + pp.getProperties("list.quedetail.div.class") + "\">");
				sb.append("<table width=\"100%\" align=\"center\" cellpadding=\"3\">\n<tr>\n<td align=\"right\">\n");				
				sb.append("<span class=\"" + pp.getProperties("list.quedetail.close.class") + "\" onclick=\"showQueDetail(false);\"></span>\n</td>\n</tr>\n");
				sb.append("<tr>\n<td>\n" + strQueDet + "</td>\n</tr>\n</table>\n</div>\n");
			}else{
				sb.append("</span>");
			}
			sb.append(hp.endTD());
			
			sb.append(hp.endTR());
			sb.append(this.endTable(hp));
			
			// The default search area appears only when the 13-argument listtable supplied
			// non-empty queFormDefault. It sits inside the form so its fields are submitted with
			// the search.
			if(strQueFormDefault.length()>0) {
				sb.append("<div id=\"" + pp.getProperties("list.quedetail.div.class") + "_default\" class=\"" + pp.getProperties("list.quedetail.div.class") + "_default\">" + strQueFormDefault + "</div>");
			}
			sb.append(this.endForm(hp));
		}  else if("1.3".equals(this.version)) {
			TR tr = new TR();
			TD td = new TD();
			
			sb.append(startQueForm(hp,pp,this.getRequestURI(request)));
			sb.append(this.startTable(hp,pp,pp.getProperties("list.title.table.class")));
			sb.append(hp.startTR(tr));
			
			//列表标题
			td.setAlign("");
			td.setWidth("");
			td.setStyle(pp.getProperties("list.title.td.class"));
			sb.append(hp.startTD(td));
			sb.append(title);
			sb.append(hp.endTD());
			
			//查询条件输入框
			td.setAlign("left");
			td.setWidth("");
			td.setStyle(pp.getProperties("list.que.td.class"));
			sb.append(hp.startTD(td));
			
			sb.append("<span class=\"" + pp.getProperties("list.form_que.class") + "\" >");
			if(strQue!=null) sb.append(strQue);
			if(strQueDet!=null && strQueDet.length()>0){
				sb.append("<input type=\"button\" class=\"" + pp.getProperties("list.quedetail.img.class") + "\" onclick=\"showQueDetail(true);\"/></span>\n");
				sb.append("<div id=\"" + pp.getProperties("list.quedetail.div.class") + "\" class=\"" + pp.getProperties("list.quedetail.div.class") + "\">");
				sb.append("<table width=\"100%\" align=\"center\" cellpadding=\"3\">\n<tr>\n<td align=\"right\">\n");	
				sb.append("<input type=\"button\" class=\"" + pp.getProperties("list.quedetail.close.class") + "\" onclick=\"showQueDetail(false);\"/>\n</td>\n</tr>\n");
				sb.append("<tr>\n<td>\n" + strQueDet + "</td>\n</tr>\n</table>\n</div>\n");
			}else{
				sb.append("</span>");
			}
			sb.append(hp.endTD());
			
			sb.append(hp.endTR());
			sb.append(this.endTable(hp));
			
			if(strQueFormDefault.length()>0) {
				sb.append("<div id=\"" + pp.getProperties("list.quedetail.div.class") + "_default\" class=\"" + pp.getProperties("list.quedetail.div.class") + "_default\">" + strQueFormDefault + "</div>");
			}
			sb.append(this.endForm(hp));
		}  else if("1.4".equals(this.version)) {
			TR tr = new TR();
			TD td = new TD();
			
			sb.append(startQueForm(hp,pp,this.getRequestURI(request)));
			sb.append(this.startTable(hp,pp,pp.getProperties("list.title.table.class")));
			sb.append(hp.startTR(tr));
			
			//列表标题
			td.setAlign("");
			td.setWidth("");
			td.setStyle(pp.getProperties("list.title.td.class"));
			sb.append(hp.startTD(td));
			sb.append(title);
			sb.append(hp.endTD());
			
			//查询条件输入框
			td.setAlign("left");
			td.setWidth("");
			td.setStyle(pp.getProperties("list.que.td.class"));
			sb.append(hp.startTD(td));
			sb.append("<span class=\"" + pp.getProperties("list.form_que.class") + "\" >");
			if(strQue!=null) sb.append(strQue);
			if(strQueDet!=null && strQueDet.length()>0){
				sb.append("<input type=\"button\" class=\"" + pp.getProperties("list.quedetail.img.class") + "\" onclick=\"showQueDetail(true);\"/></span>\n");
				sb.append("<div id=\"" + pp.getProperties("list.quedetail.div.class") + "\" class=\"" + pp.getProperties("list.quedetail.div.class") + "\">");
				sb.append("<table width=\"100%\" align=\"center\" cellpadding=\"3\">\n<tr>\n<td align=\"right\">\n");	
				sb.append("<input type=\"button\" class=\"" + pp.getProperties("list.quedetail.close.class") + "\" onclick=\"showQueDetail(false);\"/>\n</td>\n</tr>\n");
				sb.append("<tr>\n<td>\n" + strQueDet + "</td>\n</tr>\n</table>\n</div>\n");
			}else{
				sb.append("</span>");
			}
			sb.append(hp.endTD());
			
			sb.append(hp.endTR());
			sb.append(this.endTable(hp));
			
			if(strQueFormDefault.length()>0) {
				// Version 1.4 wraps the default search area in a table, where 1.2 and 1.3 use a
				// div.
				sb.append("<table id=\"" + pp.getProperties("list.quedetail.div.class") + "_default\" class=\"" + pp.getProperties("list.quedetail.div.class") + "_default\" cellpadding=\"0\" cellspacing=\"0\"><tr><td>" + strQueFormDefault + "</td></tr></table>");
			}
			sb.append(this.endForm(hp));
		}
		return sb.toString();
	}
	
	/**
	 * 生成功能框中的查询表单内容
	 * @return
	 */
	private String listQueForm(HTMLParser hp, ParserProperties pp, TR tr, TD td, String strQue, String strQueDet) {
		// Builds the search cell contents used by the 1.0 and 1.1 banners: the quick search
		// fields, then an optional link that opens the detailed search panel.
		StringBuffer sb = new StringBuffer(1024);
		if(strQue!=null) sb.append(strQue + "\n");
		if(strQueDet!=null && strQueDet.length()>0){
			sb.append("<span class=\"" + pp.getProperties("list.quedetail.link.class") + "\" onclick=\"showQueDetail(true);\">" + pp.getProperties("link.quedetail") + "</span>\n");
			sb.append("<div id=\"div_quedetail\" class=\"" + pp.getProperties("list.quedetail.div.class") + "\">");
			sb.append("<table width=\"100%\" align=\"center\" cellpadding=\"3\">\n<tr>\n<td align=\"right\">\n");				
			sb.append("<span class=\"" + pp.getProperties("list.quedetail.close.class") + "\" onclick=\"showQueDetail(false);\"></span>\n</td>\n</tr>\n");
			sb.append("<tr>\n<td>\n" + strQueDet + "</td>\n</tr>\n</table>\n</div>\n");
		}
		// In 1.1 the search form carries the current sort as hidden inputs, so submitting a search
		// keeps the column order.
		if("1.1".equals(this.version)){
			sb.append("<input name=\"sortorder\" type=\"hidden\" value=\"" + sortOrder + "\" />");
			sb.append("<input name=\"sortnum\" type=\"hidden\" value=\"" + sortNum + "\" />");
		}
		return sb.toString();
	}
	
	/**
	 * 生成列表功能框
	 * @param hp
	 * @param pp
	 * @param strBtn
	 * @param strQue
	 * @param strQueDet
	 * @return
	 */
	private String getBannerTable(HttpServletRequest request, HTMLParser hp, ParserProperties pp, String strBtn, String strQue, String strQueDet) {
		// Null parts are treated as empty, so the banner is still drawn with empty cells.
		if(strBtn==null) strBtn = "";
		if(strQue==null) strQue = "";
		if(strQueDet==null) strQueDet = "";
		StringBuffer sb = new StringBuffer(1024);
		// Version 1.0 puts buttons and the search form side by side in one row, framed above and
		// below by 5-pixel separator rows.
		if("1.0".equals(this.version)) {
			TR tr = new TR();
			TD td = new TD();
			
			sb.append(getLineTD(hp,"5",""));
			sb.append(this.startTable(hp,pp,pp.getProperties("list.banner.table.class")));
			
			tr.setStyle(pp.getProperties("list.banner.tr.class"));
			sb.append(hp.startTR(tr));
			
			td.setStyle(pp.getProperties("list.option.td.class"));
			sb.append(hp.startTD(td));
			sb.append(strBtn);
			sb.append(hp.endTD());
			
			sb.append(startQueForm(hp,pp,this.getRequestURI(request)));
			td.setStyle(pp.getProperties("list.que.td.class"));
			sb.append(hp.startTD(td));
			sb.append(listQueForm(hp,pp,tr,td,strQue,strQueDet));
			sb.append(hp.endTD());
			sb.append(this.endForm(hp));
			
			sb.append(hp.endTR());
			sb.append(this.endTable(hp));
			sb.append(getLineTD(hp,"5",""));
			
			td.setStyle("");
			tr.setStyle("");
		} else if("1.1".equals(this.version)) {
			TR tr = new TR();
			TD td = new TD();
			sb.append(this.startTable(hp,pp,"tmp"));
			
			sb.append(hp.startTR(tr));
			td.setHeight("31");
			td.setStyle("tool");
			sb.append(hp.startTD(td));
			sb.append("<ul class=\"toolbar\">");
			sb.append(strBtn);
			sb.append("</ul>");
			sb.append(hp.endTD());
			sb.append(startQueForm(hp,pp,this.getRequestURI(request)));
			td.setStyle("search");
			td.setAlign("right");
			sb.append(hp.startTD(td));
			sb.append(listQueForm(hp,pp,tr,td,strQue,strQueDet));
			sb.append(hp.endTD());
			sb.append(this.endForm(hp));
			
			sb.append(hp.endTR());
			sb.append(this.endTable(hp));
		}  else if("1.2".equals(this.version) || "1.3".equals(this.version) || "1.4".equals(this.version)) {
			TR tr = new TR();
			TD td = new TD();
			
			sb.append(this.startTable(hp,pp,pp.getProperties("list.banner.table.class")));
			
			tr.setStyle(pp.getProperties("list.banner.tr.class"));
			sb.append(hp.startTR(tr));
			
			td.setStyle(pp.getProperties("list.option.td.class"));
			sb.append(hp.startTD(td));
			sb.append(strBtn);
			sb.append(hp.endTD());
			sb.append(hp.endTR());
			sb.append(this.endTable(hp));
			
			td.setStyle("");
			tr.setStyle("");
		}
		return sb.toString();
	}

	/**
	 * 批量操作按钮
	 * @param hp
	 * @param pp
	 * @param name
	 * @param value
	 * @param style
	 * @param onclick
	 * @param onmouseover
	 * @param onmouseout
	 * @param title
	 * @return
	 */
	public String getBatchButton(HTMLParser hp, ParserProperties pp, String name, String value, String style, String onclick, String onmouseover, String onmouseout, String title) {
		// A null style falls back to the list.btn.class property.
		if(style==null) {
			style = pp.getProperties("list.btn.class");
		}
		// With no onclick, the button submits through doOption, defaulting the value to "提交" and
		// the name to "btnlabel". For example, value "删除" with an empty name gives
		// doOption(document.F,'删除','','','btnlabel',document.Q), where F and Q are the configured
		// form names.
		if(onclick==null || onclick.length()<1) {
			value = (value!=null && value.length()>0)?value:"提交";
			name = (name!=null && name.length()>0)?name:"btnlabel";
			onclick = "javascript:doOption(document."+pp.getProperties("form.name")+",'"+value+"','','','"+name+"',document."+pp.getProperties("queform.name")+");";
		}
		return hp.getFormElements("button",name,value,onclick,onmouseover,onmouseout,style,title);
	}
	
	/**
	 * 列表功能框功能按钮
	 * @param hp
	 * @param pp
	 * @param onclick
	 * @param onmouseover
	 * @param onmouseout
	 * @param style
	 * @param title
	 * @param label
	 * @param name
	 * @return
	 */
	public String getImageButton(HTMLParser hp, ParserProperties pp, String onclick, String onmouseover, String onmouseout, String style, String title, String label, String name) {
		// Every string argument must be non-null, because length() is called on each. An empty
		// onclick becomes a doOption call with name and label defaults "btn" and "btnlabel".
		if(onclick.length()<1) {
			name = name.length()>0?name:"btn";
			label = label.length()>0?label:"btnlabel";
			onclick = "javascript:doOption(document."+pp.getProperties("form.name")+",'"+name+"','','','"+label+"',document."+pp.getProperties("queform.name")+");";
		}
		// Hover handlers are generated only when a style is given, because doMouse needs the class
		// to switch.
		if(onmouseover.length()<1 && style.length()>0) {
			name = name.length()>0?name:"btn";
			onmouseover = "doMouse(this, \'"+name+"\', \'"+style+"\', \'over\');";
		}
		if(onmouseout.length()<1 && style.length()>0) {
			name = name.length()>0?name:"btn";
			onmouseout = "doMouse(this, \'"+name+"\', \'"+style+"\', \'out\');";
		}
		
		String result = "";
		// Each version chooses its own element shape; an unknown version returns an empty string.
		if("1.0".equals(this.version)) {
			result = hp.getListTbSpan(onclick,onmouseover,onmouseout,style,title);
		} else if("1.1".equals(this.version)) {
			// Version 1.1 builds the list item directly and shows name as its text.
			result = "<li class=\"toolbtn "+style+"\" onclick=\""+onclick+"\" "+"title=\""+title+"\">"+name+"</li>\n";
		} else if("1.2".equals(this.version)) {
			result = hp.getListTbSpan(onclick,onmouseover,onmouseout,"btn_img "+style,title);
		} else if("1.3".equals(this.version)) {
			result = hp.getListTbSpan(onclick,onmouseover,onmouseout,"btn_img "+style,title,name);
		} else if("1.4".equals(this.version)) {
			result = hp.getListTbLi(onclick,onmouseover,onmouseout,"btn_img "+style,title,name);
		}
		return result;
	}
	
	/**
	 * 设置开始位置，共取几位
	 * @param number 要取值的整数
	 * @param beginIndex 起始Index
	 * @param endIndex 终止Index
	 * @return
	 */
	public int getInt(int number, int beginIndex, int endIndex) {
		// Returns the digits of number between beginIndex and endIndex as an int. For example,
		// getInt(12345,1,3) takes "23" and returns 23. An endIndex beyond the digit count returns
		// 0, and a minus sign counts as one character.
		if(endIndex>String.valueOf(number).length()) {
			return 0;
		} else {
			String tmpInt = null;
			tmpInt = String.valueOf(number).substring(beginIndex, endIndex);
			if(tmpInt==null) { return 0; }
			return Integer.parseInt(tmpInt);
		}
	}
	
	/**
	 * 生成li分割按钮
	 * @return
	 */
	public String getLiButton() {
		return "<li class=\"toolseparate\"></li>";
	}
	 
	/**
	 * 生成列表功能框的父按钮
	 * @param name
	 * @return
	 */
	public String getParLiStartButton(String name) {
		// Opens a drop-down group (li, div, ul). Items from getSubLiButton go in between, and
		// getParLiEndButton must close the group.
		return "<li>\n<span class=\"advbtn\">"+name+"<span class=\"advarrow\"></span></span>\n" +
				"<div class=\"advmenu\">\n" +
				"<ul>\n";
	}
	
	public String getParLiEndButton() {
		return "</ul>\n</div>\n</li>\n";
	}
	
	/**
	 * 生成列表功能框的子按钮
	 * @param hp
	 * @param pp
	 * @param onclick
	 * @param onmouseover
	 * @param onmouseout
	 * @param style
	 * @param title
	 * @param label
	 * @param name
	 * @return
	 */
	public String getSubLiButton(HTMLParser hp, ParserProperties pp, String onclick, String onmouseover, String onmouseout, String style, String title, String label, String name) {
		// Uses the same onclick defaults as getImageButton, and its arguments must likewise be
		// non-null.
		if(onclick.length()<1) {
			name = name.length()>0?name:"btn";
			label = label.length()>0?label:"btnlabel";
			onclick = "javascript:doOption(document."+pp.getProperties("form.name")+",'"+name+"','','','"+label+"',document."+pp.getProperties("queform.name")+");";
		}
		if(onmouseover.length()<1 && style.length()>0) {
			name = name.length()>0?name:"btn";
			onmouseover = "doMouse(this, \'"+name+"\', \'"+style+"\', \'over\');";
		}
		if(onmouseout.length()<1 && style.length()>0) {
			name = name.length()>0?name:"btn";
			onmouseout = "doMouse(this, \'"+name+"\', \'"+style+"\', \'out\');";
		}
		
		String result = "";
		// The onclick text becomes the link href, so the default "javascript:doOption(...)" runs
		// when the link is clicked.
		result = "<li><a href=\""+onclick+"\" "+"title=\""+title+"\" hidefocus class=\""+style+"\">"+name+"</a></li>\n";
		return result;
	}
	
	/**
	 * 拼接SQL和表头部
	 * @param hp
	 */
	private void setSQLAndLableTR(HTMLParser hp, ParserProperties pp, TR tr, TD td) {
		// Walks the column definitions once, building the header row and collecting database field
		// names at the same time. It stores both results in sql and lableRows, which the private
		// listtable reads next.
		StringBuffer sbSql = new StringBuffer(128);
		String tmpFields = "";
		HTMLEntity tmpHtmlEntity = null;
		StringBuffer labelRows = new StringBuffer(128);
		tr.setStyle(pp.getProperties("list.tr.label.class"));
		labelRows.append(hp.startTR(tr));
		String sortField = "";
		for(int m=0; m<vector.size(); m++) {
			tmpHtmlEntity = (HTMLEntity)vector.get(m);
			if(tmpHtmlEntity!=null) {
				// Only visible columns (isView 0) open a header cell. Hidden database columns
				// still join the SELECT, so their values stay available for placeholders.
				if(tmpHtmlEntity.getIsView()==0) {
					td.setAlign(tmpHtmlEntity.getAlign());	//表头对齐方式
					td.setHeight(tmpHtmlEntity.getHeight());
					labelRows.append(hp.startTD(td));
					
					// The sort field is looked up only among visible columns, by matching sortNum
					// against each column's number.
					if(sortNum>-1 && sortNum==tmpHtmlEntity.getNo()){
						sortField = tmpHtmlEntity.getName();
					}
				}
				
				String viewname = tmpHtmlEntity.getViewName().trim();
				// A sortable header becomes a clickable span that submits through doOption with
				// the field name and the 'is._order' marker.
				if(tmpHtmlEntity.getSortAble()==1){
					viewname = "<span onclick=\"javascript:doOption(document."+pp.getProperties("form.name")+",'" + viewname + "','" + tmpHtmlEntity.getName() + "','','is._order',document."+pp.getProperties("queform.name")+");\" style='cursor:pointer;'>" + viewname + "</span>";
				}
				// In 1.1 the header text is wrapped in a div carrying the sort classes and a num
				// attribute that holds the column number.
				if("1.1".equals(this.version)) {
					String temp = "<div class=\"tb_label_title";
					if(tmpHtmlEntity.getSortAble()==1){
						temp += " tb_label_sort";
						if(sortNum > -1 && sortNum==tmpHtmlEntity.getNo()) {
							temp += " " + sortOrderCss;
						}
					}
					temp += "\" num=\"" + tmpHtmlEntity.getNo() + "\"><span class=\"tb_label_title_text\" style=\"text-align:"+tmpHtmlEntity.getAlign()+";\">" + viewname + "</span><div class=\"tb_label_menubar\"><div class=\"tb_label_arrow\"></div></div></div>";
					
					viewname = temp;
				}
				
				switch(tmpHtmlEntity.getType()) {
					case 0:	//序号类型
						if(viewname==null || viewname.equals("")) { viewname = "序号"; } //替换为"序号"
						labelRows.append(viewname);
						break;
					case 1:	//复选框类型
						// A checkbox column whose default description is "disabled" shows a blank
						// header instead of the select-all checkbox.
						if(tmpHtmlEntity.getDefaultDescribe()!=null && tmpHtmlEntity.getDefaultDescribe().trim().equalsIgnoreCase("disabled")) {
							labelRows.append("&nbsp;");
						} else {
							labelRows.append(hp.getFormElements("checkbox","is.checkbox",null,"javascript:checkAll(document."+pp.getProperties("form.name")+");",null,null,null,"反选"));
						}
						break;
					case 3:	//数据库字段类型
						// Each database column adds its name plus a trailing comma; the last comma
						// is cut off when the SELECT is assembled.
						tmpFields += tmpHtmlEntity.getName().trim() + ",";
						if(tmpHtmlEntity.getIsView()==0) {
							labelRows.append(viewname);
						}
						break;
					case 8: //默认描述类型
						labelRows.append(viewname);
						break;
					case 9:	//按钮类型
						labelRows.append(viewname);
						break;
					default:
						break;
				}
				if(tmpHtmlEntity.getIsView()==0) {
					labelRows.append(hp.endTD());
					
					td.setAlign(null);
					td.setWidth(null);
					td.setHeight(null);
				}
			}
		}
		// Example: fields "id,name," with table "t" and where "a=1" give "SELECT id,name FROM t
		// WHERE a=1". If sortNum matches the column named name and sortOrder is "desc", the SQL
		// also gets " ORDER BY name desc".
		if(tmpFields!=null && getTableName()!=null && !tmpFields.equals("") && !getTableName().trim().equals("")) {
			sbSql.append("SELECT ");
			sbSql.append(tmpFields.substring(0,tmpFields.length()-1));
			sbSql.append(" FROM ");			
			sbSql.append(getTableName().trim());
			if(getWhere()!=null && !getWhere().trim().equals("")) {
				sbSql.append(" WHERE ");
				sbSql.append(getWhere().trim());
			}
			// A user-chosen sort replaces the configured orderBy instead of adding to it.
			if(sortNum>-1) {
				sbSql.append(" ORDER BY ");
				sbSql.append(sortField);
				sbSql.append(" ");
				sbSql.append(sortOrder);
			} else if(getOrderBy()!=null && !getOrderBy().trim().equals("")) {
				sbSql.append(" ORDER BY ");
				sbSql.append(getOrderBy().trim());
			}
		}
		labelRows.append(hp.endTR());
		setSql(sbSql.toString());
		setLableRows(labelRows.toString());
	}
	
	/**
	 * ListTable列表,返回列表ListTable的StringBuffer
	 * 〖功能:生成Form-Table-tr-td的列表内容,带有显示操作提示信息分类的前后,分割行;〗
	 * @param hp
	 * @param pp
	 * @param pg
	 * @param strTitle
	 * @param optionBtn
	 * @param height
	 * @return
	 */
	public String listtable(HttpServletRequest request, HTMLParser hp, ParserProperties pp, Pages pg, String dbName, String strTitle, String optionBtn, String queForm, String queFormDet, String[][] strParams, String height, boolean b_juremode, String queFormDefault){
		// Stores the default search area for getTitleTable, then renders as the 12-argument
		// overload does.
		strQueFormDefault = (queFormDefault!=null && queFormDefault.length()>0)?queFormDefault:"";
		return listtable(request,hp,pp,pg,dbName,strTitle,optionBtn,queForm,queFormDet,strParams,height,b_juremode);
	}
	
	/**
	 * ListTable列表,返回列表ListTable的StringBuffer
	 * 〖功能:生成Form-Table-tr-td的列表内容,带有显示操作提示信息分类的前后,分割行;〗
	 * @param hp
	 * @param pp
	 * @param pg
	 * @param strTitle
	 * @param optionBtn
	 * @param height
	 * @return
	 */
	public String listtable(HttpServletRequest request, HTMLParser hp, ParserProperties pp, Pages pg, String dbName, String strTitle, String optionBtn, String queForm, String queFormDet, String[][] strParams, String height, boolean b_juremode){
		StringBuffer htmlListTable = new StringBuffer(1024);
		// In 1.0 and 1.1 the search form sits in the banner, so the banner is drawn when any of
		// buttons, search or detailed search exists. From 1.2 on, search lives in the title, so
		// the banner depends only on buttons and the search form appears only when a title is
		// given.
		if(!"1.2".equals(this.version) && !"1.3".equals(this.version) && !"1.4".equals(this.version)) {
			if(strTitle!=null) {
				htmlListTable.append(getTitleTable(hp,pp,strTitle));
			}
			
			if(optionBtn==null && queForm==null && queFormDet==null) {
				htmlListTable.append(getLineTD(hp,"5",""));
			} else {
				htmlListTable.append(getBannerTable(request,hp,pp,optionBtn,queForm,queFormDet));
			}
		} else {
			if(strTitle!=null) {
				htmlListTable.append(getTitleTable(request,hp,pp,strTitle,queForm,queFormDet));
			}
			
			if(optionBtn==null) {
				htmlListTable.append(getLineTD(hp,"5",""));
			} else {
				htmlListTable.append(getBannerTable(request,hp,pp,optionBtn,queForm,queFormDet));
			}
		}
		
		// A missing or empty currpage means page 1. A non-numeric value throws
		// NumberFormatException out of this method.
		String strPage = request.getParameter("currpage");
		int page = 0;
		if(strPage==null || strPage.equals("")) {
			page = 1;
		} else {
			page = Integer.parseInt(strPage);
		}
		
		//Cookie获取页面分页数
		try {
			// The page size comes from the _pagenum_ parameter when present, and is saved in a
			// cookie named "list_page_" plus the URL-encoded page id if cookies are on and a
			// response was given. Otherwise it is read back from that cookie, and 0 becomes 15.
			if(pg.isPageNum()) {
				String strPagenum = request.getParameter("_pagenum_");
				int _pagenum = 0;
				if(strPagenum!=null && !strPagenum.equals("")) {
					_pagenum = Integer.parseInt(strPagenum);
					if(pg.getIscookies() && response!=null) {
						String name = "list_page_"+Convert.getValue(URLEncoder.encode(pg.getCookies_pageid(), "UTF-8"));
						Cookie c = new Cookie(name,_pagenum+"");
						c.setMaxAge(31536000);
						response.addCookie(c);
					}
				} else {
					if(pg.getIscookies()) {
						String name = "list_page_"+Convert.getValue(URLEncoder.encode(pg.getCookies_pageid(),"UTF-8"));
						Cookie[] cs = request.getCookies();
						for(int i=0; cs!=null && i<cs.length; i++) {
							if(name.equals(cs[i].getName())) {
								_pagenum = Convert.getStringValueInt(cs[i].getValue(),15);
								break;
							}
						}
					}
					if(_pagenum==0) { _pagenum = 15; }
				}
				pg.setIntLineNum(_pagenum);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		
		//验证License
		ListTableReg ltg = ListTableReg.getInstance(pp.getProperties("app.name"));
		pg.setLicenceFlag(!ltg.isValid());
		if(pg.isLicenceFlag()) {
			pg.setIntLineNum(15);
			pg.setIntWhileNum(10);
		}
		
		int intLineNum = pg.getIntLineNum();
		int whileNum = pg.getIntWhileNum();
		// A page size of 0 would break the offset arithmetic, so 15 is used instead.
		if(intLineNum==0) { intLineNum = 15; pg.setIntLineNum(intLineNum); }
		
		// In 1.1 the sort pair is appended to the extra parameters so pager links keep the sort.
		// For example, two caller pairs grow to four, with sortorder at index 2 and sortnum at
		// index 3.
		if("1.1".equals(this.version)) {
			if(strParams!=null && strParams.length>0) {
				String[][] temp = new String[strParams.length+2][2];
				int i=0;
				for(;i<strParams.length;i++) {
					temp[i][0] = strParams[i][0];
					temp[i][1] = strParams[i][1];
				}
				temp[i][0] = "sortorder";
				temp[i][1] = sortOrder;
				temp[++i][0] = "sortnum";
				temp[i][1] = sortNum + "";
				strParams = temp;
			} else {
				String[][] temp = {
					{"sortorder",sortOrder},{"sortnum",sortNum + ""}
				};
				strParams = temp;
			}
		}
		
		// The pager links and hidden fields carry the merged request and caller parameters built
		// by getListtableGetParams.
		pg.setStrParam(getListtableGetParams(request,strParams));
		if("1.1".equals(this.version)) {
			htmlListTable.append(Convert.getAlterScript("var cookieid = '"+this.labelCookidId+"';"));
			htmlListTable.append("<div class=\"listbox\">");
		}
		// Show-all asks for one huge page starting at page 1. After the query the page size is set
		// to the real total, so the pager shows a single page.
		if(b_showall) {
			intLineNum = Integer.MAX_VALUE;
			page = 1;
		}
		// intTotalNum is only known after this call, so the pager totals below must be set
		// afterwards.
		htmlListTable.append(listtable(hp,pp,pg,dbName,intLineNum,page,b_juremode));
		if(b_showall) {
			intLineNum = intTotalNum;
			pg.setIntLineNum(intLineNum);
		}
		pg.setIntTotalNum(intTotalNum);
		pg.setCurrpage(page);
		pg.setIntWhileNum(whileNum);
		
		if(height==null || height.equals("")) {
			htmlListTable.append(getLineTD(hp,"5",null));	//紧接着列表加一分割行；
		} else {
			htmlListTable.append(getLineTD(hp,height,null));	//紧接着列表加一分割行；
		}
		
		// With no rows the inner method has already rendered the no-record table, so the pager is
		// skipped.
		if(intTotalNum>0) {
			htmlListTable.append(getPageTable(hp,pp,pg.showPages(pp,this.getRequestURI(request)),pp.getProperties("list.page.table.class"),false,null));
		}
		if("1.1".equals(this.version)) {
			htmlListTable.append("</div>");
		}
		return htmlListTable.toString();
	}
	
	/**
	 * 根据二维数组生成列表
	 * lableParams 第一行为列表Label的名称，第二行为Label列的样式，第三行为数据列的样式，
	 * 样式格式为"对齐,垂直对齐,宽度,高度"
	 * valueParams 二维数组用于存放列表显示的所有数据
	 * if isform=false,不生成<FORM>
	 * @param hp
	 * @param pp
	 * @param lableParams
	 * @param valueParams
	 * @param isform
	 * @return
	 */
	public String listtable(HttpServletRequest request, HTMLParser hp, ParserProperties pp, String[][] lableParams, String[][] valueParams, String strTitle, String optionBtn, String queForm, String queFormDet, boolean isform) {
		// Renders from arrays instead of a query. Row 0 of lableParams holds the header texts, row
		// 1 the header cell styles, and row 2 the value cell styles, each written as
		// "align,valign,width,height". For example, "1,0,80,0" means center, top, width 80 and no
		// height. A header of "0" hides that column, "id" turns it into the row id, and "counter"
		// shows a running number.
		StringBuffer lt = new StringBuffer(1024);
		TR tr = null;
		TD td = null;
		String tmp = null;
		ArrayList lableProps = null;
		ArrayList valueProps = null;
		String[] tmpArray = null;
		
		if(strTitle!=null) {
			lt.append(getTitleTable(hp,pp,strTitle));
		}
		
		if(optionBtn==null && queForm==null && queFormDet==null) {
			lt.append(getLineTD(hp,"5",""));
		} else {
			lt.append(getBannerTable(request,hp,pp,optionBtn,queForm,queFormDet));
		}
		
		// Null or empty data gives a no-record table wrapped in the list form instead of a list.
		if(valueParams==null || valueParams.length==0) {
			lt.append(getPageTable(hp,pp,pp.getProperties("no.record.message"),pp.getProperties("no.record.table.class"),true,null));
		} else {
			tr = new TR();
			td = new TD();
			
			lt.append(this.startTable(hp,pp,pp.getProperties("list.table.class")));
			if(isform) {
				lt.append(this.startForm(hp,pp));
				hp.setHiddenName("ids");
				lt.append(hp.getInputHidden());
				hp.setHiddenName("funcname");
				lt.append(hp.getInputHidden());
				hp.setHiddenName("funclable");
				lt.append(hp.getInputHidden());
			}
						
			int colCount = 0;
			
			// Each position stays 999 when its special header is absent, a value that no column
			// index below 999 can equal.
			int intZeroPos = 999;
			int intIdPos = 999;
			int intCounterPos = 999;
			
			if(lableParams!=null && lableParams.length>0) {
				int m = 0;
				StringBuffer lableTR = new StringBuffer();
				lableProps = new ArrayList();
				valueProps = new ArrayList();
				
				if(lableParams.length>1) {
					// Empty style cells add null so the style lists stay index-aligned with the
					// columns.
					for(int row=1; row<lableParams.length; row++){	//数组的第一行为列表的label,从第二行开始为列表属性
						for(m=0; m<lableParams[row].length; m++){
							tmp = lableParams[row][m];
							if(tmp!=null && !tmp.equals("")) {
								tmpArray = tmp.split(",");
								if(row==1) {
									lableProps.add(tmpArray);
								} else if(row==2) {
									valueProps.add(tmpArray);
								}
							} else {
								if(row==1) {
									lableProps.add(null);
								} else if(row==2) {
									valueProps.add(null);
								}
							}
						}
					}
				}
				
				tr.setStyle(pp.getProperties("list.tr.label.class"));
				lableTR.append(hp.startTR(tr));
				for(m=0; m<lableParams[0].length; m++){
					tmp = this.getBlank(lableParams[0][m]);
					
					if(tmp.equals("0")) {
						intZeroPos = m;
					} else if(tmp.equals("id")) {
						intIdPos = m;
					} else {
						// Looked up by header index, so the label style row must have at least as
						// many cells as the header row.
						if(lableProps!=null && lableProps.size()>0) {
							tmpArray = (String[])lableProps.get(m);
							td.setAlign(null);
							td.setValign(null);
							td.setWidth(null);
							td.setHeight(null);
							if(tmpArray!=null && tmpArray.length==4) {
								td.setAlign(getColAlign(tmpArray[0]));
								td.setValign(getColValign(tmpArray[1]));
								td.setWidth(getColWidthHeight(tmpArray[2]));
								td.setHeight(getColWidthHeight(tmpArray[3]));
							}
						}
						lableTR.append(hp.startTD(td));
						if(tmp.equals("counter")){	//序号列
							intCounterPos = m;
							lableTR.append("&nbsp;");
						} else{
							lableTR.append(tmp);
						}
						lableTR.append(hp.endTD());
					}
				}
				lableTR.append(hp.endTR());
				lt.append(lableTR.toString());
			}
			
			// The column count of the first data row sets the colspan of the hidden detail rows.
			colCount = valueParams[0].length;
			
			String strtd = null;
			String strid = null;
			
			for(int i=0; i<valueParams.length; i++){
				strtd = "";
				
				//保存NID,换行的值
				strid = null;
				
				for(int j=0; j<valueParams[i].length; j++){
					if(intZeroPos==j) {
						continue;
					}
					
					if(intIdPos==j) {
						// The id column is consumed rather than shown, and an empty id becomes
						// "0".
						strid = valueParams[i][j];
						if(strid==null || strid.equals("")) { strid = "0"; }
					} else {
						if(valueProps!=null && valueProps.size()>0) {
							tmpArray = (String[])valueProps.get(j);
							td.setAlign(null);
							td.setValign(null);
							td.setWidth(null);
							td.setHeight(null);
							if(tmpArray!=null && tmpArray.length==4) {
								td.setAlign(getColAlign(tmpArray[0]));
								td.setValign(getColValign(tmpArray[1]));
								td.setWidth(getColWidthHeight(tmpArray[2]));
								td.setHeight(getColWidthHeight(tmpArray[3]));
							}
						}
						
						td.setStyle(pp.getProperties("list.td_main_value"));
						strtd += hp.startTD(td);
						if(intCounterPos==j) {	//自动序号
							// The counter column shows the one-based row index, for example 3 for
							// the third data row.
							strtd += (i+1);
						} else {
							strtd += getBlank(valueParams[i][j]);
						}
						strtd += hp.endTD();
					}
				}
				
				// Rows are named lvtr plus the id column's value, or lvtr plus the row number when
				// there is no id column.
				if(strid==null) {
					tr.setId("lvtr"+(i+1));
					tr.setName("lvtr"+(i+1));
				} else {
					tr.setId("lvtr"+strid);
					tr.setName("lvtr"+strid);
				}
				// Even indexes are the 1st, 3rd and later rows counted from 1, hence the odd-row
				// class.
				if(i%2 == 0){
					tr.setStyle(pp.getProperties("list.tr.value.odd.class"));	//偶数行的样式(背景色)
				}else{
					tr.setStyle(pp.getProperties("list.tr.value.even.class"));	//基数行的样式(背景色)
				}
				
				lt.append(hp.startTR(tr));
				lt.append(strtd);
				lt.append(hp.endTR());
				
				//添加隐藏行内容
				if(strid!=null) {
					tr.setId("vlvtr"+strid);
					tr.setName("vlvtr"+strid);
					tr.setHtmlStyle("display:none");
					lt.append(hp.startTR(tr));
					td.setColspan(colCount+"");
					lt.append(hp.startTD(td));
					lt.append(hp.endTD());
					td.setColspan(null);
					lt.append(hp.endTR());
					tr.setHtmlStyle(null);
				}
			}
			if(isform) {
				lt.append(this.endForm(hp));
			}
			lt.append(endTable(hp));
		}
		return lt.toString();
	}
	
	/**
	 * Null or empty values become a non-breaking space, so cells never collapse.
	 */
	private String getBlank(String s) {
		if (s == null || s.equals("")) {
			return "&nbsp;";
		} else {
			return s;
		}
	}
	
	/**
	 * Maps "0", "1" and "2" to left, center and right; anything else, including null, gives null.
	 */
	private String getColAlign(String s) {
		String align = null;
		if(s!=null) {
			if (s.equals("0")) {
				align = "left";
			} else if (s.equals("1")) {
				align = "center";
			} else if (s.equals("2")) {
				align = "right";
			} else {
				align = null;
			}
		}
		return align;
	}
	
	/**
	 * Maps "0", "1" and "2" to top, middle and bottom; anything else gives null.
	 */
	private String getColValign(String s) {
		String valign = null;
		if(s!=null) {
			if (s.equals("0")) {
				valign = "top";
			} else if (s.equals("1")) {
				valign = "middle";
			} else if (s.equals("2")) {
				valign = "bottom";
			} else {
				valign = null;
			}
		}
		return valign;
	}
	
	/**
	 * "0", empty and null all mean no size, which is returned as null.
	 */
	private String getColWidthHeight(String s) {
		if (s == null || s.equals("0") || s.equals("")) {
			return null;
		} else {
			return s;
		}
	}
	
	/**
	 * 生成的列表控制台对象
	 * @param hp
	 * @param pp
	 * @param pg
	 * @param intLineNum
	 * @param page
	 * @param b_juremode
	 * @return
	 */
	private String listtable(HTMLParser hp, ParserProperties pp, Pages pg, String dbName, int intLineNum, int page, boolean b_juremode){
		// Query-driven list body; it must run setSQLAndLableTR first, because the query and header
		// below read the sql and lableRows it sets.
		StringBuffer listtable = new StringBuffer(1024);
		ArrayList tmpArraylist = new ArrayList();
		
		TR tr = new TR();
		TD td = new TD();
		
		this.setSQLAndLableTR(hp,pp,tr,td);
		
		listtable.append(this.startTable(hp,pp,pp.getProperties("list.table.class")));
		/*列表 Form表单 [Begin]*/
		listtable.append(this.startForm(hp,pp));
		// The hidden fields ids, funcname, funclable and currpage (set to the current page) come
		// before the header row, inside the list form.
		hp.setHiddenName("ids");
		listtable.append(hp.getInputHidden());
		hp.setHiddenName("funcname");
		listtable.append(hp.getInputHidden());
		hp.setHiddenName("funclable");
		listtable.append(hp.getInputHidden());
		hp.setHiddenName("currpage");
		hp.setHiddenValue(String.valueOf(page));
		listtable.append(hp.getInputHidden());
		listtable.append(pg.getStrParam()+hp.nl2br());
		listtable.append(getLableRows());
		Query strReturn = null;		
		strReturn = Query.selectEx(dbName,getSql(),intLineNum,page,b_juremode);
		// A null result or missing data gives the no-record table, still wrapped in a form that
		// carries the pager parameters.
		if(strReturn!=null && strReturn.strData!=null){
			setListValueArray(strReturn.strData);
			intTotalNum = strReturn.RowsCount;
			
			for(int row=0; row<strReturn.strData.length; row++) {
				//保存NID,换行的值
				String counter = String.valueOf((intLineNum*(strReturn.CurPage-1))+row+1);
				String id = null;
				String title = null;
				
				String strTRValue = "";
				String strTDValue = "";
				String strBtn = null;
				
				// Counts the columns seen so far that are not database fields, so col minus count
				// is this column's position in the query result. For example, with [checkbox,
				// field a, field b], field a at col 1 reads result column 0.
				int count = 0;
				// Maps each database column's number to its displayed value, for placeholder
				// replacement and for getFieldValue.
				Hashtable hashtable = new Hashtable();
				
				/* ListTable行 [Begin] */
				tr.setId("lvtr"+counter);
				tr.setName("lvtr"+counter);
				if(row % 2 == 0){
					tr.setStyle(pp.getProperties("list.tr.value.odd.class"));		//偶数行的样式(背景色)
				}else{
					tr.setStyle(pp.getProperties("list.tr.value.even.class"));		//基数行的样式(背景色)
				}
				tr.setEvent(this.trEvent);
				tr.setJsFunctionName(this.trJsFunctionName);				
				strTRValue = hp.startTR(tr);
				
				for(int col=0; col<vector.size(); col++) {
					HTMLEntity htmlEntity = (HTMLEntity)vector.get(col);
					if(htmlEntity!=null) {
						/* 表格列信息[Begin]*/
						if(htmlEntity.getIsView()==0) {
							if(htmlEntity.getValueAlign()!=null && !htmlEntity.getValueAlign().equals("")) {
								td.setAlign(htmlEntity.getValueAlign());
							} else {
								td.setAlign(htmlEntity.getAlign());
							}
							
							td.setWidth(htmlEntity.getWidth());
							td.setHeight(htmlEntity.getHeight());
							td.setStyle(pp.getProperties("list.td_main_value"));
							strTDValue += hp.startTD(td);
						}
						
						switch(htmlEntity.getType()) {
							case 0:	//序号
								strTDValue += getLimitText(counter,counter,htmlEntity.getWidth());
								count++;
								break;
							case 1:	//复选框
								// The checkbox value and the bracketed default description are
								// left as markers for formatCheckbox. A default description of "1"
								// becomes "[1]", which later turns into disabled. Checkbox columns
								// need a non-null default description.
								strTDValue += hp.getFormElements("checkbox","id","[is.chkbox.value]",htmlEntity.getJsOnClickUri(),null,null,null,null,"["+htmlEntity.getDefaultDescribe().trim()+"]");
								count++;
								break;
							case 2:
								count++;
								break;
							case 3: {	//数据库字段,值取自查询结果
								// Blank or whitespace-only values become a non-breaking space;
								// field type 3 values are formatted as date-time and field type 5
								// values as enumerations.
								String tbFieldVal = strReturn.strData[row][col-count];
								if(tbFieldVal!=null && !tbFieldVal.equals("") && !tbFieldVal.trim().equals("")) {
									tbFieldVal = tbFieldVal.trim();
									switch(htmlEntity.getFieldType()) {
										case 3:	//日期时间
											tbFieldVal = formatDatetime(tbFieldVal,htmlEntity.getDefaultDescribe());
											break;
										case 5:	//枚举
											tbFieldVal = formatEnumeration(tbFieldVal,htmlEntity.getDefaultDescribe());
											// An enumeration bound as the row title uses its
											// mapped text, with tags stripped, as the title.
											if(htmlEntity.getBindTableField()==2) {
												title = hp.replaceHTMLcode(hp.removeHTMLTag(tbFieldVal));
											}
											break;
										default:
											break;
									}
									switch(htmlEntity.getBindTableField()) {
										// A column bound as row id keeps its raw value, which
										// later fills the checkbox value and the hidden row data.
										case 1:	//绑定为行ID
											id = tbFieldVal;
											break;
										case 2:	//绑定为行标题
											// A title column loses its anchor tags, and its
											// tag-free text becomes both the row title and the
											// tooltip of the width-limited cell.
											tbFieldVal = hp.removeATag(tbFieldVal);
											title = tbFieldVal;
											title = hp.replaceHTMLcode(hp.removeHTMLTag(title));
											tbFieldVal = getLimitText(title,tbFieldVal,htmlEntity.getWidth());
											break;
										default: {
											String fieldTitle = tbFieldVal;
											fieldTitle = hp.replaceHTMLcode(hp.removeHTMLTag(fieldTitle));
											tbFieldVal = getLimitText(fieldTitle,tbFieldVal,htmlEntity.getWidth());
											break;
										}
									}
								} else {
									tbFieldVal = "&nbsp;";
								}
								// Blank values are recorded too, so every database column has a
								// placeholder value for this row.
								hashtable.put(String.valueOf(htmlEntity.getNo()),tbFieldVal);
								// A defaultWidth of 9 wraps the value in a span whose id is the
								// default description. The value can also become a link or a
								// script anchor.
								strTDValue += setHtmlID(htmlEntity.getDefaultWidth(),getViewFieldPros(hp,htmlEntity.getIsView(),htmlEntity.getUri(),htmlEntity.getUriTarget(),htmlEntity.getJsOnClickUri(),tbFieldVal),htmlEntity.getDefaultDescribe());
								break;
							}
							case 9:	//按钮类型
								switch(htmlEntity.getFieldType()) {
									case 1:
										strBtn = htmlEntity.getViewName().trim();
										break;
									case 2:	//图片按扭
										// isOrder picks the image: 1 detail, 2 check, 3 delete, 4
										// update, 5 share, 6 receiver. The share and receiver
										// images get ids holding the {2} placeholder, which is
										// later replaced with column 2's value.
										switch(htmlEntity.getIsOrder()){
											case 1:
												strBtn = getImgBtn(fp,pp,"is.detail.img");	//详细
												break;
											case 2:
												strBtn = getImgBtn(fp,pp,"is.check.img");	//审核
												break;
											case 3:
												strBtn = getImgBtn(fp,pp,"is.delete.img");	//删除
												break;
											case 4:
												strBtn = getImgBtn(fp,pp,"is.update.img");	//修改
												break;
											case 5:
												strBtn = getImgBtn(fp,pp,"is.share.img","share{2}");	//分享
												break;
											case 6:
												strBtn = getImgBtn(fp,pp,"is.receiver.img","receiver{2}");	//接收人
												break;
										}
										break;
									case 3:	//表单按钮
										strBtn = hp.getFormElements("button",null,htmlEntity.getViewName().trim(),htmlEntity.getJsOnClickUri(),null,null,htmlEntity.getDefaultDescribe(),null);
										break;
									default:
										break;
								}
								
								// Form buttons are added as-is; text and image buttons go through
								// the link wrapping.
								if(htmlEntity.getFieldType()==3) {	//表单按扭
									strTDValue += strBtn;
								} else {
									strTDValue += getViewFieldPros(hp,htmlEntity.getIsView(),htmlEntity.getUri(),htmlEntity.getUriTarget(),htmlEntity.getJsOnClickUri(),strBtn);
								}
								count++;
								break;
							case 8: //默认描述内容
								strTDValue += htmlEntity.getDefaultDescribe();
								count++;
								break;
							default:
								count++;
								break;
						}
						/* 表格列信息[End]*/
						
						if(htmlEntity.getIsView()==0) {
							strTDValue += hp.endTD();
							
							td.setAlign(null);
							td.setWidth(null);
							td.setHeight(null);
							td.setStyle(null);
						}
					}
				}
				
				tmpArraylist.add(hashtable);
				// Placeholders are replaced only after every column is built, so any cell or the
				// row tag can refer to any column's value, whatever its position.
				strTRValue = replaceString(strTRValue,hashtable);
	      strTDValue = replaceString(strTDValue,hashtable);
	      
	      listtable.append(strTRValue);
	      // The row id value fills the checkbox marker; rows without a bound id column pass null
	      // as the value.
	      listtable.append(formatCheckbox(strTDValue,id)); //CheckBox
	      if(row % 2 == 0){
	      	// Hidden per-row data (id, running number, row class and title) is emitted through
	      	// getListTbHdn under the name lvtrhidden plus the running number.
	      	listtable.append(hp.getListTbHdn("lvtrhidden"+counter,id,counter,pp.getProperties("list.tr.value.odd.class"),title,null));
				}else{
					listtable.append(hp.getListTbHdn("lvtrhidden"+counter,id,counter,pp.getProperties("list.tr.value.even.class"),title,null));
				}
				listtable.append(hp.endTR());
				/* ListTable行 [End] */
		}
		setTbFieldValueArrayList(tmpArraylist);
		listtable.append(this.endForm(hp));
		listtable.append(this.endTable(hp));
		
		if("1.1".equals(this.version)) {
			// In 1.1 the column visibility menu is placed before the list.
			return setColVisible() + listtable.toString();
		} else {
			return listtable.toString();
		}
		} else{
			return this.getPageTable(hp,pp,pp.getProperties("no.record.message"),pp.getProperties("no.record.table.class"),true,pg.getStrParam());
		}	
	}
	
	/**
	 * Builds the 1.1 column menu, one checked box per visible column with a non-blank header.
	 * Columns whose visiableAble is 0 are shown disabled.
	 */
	private String setColVisible() {
		String viewname;
		int i = 0;
		HTMLEntity tmpHtmlEntity = null;
		String menu = "";
		for(int m=0; m<vector.size(); m++) {
			tmpHtmlEntity = (HTMLEntity)vector.get(m);
			// As a side effect, this marks the fourth column definition sortable for any later
			// header rendering on this instance.
			if(m==3){
				tmpHtmlEntity.setSortAble(1);
			}
			if(tmpHtmlEntity!=null && tmpHtmlEntity.getIsView()==0) {
				viewname = tmpHtmlEntity.getViewName().trim();
				int visiableAble = tmpHtmlEntity.getVisiableAble();
				if(viewname.length()>0 && !viewname.equals("&nbsp;")){
					menu += "<li><input type=\"checkbox\" name=\"title_menu\" id=\"menu" + i + "\" value=\"" + i + "\" checked ";
					if (visiableAble==0){
						menu += "disabled";
					}
					menu += "/><label for=\"menu" + i + "\" ";
					if(visiableAble==0) {
						menu += "disabled";
					}
					menu += "> " + viewname + "</label></li>";
				}
				// The counter advances for every visible column, even ones left out of the menu,
				// so each box's number matches its column position.
				i++;
			}
		}
		
		menu = "<div id=\"tb_label_menubox\"><ul class=\"tb_label_menu\">" + menu + "</ul></div>";
		return menu;
	}
	
	/**
	 * Expects date-time text laid out as "yyyy-mm-dd hh:ii:ss" and fills a lowercase pattern from
	 * it. An empty format returns the value unchanged.
	 */
	private String formatDatetime(String datetime, String format) {
		if(datetime==null || datetime.equals("")) {
			datetime = "&nbsp;";
		}
		
		if(format==null || format.equals("")) {
			return datetime;
		}
		
		Hashtable doubleKeyHashtable = new Hashtable();
		Hashtable sigleKeyHashtable = new Hashtable();
		format = format.toLowerCase().trim();
		
		//双键值时间键
		fdtHashtablePut(datetime,0,4,doubleKeyHashtable,"yyyy");
		fdtHashtablePut(datetime,5,7,doubleKeyHashtable,"mm");
		fdtHashtablePut(datetime,8,10,doubleKeyHashtable,"dd");
		fdtHashtablePut(datetime,11,13,doubleKeyHashtable,"hh");
		fdtHashtablePut(datetime,14,16,doubleKeyHashtable,"ii");
		fdtHashtablePut(datetime,17,19,doubleKeyHashtable,"ss");
		
		//单键值时间键
		fdtHashtablePut(datetime,2,4,sigleKeyHashtable,"yy");
		fdtHashtablePut(datetime,5,7,sigleKeyHashtable,"m");
		fdtHashtablePut(datetime,8,10,sigleKeyHashtable,"d");
		fdtHashtablePut(datetime,11,13,sigleKeyHashtable,"h");
		fdtHashtablePut(datetime,14,16,sigleKeyHashtable,"i");
		fdtHashtablePut(datetime,17,19,sigleKeyHashtable,"s");
		
		//先替换双键值(yyyy,mm,dd,hh,ii,ss)，再替换单键值(yy,m,d,h,i,s，去掉前导0)
		format = fdtHashtableReplace(format,doubleKeyHashtable);
		format = fdtHashtableReplace(format,sigleKeyHashtable);
		
		return format;
	}
	/**
	 * Text too short for the slice yields "0". Single-letter keys are parsed as integers to drop
	 * leading zeros, for example "07" becomes "7", and a non-digit slice throws
	 * NumberFormatException.
	 */
	private void fdtHashtablePut(String datetime, int beginIndex, int endIndex, Hashtable hashtable, String key) {
		String tmp = null;
		if(datetime.length()>=endIndex) {
			tmp = datetime.substring(beginIndex,endIndex);
		}
		if(tmp==null || tmp.equals("")) { tmp = "0"; }
		if(key.length()==1) {
			tmp = String.valueOf(Integer.parseInt(tmp));
		}
		hashtable.put(key,tmp);
	}
	/**
	 * Key order inside one table does not matter, because no two keys in the same table overlap.
	 */
	private String fdtHashtableReplace(String text, Hashtable table) {
		Object key = null;
		if(table!=null && table.size()>0) {
			Enumeration e = table.keys();
			while (e.hasMoreElements()) {
				key = e.nextElement();
				text = Convert.replaceString(text,key.toString(),(String)table.get(key));
			}
			
			return text;
		} else {
			return text;
		}
	}
	
	/**
	 * Looks key up in a format such as "{1,2,3}{a,b,c}", where key "2" gives "b". A key "else"
	 * acts as the fallback, so with "{1,else}{yes,no}" key "5" gives "no". The format must contain
	 * "}{" after its first character, and each key needs a value at the same position.
	 */
	private String formatEnumeration(String key, String format) {
		String keys = null;
		String values = null;
		String returnStr = null;
		boolean haveelse = false;
		boolean get = false;
		if(format==null || format.equals("")) {
			return "&nbsp;";
		}
		
		format = format.trim();
		
		//枚举格式为:{1,2,3,4,5}{val1,val2,val3,val4,val5}
		int intIndex = format.indexOf("}{");
		if(intIndex>0) {
			keys = format.substring(1,intIndex);
			values = format.substring(intIndex+2,format.length()-1);
		}
		
		String[] tmpkey = keys.split(",");
		if(tmpkey!=null && tmpkey.length>0) {
			String[] tmpvalue = values.split(",");
			for(int m=0; m<tmpkey.length; m++) {
				if(tmpkey[m].equals("else")) { haveelse = true; }
				if(tmpvalue!=null && tmpvalue.length>0 && key.equals(tmpkey[m])) {
					get = true;
					returnStr = tmpvalue[m];
					break;
				}
			}
		}
		
		if(!get && haveelse) {
			String[] tmpvalue = values.split(",");
			for(int m=0; m<tmpkey.length; m++) {
				if(tmpkey[m].equals("else")) {
					returnStr = tmpvalue[m];
					break;
				}
			}
		}
		
		// No match and no fallback, or an empty mapped value, both give a non-breaking space.
		if(returnStr==null || returnStr.equals("")) {
			returnStr = "&nbsp;";
		}
		return returnStr;
	}
	
	/**
	 * 实现文本或HTML文本中所有{XXX}的替换
	 * @param str
	 * @param hashtable
	 */
	private String replaceString(String str, Hashtable hashtable) {
		// Replaces every {no} in str with that column's value, URL-encoded as UTF-8. For example,
		// "{3}" with value "a b" becomes "a+b". Each pass works on the previous result, and a
		// failed encoding leaves that key in place.
		String strReturn = str;
		
		Object key = null;
		if(hashtable!=null && hashtable.size()>0) {
			Enumeration e = hashtable.keys();
			while (e.hasMoreElements()) {
				key = e.nextElement();
				try {
					strReturn = Convert.replaceString(str,"{"+key.toString()+"}",URLEncoder.encode((String)hashtable.get(key),"utf-8"));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				str = strReturn;
			}
			return strReturn;
		} else {
			return strReturn;
		}
	}
	
	/**
	 * 生成带链接地址的元素
	 * 生成目标地址标签
	 * 生成JavaScript事件标签
	 * @param hp
	 * @param isView
	 * @param uri
	 * @param target
	 * @param jsOnClickUri
	 * @param value
	 * @return
	 */
	private String getViewFieldPros(HTMLParser hp, int isView, String uri, String target, String jsOnClickUri, String value) {
		// Hidden columns give an empty string, so they only feed placeholders. Visible values
		// become a link when a uri is set, a script anchor when only a click handler is set, and
		// plain text otherwise; a blank value never becomes clickable.
		if(isView==0) {
			if(uri!=null && !uri.equals("") && !value.equals("&nbsp;")) {	//生成带链接地址的元素，并且值有效
				return hp.getHref(uri,target,value,null);
			} else if(jsOnClickUri!=null && !jsOnClickUri.equals("") && !hp.removeHTMLTag(value).equals("&nbsp;")) {	//生成JavaScript事件标签
				return "<A onclick=\"javascript:"+jsOnClickUri+";\" style=\"cursor:pointer\">"+value+"</A>";
			} else {
				return value;
			}
		} else {
			return "";
		}
	}
	
	/**
  * 功能:加入ID标签(如果需要),用来实现列表中同一列中指定元素的调用
  * @param type 9:用span标签包裹并加ID
  * @param value
  * @param htmlID
  * @return
  */
	private String setHtmlID(int type, String value, String htmlID) {
		// Only type 9 wraps the value in an id span; other types, and empty ids, return the value
		// as is.
		if(htmlID==null || htmlID.equals("") || type==0) {
			return value;
		}
		
		String s = null;
		
		switch(type) {
			// 按扭
			case 9:
				s = "<span id=\"" + htmlID + "\">" + value + "</span>";
				break;
			default:
				s = value;
				break;
		}
		
		return s;
	}
	
	/**
	 * The arithmetic markers are worked out first. The results then map to markup: 0, -1 or empty
	 * become a space, 1 becomes disabled, and other results keep only their text. For example,
	 * "[3:-2]" becomes "[([1])]" and then "disabled".
	 */
	private String formatCheckbox(String text, String value) {
		text = mathOperation(text);
		
		text = Convert.replaceString(text,"[is.chkbox.value]",value);
		text = Convert.replaceString(text,"[([0])]","&nbsp;");
		text = Convert.replaceString(text,"[([1])]","disabled");
		text = Convert.replaceString(text,"[1]","disabled");
		text = Convert.replaceString(text,"[([])]","&nbsp;");
		text = Convert.replaceString(text,"[([-1])]","&nbsp;");
		
		text = Convert.replaceString(text,"[([","");
		text = Convert.replaceString(text,"])]","");
		
		return text;
	}
	
	private String mathOperation(String text) {
		// Matches digits, a colon, any single operator character, then digits, for example
		// "[10:%4]".
		String regEx = "(\\[[0-9]+:.[0-9]+\\])";	//查找 [Integer:(+|-|*|/|%)Integer]
		Pattern p = Pattern.compile(regEx,Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(text);
		for (boolean result = m.find(); result; result = m.find()) {
			String tmp1 = "[(["+getMathOperationResult(m.group())+"])]";
			text = Convert.replaceString(text, m.group(), tmp1);
		}
		
		return text;
	}
	
	/**
	 * 功能:实现运算, +  -  *  /  %
	 * 表达式格式如: [1:+2] = 3,
	 * [1:-2]=-1, [1:*2]=2, [1:/2]=0.5,
	 * [1:%2]=50 % (最多2位小数),%号显示
	 * 注意：参数只支持整数
	 * @param expression 原始表达式
	 * @return 处理后返回表达式
	 */
	private String getMathOperationResult(String expression) {
		String result = "0";
		String op = null;
		
		expression = expression.substring(1,expression.length()-1);	//如：[1:+2]，去掉中括号
		String[] tmp = expression.split(":");
		if(tmp!=null && tmp.length>1) {
			int first = 0;
			int second = 0;
			if(tmp[0]!=null) { first = Integer.parseInt(tmp[0]); }
			if(tmp[1]!=null) {
				second = Integer.parseInt(tmp[1].substring(1));
				op = tmp[1].substring(0,1);
			}
			if(op.equals("+")) {
				result = String.valueOf(first+second);
			} else if(op.equals("-")) {
				result = String.valueOf(first-second);
			} else if(op.equals("*")) {
				result = String.valueOf(first*second);
			} else if(op.equals("/")) {
				if(second!=0) {
					result = String.valueOf(round(Double.parseDouble(first+"")/second,2));
				} else {
					result = "0";
				}
			} else if(op.equals("%")) {
				if(second!=0) {
					result = String.valueOf(round(Double.parseDouble(first+"")*100/second,2))+" %"; //保留2位小数
					result = Convert.replaceString(result,".0 %"," %");
				} else {
					result = "0 %";
				}
			}
		} else {
			result = expression;
		}
		return result;
	}
	
	/**
	 * 四舍五入
	 * @param v
	 * @param scale 保留scale位小数
	 * @return
	 */
	private double round(double v, int scale) {
		// Builds the BigDecimal from the decimal text of the double and then rounds half up. For
		// example, 2.345 gives 2.35.
		if (scale < 0) {
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		BigDecimal decimal = new BigDecimal(Double.toString(v));
		BigDecimal one = new BigDecimal("1");
		return decimal.divide(one,scale,BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * The image source is the context path plus the image path stored under the given property
	 * key; an empty id adds no id attribute.
	 */
	private String getImgBtn(String path, ParserProperties pp, String lable, String id) {
		String tmp = "";
		if(id!=null && !id.equals("")) { tmp = " id=\""+id+"\""; }
		return "<IMG src=\""+path+pp.getProperties(lable)+"\" border=\"0\""+tmp+">";
	}
	private String getImgBtn(String path, ParserProperties pp, String lable) {
		return getImgBtn(path,pp,lable,null);
	}
	
	/**
	 * 获取请求地址的参数
	 * @param request
	 * @return
	 */
	private String[][] getListtableGetParams(HttpServletRequest request, String[][] strParams) {
		// Collects every request parameter except currpage and names beginning with "lvtrhidden",
		// so pager links do not carry the old page or row data. Caller pairs, with trimmed names,
		// then override request values of the same name. The output order follows the HashMap, and
		// an empty result returns null.
		Enumeration e = request.getParameterNames();
		ArrayList al = Collections.list(e);
		if(e==null) return null;
		String[][] returnVal = null;
		
		HashMap hashtable = new HashMap();
		String value = null;
		String hashtableKey = null;
		for(int i=0; i<al.size(); i++) {
			hashtableKey = al.get(i).toString();
			// The length test keeps substring from failing on names shorter than ten characters.
			if(!hashtableKey.equals("currpage") && (hashtableKey.length()<10 || (hashtableKey.length()>=10 && !hashtableKey.substring(0,10).equals("lvtrhidden")))) {
				value = Convert.getParameter(request, hashtableKey);
				hashtable.put(hashtableKey,value);
			}
		}
		
		if(strParams!=null && strParams.length>0) {
			for(int n=0; n<strParams.length; n++) {
				hashtable.put(strParams[n][0].trim(),strParams[n][1]);
			}
		}
		
		if(hashtable!=null && hashtable.size()>0) {
			returnVal = new String[hashtable.size()][2];
			Object key = null;
			e = null;
			Set set = hashtable.keySet();
			Iterator it = set.iterator();
			int m = 0;
			while (it.hasNext()) {
				key = it.next();
				returnVal[m][0] = key.toString();
				returnVal[m][1] = (String)hashtable.get(key);
				m++;
			}
			return returnVal;
		} else {
			return returnVal;
		}
	}
	
	/**
	 * 获取不带参数的请求的URI
	 * @param request
	 * @return
	 */
	private String getRequestURI(HttpServletRequest request) {
		// The path without the query string, used as the search form action and the pager base.
		return request.getRequestURI().toString();
	}
	
	/**
	 * 指定宽度的文本
	 * @param val
	 * @param width
	 * @return
	 */
	private String getLimitText(String title, String val, String width) {
		// Removes <br> in any letter case. With a width, the value sits in a single-line span that
		// clips with an ellipsis and shows title as its tooltip.
		if(val!=null && !val.equals("")) {
			val = Convert.replaceStringNoCase(val,"<br>","");	//去掉<br>换行符,注意:由于<BR>的原因，不区分大小写
		}
		if(width==null || width.trim().equals("")) {
			return val;
		} else {	//超出宽度截字显示
			return "<span style=\"overflow:hidden;text-overflow:ellipsis;white-space:nowrap;width:"+width+"\" title=\""+title+"\">"+val+"</span>";
		}
	}

	
	/**
	 * 获取标签空间中没有生成的字段值
	 * 根据表示列表的数字获取TD显示内容对应的ArrayList集合值(型如：123,456,789)
	 * @param no 自定义列表的标示 {1,2,3}
	 * @return return (数组) {123,456,789}
	 */
	public ArrayList getFieldValue(String no) {
		// Returns the displayed values of one column number across the rendered rows, in row
		// order, with the number trimmed before matching. Values are the formatted ones, including
		// a space for blanks. Returns null before any rows were rendered.
		ArrayList returnArraylist = null;
		Enumeration e = null;
		
		Hashtable ht = null;
		ArrayList tmp = getTbFieldValueArrayList();
		Object key = null;
		
		if(tmp==null || tmp.size()==0) { return null; }
		
		returnArraylist = new ArrayList();
		for(int i=0; i<tmp.size(); i++) {
			ht = (Hashtable)tmp.get(i);
			if(ht==null || ht.size()==0) { continue; }
			e = ht.keys();
			while (e.hasMoreElements()) {
				key = e.nextElement();
				if(key.toString().equals(no.trim())){
					returnArraylist.add((String)ht.get(key));
					break;	//跳出While
				}
			}
		}
		return returnArraylist;
	}
	
	/**
	 * 字段属性
	 * @param no 列的号码
	 * @param type 列的表格类型:0:序号 1:checkbox 3:数据库字段 8:默认描述 9:按钮
	 * @param name 对应数据库字段名称
	 * @param viewName 列的显示名称,也就是Label的显示值
	 * @param fieldType 对应数据库字段的数据类型
	 * @param isOrder 图片按钮的类型
	 * @param bindTableField 当前字段绑定字段
	 * @param isView 当前字段是否可见
	 * @param width,height
	 * @param align
	 * @param valueAlign
	 * @param cursor
	 * @param uri
	 * @param uriTarget
	 * @param jsOnClickUri
	 * @param defaultWidth 默认宽度,进行if判断时用到这个
	 * @param defaultDescribe
	 */
	public void setHTMLParams(int no,int type,String name,String viewName,int fieldType,int isOrder,int bindTableField,int isView,String width,String height,String align,String valueAlign,String cursor,String uri,String uriTarget,String jsOnClickUri,int defaultWidth,String defaultDescribe,int sortAble,int visiableAble) {
		// Appends one column definition; the call order sets the column order and the SELECT field
		// order. It needs the request constructor, because otherwise vector is null.
		HTMLEntity tmpHtmlEntity = new HTMLEntity();
		tmpHtmlEntity.setNo(no);
		tmpHtmlEntity.setType(type);
		tmpHtmlEntity.setName(name);
		tmpHtmlEntity.setViewName(viewName);
		tmpHtmlEntity.setFieldType(fieldType);
		tmpHtmlEntity.setIsOrder(isOrder);
		tmpHtmlEntity.setBindTableField(bindTableField);
		tmpHtmlEntity.setIsView(isView);
		tmpHtmlEntity.setWidth(width);
		tmpHtmlEntity.setHeight(height);
		tmpHtmlEntity.setAlign(align);
		tmpHtmlEntity.setValueAlign(valueAlign);
		tmpHtmlEntity.setCursor(cursor);
		tmpHtmlEntity.setUri(uri);
		tmpHtmlEntity.setUriTarget(uriTarget);
		tmpHtmlEntity.setJsOnClickUri(jsOnClickUri);
		tmpHtmlEntity.setDefaultWidth(defaultWidth);
		tmpHtmlEntity.setDefaultDescribe(defaultDescribe);
		tmpHtmlEntity.setSortAble(sortAble);
		tmpHtmlEntity.setVisiableAble(visiableAble);
		vector.add(tmpHtmlEntity);
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getWhere() {
		return where;
	}

	public void setWhere(String where) {
		this.where = where;
	}

	public String getLableRows() {
		return lableRows;
	}

	public void setLableRows(String lableRows) {
		this.lableRows = lableRows;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}
	
	public void setIntLineNum(Pages pg, int intLineNum) {
		// The main listtable can still replace this size from the request, the cookie, the
		// registration check or show-all.
		pg.setIntLineNum(intLineNum);
	}
	
	public boolean getShowAll(){
		return b_showall;
	}
	
	public void setShowAll(boolean showall) {
		// When set, the next listtable call renders every row on one page.
		this.b_showall = showall;
	}
	
	public void setIntWhileNum(Pages pg,int whileNum) {
		pg.setIntWhileNum(whileNum);
	}

	public void setLicenceFlag(Pages pg,boolean flag) {
		pg.setLicenceFlag(flag);
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public String[][] getListValueArray() {
		return listValueArray;
	}

	public void setListValueArray(String[][] listValueArray) {
		this.listValueArray = listValueArray;
	}

	public ArrayList getTbFieldValueArrayList() {
		return tbFieldValueArrayList;
	}

	public void setTbFieldValueArrayList(ArrayList tbFieldValueArrayList) {
		this.tbFieldValueArrayList = tbFieldValueArrayList;
	}
	
	/**
	 * 设置是否启用每页显示条数(_pagenum_)
	 * @param pn
	 */
	public void setPageNum(Pages pg, boolean pn) {
		pg.setPageNum(pn);
	}
	
	/**
	 * 为表格_tr事件(onmouseover,onmouseout,onclick....)和行JS事件添加内容
	 * @param trEvent
	 * @param trJsFunctionName
	 */
	public void setTrAttachEvent(String trEvent, String trJsFunctionName) {
		this.trEvent = trEvent;
		this.trJsFunctionName = trJsFunctionName;
	}
	
	/**
	 * 设置分页COOKIES
	 * @param response 
	 * @param pg 分页业务bean
	 * @param iscookies 是否启用COOKIES
	 * @param cookies_id 每页的ID
	 */
	public void setPageCookies(HttpServletResponse response, Pages pg, boolean iscookies, String cookies_id) {
		// Enables or disables the page-size cookie in pg and keeps the response needed to write
		// it.
		pg.setIscookies(iscookies,cookies_id);
		this.response = response;
	}
	
	/**
	 * 设置标签列的COOKIES
	 * @param cookies_id
	 */
	public void setLabelCookies(String cookies_id) {
		// The id is later written into the page as cookieid in version 1.1.
		this.labelCookidId = Convert.getValue(cookies_id);
	}
}
