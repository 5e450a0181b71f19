/*
 * Builds the HTML pager shown under a list, from a total record count, a page size, a current page
 * and an optional window of page numbers. A caller sets these values through the setters and then
 * calls showPages. showPages works out the page count, clamps the stored current page and writes
 * two posting forms. The first shows the totals and, if enabled, a page-size select from
 * getPageNum. The second holds the hidden parameters, the page links or previous/next buttons and
 * a box for jumping to a page. Labels come from the "is.page.word*" properties, and the markup
 * calls the JavaScript functions goPage, checkCurrpage and setPageNum.
 */
package com.ds.taglib.pager;

import com.ds.common.util.Convert;
import com.ds.taglib.baseclass.ParserProperties;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds state that can change: showPages writes the clamped page back into currpage, so a second
 * call sees the adjusted value.
 */
public class Pages{
	
	private int currpage = 1;		//当前页
	private int intTotalNum = 0;	//总记录数
	private int intLineNum = 0;	    //每页记录数
	/**
	 * Upper bound that setIntLineNum applies to the page size.
	 */
	private int intMaxLineNum = 800;	//最大每页记录数
	/**
	 * Zero makes showPages draw previous/next buttons; any other value is the width of the window
	 * of numbered links.
	 */
	private int intWhileNum = 0;	//显示页码数
	private String strParam = "";			//要传递的参数
	private String strBtnClass = "";		//按扭样式
	private String strInpClass = "";		//文本框样式
	/**
	 * When true, numbered links above page 2 inside the window show the alert text instead of
	 * calling goPage.
	 */
	private boolean licenceFlag = false;	//是否需要验证
	private String alert = "软件没有注册或已经过期，请联系开发商！";
	/**
	 * Turns on the page-size select and the stripping of the hidden "_pagenum_" field in the first
	 * form.
	 */
	private boolean isPageNum = false;
    /**
     * Stored and returned through setIscookies and getIscookies only; showPages does not read
     * these two fields.
     */
    private boolean iscookies = false;
    private String  cookies_pageid = "";
	
	/**
	 * 构造函数
	 * @param pp	
	 */
	public Pages(ParserProperties pp){
		// With a null pp, the page size and window width stay 0.
		if (pp != null){
			this.setIntLineNum(Convert.getStringValueInt(pp.getProperties("pager.linenum")));	//每页显示数
			this.setIntWhileNum(Convert.getStringValueInt(pp.getProperties("pager.whilepage")));//显示页数
		}
	}
	
	/**
	 * 显示页
	 * @param pp
	 * @return
	 */
	public String showPages(ParserProperties pp){
		// A null action is written as an empty action attribute, so browsers post the form back to
		// the current page's URL.
		return showPages(pp,null);
	}
	
	
	/**
	 * 显示页
	 * @param pp
	 * @param action
	 * @return
	 */
	public String showPages(ParserProperties pp,String action){
		StringBuffer sb = new StringBuffer(512);
		int tn = this.getIntTotalNum();		//总记录数
		int ln = this.getIntLineNum();		//每页记录数
		int wn = this.getIntWhileNum();		//显示页数
		// The constructor sets 0 when "pager.linenum" does not parse to a positive value; the
		// page size then falls back to 15, as in ListTableTag. Example: 25 records at 10 per page
		// gives 25/10+1 = 3 pages.
		if (ln <= 0){
			ln = 15;
		}
		// With zero records pc ends as 0: 0/15+1 = 1, then 0%15 == 0 resets it to 0, and the clamp
		// below then sets currpage to 0.
		int pc = (tn / ln) + 1;				//总页数
		if (tn % ln == 0){					//记录刚好填满页面的情况
			pc = tn / ln;
		}
		int offset = 0;						//跳过前几条记录
		// A page of 0 counts as the first visit. Below 0 is raised to 1, and above pc is lowered
		// to pc. Example: page 9 with 3 pages at 10 per page becomes 3, offset 20. offset is used
		// here only to pick the button layout.
		if (this.currpage == 0){			//第一次访问
			this.currpage = 1;
			offset = 0;
		}else{
			if (this.currpage <= 0){
				this.currpage = 1;
			}
			if (this.currpage > pc){
				this.currpage = pc;
			}
			offset = ln  * (this.currpage - 1);
		}
		
		if (action == null){
			action = "";
		}
		// action goes inside single-quoted attributes, so escaping the apostrophe matters as much
		// as the other characters.
		action = escapeAttr(action);
		
		//输出处理
		sb.append("<table width=100% border=0 cellspacing=0 cellpadding=0>");
		sb.append("<tr><td>");
		sb.append(nl2br());
		sb.append("<table border=0 cellspacing=0 cellpadding=0>");
		sb.append(nl2br());
		sb.append("<form method=post name='_pageForm_'");
		sb.append(" action='" + action + "'>");
		sb.append(nl2br());
		sb.append("<tr><td>");
		sb.append(pp.getProperties("is.page.word1") + tn + pp.getProperties("is.page.word2"));
		sb.append(pp.getProperties("is.page.word3") + pc + pp.getProperties("is.page.word4"));
		if(isPageNum())
        {
		  // Removes the hidden "_pagenum_" field in the exact form setStrParam(String[][]) writes
		  // it, value of 1 to 4 digits, case-insensitive. This leaves the select as the only
		  // "_pagenum_" in this form. The second form still gets strParam unchanged.
		  String tmpHidden = strParam;
          String regEx="<input type=\"hidden\" name=\"_pagenum_\" value=\"[0-9]{1,4}\">";
          Pattern p = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
          Matcher m = p.matcher(tmpHidden);
          tmpHidden = m.replaceAll("");
          sb.append(tmpHidden);
          sb.append("</td><td>");
          // The current page size is passed as the value to preselect. getPageNum returns ""
          // when "page.nums" is unset.
          sb.append(getPageNum(pp, ln));
          sb.append("</td><td>"+pp.getProperties("is.page.word12")+"/"+pp.getProperties("is.page.word4")+"");
        }
        sb.append("</td><td>");
		sb.append(pp.getProperties("is.page.word5") + currpage + pp.getProperties("is.page.word6"));
		
		sb.append("</td></tr></form></table>");
		sb.append(nl2br());
		sb.append("</td><td>");
		sb.append(nl2br());
		sb.append("<table width=100% border=0 cellspacing=0 cellpadding=0>");
		sb.append(nl2br());
		sb.append("<form method=post name='pageForm' action='" + action + "' onsubmit='return checkCurrpage();'>");
		sb.append(nl2br());
		// The String overload of setStrParam stores its markup unescaped, and it is written here
		// as is.
		sb.append(strParam);
		
		// Example with wn=5: preNum=3 and nextNum=2. At page 6 of 20 the window is 4..8 with the
		// current page third. At page 2 it starts at 1 and runs to 5. At page 19 it ends at 20 and
		// starts at 16.
		if (wn != 0){//动态显示
			int preNum = wn / 2 + 1;//前几页
			int nextNum = wn - preNum;//后几页
			int startPage = 0;//显示开始页
			int endPage = 0;//显示结束页
			
			String tmp = "";
			//上一页前是否不足
			if (this.currpage-preNum+1 < 1 ){
				startPage = 1;
				// If fewer than wn pages exist, the window stops at pc. Example: 5 pages with wn=5
				// gives 1+5 > 5, so endPage = 5.
				endPage = startPage + wn <= pc ? startPage+wn-1 : pc;
			}else if(this.currpage+nextNum > pc){//下一页是否溢出
				endPage = pc;
				startPage = pc-wn+1 > 0 ? pc-wn+1 : 1;
			}else{
				startPage = this.currpage-preNum+1;
				endPage = this.currpage+nextNum;
			}
			if (startPage > 1){//第一页
				tmp += "<a href="; 
				tmp += "\"Javascript:goPage(1);\">1</a>";
				tmp += "&nbsp;&nbsp;...&nbsp;&nbsp;";
			}
			sb.append("<td align=\"right\">" + tmp);
			for (int i=startPage;i<=endPage;i++){
				if (i == this.currpage){
					// The current page is an anchor without href, styled by the page_currpage
					// class.
					sb.append("<a class=\"page_currpage\">[ " + i + " ]</a>");
					sb.append("&nbsp;&nbsp;" );
				}else{
					String tmpJS = "goPage(" + i + ")";
					// Applies only inside this loop; the page-1 and last-page shortcuts keep
					// calling goPage.
					if (isLicenceFlag() && i > 2){
						tmpJS = "alert('" + this.alert + "')";
					}
					sb.append("<a href=");
					sb.append("\"Javascript:" + tmpJS + ";\">" + i + "</a>");
					sb.append("&nbsp;&nbsp;" );
				}
			}
			tmp = "";
			if (endPage < pc){//当前页显示的是否超过最大页数
				tmp += "...&nbsp;&nbsp;";
				tmp += "<a href="; 
				tmp += "\"Javascript:goPage(" + pc + ");\">" + pc + "</a>";
			}
			
			sb.append(tmp + "</td>");
		}else{
			// offset 0 means page 1. One page shows two empty cells, and page 1 of several shows
			// only next (word7). The last of several shows only previous (word8). A middle page
			// shows both, with fixed labels instead of the properties. When no case matches, as
			// with zero records and a negative offset, no button cells are written.
			if (offset == 0 && this.currpage == pc){//在第一页
				sb.append("<td>&nbsp;</td>");
				sb.append("<td>&nbsp;</td>");
			}else if(offset == 0 && this.currpage < pc){
				sb.append("<td>&nbsp;</td>");
				sb.append("<td><input type=\"submit\" value=\"" 
						+ pp.getProperties("is.page.word7") + "\"" 
						+ " onclick=\"goPage(" + (this.currpage + 1) + ");\""
						+ getClass(this.strBtnClass) 
						+ "></td>");
			}else if (offset > 0 && this.currpage == pc){
				sb.append("<td><input type=\"submit\" value=\"" 
						+ pp.getProperties("is.page.word8") + "\""
						+ " onclick=\"goPage(" + (this.currpage - 1) + ");\""
						+ getClass(this.strBtnClass) 
						+ "></td>");
				sb.append("<td>&nbsp;</td>");
			}else if(offset > 0 && this.currpage < pc){
				sb.append("<td><input type=\"submit\" value=\""
						+ "上一页" + "\""
						+ " onclick=\"goPage(" + (this.currpage -1) + ");\""
						+ getClass(this.strBtnClass)
						+ "></td>");
				sb.append("<td><input type=\"submit\" value=\""
						+ "下一页" + "\""
						+ " onclick=\"goPage(" + (this.currpage +1) + ");\""
						+ getClass(this.strBtnClass) 
						+ "></td>");
			}
		}
		
		sb.append("<td align=\"right\">");
		sb.append("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">");
		sb.append("<tr>");
		sb.append("<td>" + pp.getProperties("is.page.word9") + "</td>");
		// size is the digit count of the current page and maxlength that of pc. The box defaults
		// to the next page, or the current one on the last page. Example: page 9 of 12 gives size
		// 1, maxlength 2, value 10.
		sb.append("<td><input type=\"text\" name=\"currpage\" size=\"" 
				+ String.valueOf(this.currpage).length() + "\""
				+ " maxlength=\"" + String.valueOf(pc).length() + "\"" 
				+ " value=\"" 
				+ (currpage < pc ?  String.valueOf(currpage+1) : String.valueOf(currpage)) + "\""
				+ getClass(pp.getProperties("list.page.inp.class"))
				+ "></td>");
		sb.append("<td>" + pp.getProperties("is.page.word10") +"</td>");
		sb.append("<td><input type=\"submit\" value=\"" 
				+ pp.getProperties("is.page.word11") + "\"" 
				+ getClass(pp.getProperties("list.page.btn.class")) 
				+ " onClick=\"return(checkCurrpage())\">");
		sb.append(nl2br());
		
		sb.append("</td></tr></table>");
		sb.append(nl2br());
		sb.append("</td></tr></form></table>");
		sb.append(nl2br());
		sb.append("</td></tr></table>");
		
		return sb.toString();
	}
	
	/**
	 * Returns an unquoted class attribute with a leading space, or "" for null or empty input.
	 */
	private String getClass(String className){
		if (className == null || className.equals("")){
			return "";
		}
		return " class=" + className;
	}
	/**
	 * 取得当前页数
	 * @return int
	 */
	public int getCurrpage() {
		return currpage;
	}
	/**
	 * 设置当前页数
	 * @param currpage 
	 */
	public void setCurrpage(int currpage) {
		this.currpage = currpage;
	}
	
	/**
	 * 取得每页显示条数
	 * @return int
	 */
	public int getIntLineNum() {
		return intLineNum;
	}
	
	/**
	 * 设置每页显示条数
	 * @param intLineNum 
	 */
	public void setIntLineNum(int intLineNum) {
		// Only an upper cap. Zero or negative values are stored as given, and showPages then uses
		// 15.
		if (intLineNum > this.intMaxLineNum){
			intLineNum = this.intMaxLineNum;
		}
		this.intLineNum = intLineNum;
	}
	
	/**
	 * 取得总记录数
	 * @return int
	 */
	public int getIntTotalNum() {
		return this.intTotalNum;
	}
	
	/**
	 * 设置总记录数
	 * @param intTotalNum 
	 */
	public void setIntTotalNum(int intTotalNum) {
		this.intTotalNum = intTotalNum;
	}
	
	/**
	 * 取得显示的页码数
	 * @return int
	 */
	public int getIntWhileNum() {
		return intWhileNum;
	}
	
	/**
	 * 设置显示的页码数
	 * @param intWhileNum 
	 */
	public void setIntWhileNum(int intWhileNum) {
		this.intWhileNum = intWhileNum;
	}
	
	/**
	 * 取得要传递的参数（隐藏域字符串）
	 * @return String
	 */
	public String getStrParam() {
		return strParam;
	}
	
	/**
	 * 将参数数组转换为隐藏域字符串
	 * @param aryParam 
	 */
	public void setStrParam(String[][] aryParam) {
		// Each row needs a non-null name in [0] and a non-null value in [1], or it is skipped.
		// Both are escaped and each field ends with a newline. A null or empty array gives "", and
		// any call replaces the earlier value.
		String str = "";
		String tmpval = "";
		if (aryParam != null && aryParam.length > 0){
			for (int i=0;i<aryParam.length;i++){
				if ((aryParam[i][0] != null) && (aryParam[i][1] != null)){
					tmpval = (aryParam[i][1] != null) ? aryParam[i][1] : "";
					str += "<input type=\"hidden\" name=\"" 
						+ escapeAttr(aryParam[i][0]) 
						+ "\" value=\"" 
						+ escapeAttr(tmpval)
						+ "\">" + nl2br();
				}
			}
		}
		this.strParam = str;
	}
	
	public void setStrParam(String strParam) {
		this.strParam = strParam;
	}
	
	/**
	 * 取得按扭样式
	 * @return String
	 */
	public String getStrBtnClass() {
		return strBtnClass;
	}
	
	/**
	 * 设置按扭样式
	 * @param strBtnClass 
	 */
	public void setStrBtnClass(String strBtnClass) {
		this.strBtnClass = strBtnClass;
	}
	
	/**
	 * 取得文本框样式
	 * @return String
	 */
	public String getStrInpClass() {
		return strInpClass;
	}
	
	/**
	 * 设置文本框样式
	 * @param strInpClass 
	 */
	public void setStrInpClass(String strInpClass) {
		this.strInpClass = strInpClass;
	}
	
	/**
	 * 是否需要显示注册提示
	 * @return boolean
	 */
	public boolean isLicenceFlag() {
		return licenceFlag;
	}
	
	/**
	 * 设置是否需要显示注册提示
	 * @param licenceFlag
	 */
	public void setLicenceFlag(boolean licenceFlag) {
		this.licenceFlag = licenceFlag;
	}
	
	/**
	 * Builds the page-size select from the comma-separated "page.nums" property and marks the
	 * option equal to _pagenum as selected. It returns "" when the property is empty.
	 */
	public String getPageNum(ParserProperties pp , int _pagenum){
    	StringBuffer sb = new StringBuffer(128);
    	String pagenums = pp.getProperties("page.nums");
    	if (pagenums == null || pagenums.equals("")){
    		return "";
    	}
		sb.append(nl2br());
		sb.append("<div class=\"slt_div\">");
		sb.append("<select name=\"_pagenum_\" class=\"slt_page\"");
		sb.append(" onChange=\"setPageNum();\">");
    	// The pattern also removes spaces around commas. Example: "10, 20,30" gives options 10, 20
    	// and 30, and with _pagenum 20 the second is selected.
    	String[] ary = pagenums.trim().split("\\s*,\\s*");
    	if (ary != null && ary.length > 0){
    		String tmp = "";
    		for (int i=0;i<ary.length;i++){
    			tmp = "";
    			// Empty entries, such as the one between two adjacent commas, are not compared. A
    			// non-numeric entry throws NumberFormatException.
    			if (!(ary[i].equals("")) && _pagenum == Integer.parseInt(ary[i]))
    				tmp = " selected";
    			sb.append("<option value=\"" + ary[i] + "\"" + tmp + ">" 
    					+ ary[i] 
    					+ "</option>");
    		}
    	}
    	sb.append( "</select></div>");
    	sb.append(nl2br());
    	
		return sb.toString();
    }

	public boolean isPageNum() {
		return isPageNum;
	}

	public void setPageNum(boolean isPageNum) {
		this.isPageNum = isPageNum;
	}
	
    /**
     * Returns a plain newline to break up the generated markup; it adds no HTML break tag.
     */
    private String nl2br(){
  	  return "\n";
    }

    /**
     * Replaces the five characters that end or open HTML attributes and tags. Example: a&'b
     * becomes a&amp;&#39;b, and null becomes "".
     */
    private String escapeAttr(String s){
    	if (s == null){
    		return "";
    	}
    	StringBuffer out = new StringBuffer(s.length() + 16);
    	for (int i = 0; i < s.length(); i++){
    		char c = s.charAt(i);
    		switch (c){
    			case '&': out.append("&amp;"); break;
    			case '<': out.append("&lt;"); break;
    			case '>': out.append("&gt;"); break;
    			case '"': out.append("&quot;"); break;
    			case '\'': out.append("&#39;"); break;
    			default: out.append(c);
    		}
    	}
    	return out.toString();
    }
    /**
	 * 是否保存页码
	 * @return boolean
	 */
	public boolean getIscookies() {
		return iscookies;
	}
	
	/***
	 * 取得页码保存id
	 * 
	 * @return String
	 */
	public String getCookies_pageid() {
		return cookies_pageid;
	}
	
	/**
	 * 设置是否保存页码与Cookies id
	 * @param iscookies
	 * @param cookies_pageid
	 */
	public void setIscookies(boolean iscookies,String cookies_pageid) {
		this.iscookies = iscookies;
		this.cookies_pageid = cookies_pageid;
	}
}
