package com.ds.taglib.baseclass;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * HTML变理初始化封装类
 * 
 *
 *
 */
public class HTMLParser {
	private String hiddenName = "";
	private String hiddenValue = "";
	private String hiddenValue1 = "";
	private String hiddenValue2 = "";
	private String hiddenValue3 = "";
	private String hiddenValue4 = "";

	/**
	 * 对初始化变量进行初始化处理
	 * @param lable		初始化标签
	 * @param s			初始化值
	 * @return			初始值
	 */
	public String initString(String lable, String s) {
		// Null or empty values drop the attribute entirely instead of writing lable="", so an
		// unset property leaves no trace in the tag.
		if (s != null && !s.equals("")) {
			// The label itself is written unescaped; only the value is escaped.
			return " " + lable + "=\"" + escapeAttribute(s) + "\"";
		} else {
			return "";
		}
	}

	/**
	 * 对属性值中的HTML特殊字符进行转义
	 * @param s			属性值
	 * @return			已转义的属性值
	 */
	private String escapeAttribute(String s) {
		if (s == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			switch (ch) {
			case '&':
				sb.append("&amp;");
				break;
			case '\"':
				sb.append("&quot;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			default:
				sb.append(ch);
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * 开始表格标签
	 * @param tmp		开始表格的属性参数封装类
	 * @return			开始表格的标签
	 */
	public String startTable(Table tmp) {
		StringBuffer sb = new StringBuffer(256);
		sb.append("<table");
		sb.append(initString("id", tmp.getId()));
		sb.append(initString("name", tmp.getName()));
		sb.append(initString("title", tmp.getTitle()));
		sb.append(initString("border", tmp.getBorder()));
		sb.append(initString("cellspacing", tmp.getCellspacing()));
		sb.append(initString("cellpadding", tmp.getCellpadding()));
		sb.append(initString("height", tmp.getHeight()));
		sb.append(initString("width", tmp.getWidth()));
		sb.append(initString("align", tmp.getAlign()));
		sb.append(initString("bgcolor", tmp.getBgcolor()));
		sb.append(initString("background", tmp.getBackground()));
		sb.append(initString("bordercolor", tmp.getBordercolor()));
		sb.append(initString("bordercolordark", tmp.getBordercolordark()));
		sb.append(initString("bordercolorlight", tmp.getBordercolorlight()));
		sb.append(initString("class", tmp.getStyle()));
		sb.append(initString("style", tmp.getHtmlStyle()));
		sb.append(initString("onclick", tmp.getOnclick()));

		sb.append(">" + nl2br());
		return sb.toString();
	}

	/**
	 * 结束表格标签
	 * @return			结束表格的标签
	 */
	public String endTable() {
		return "</table>" + nl2br();
	}

	/**
	 * 开始表格行参数的标签
	 * @param tmp		开始表格行的属性参数封装类
	 * @return			开始表格行的标签
	 */
	public String startTR(TR tmp) {
		StringBuffer sb = new StringBuffer(256);
		sb.append("<tr");
		sb.append(initString("id", tmp.getId()));
		sb.append(initString("name", tmp.getName()));
		sb.append(initString("title", tmp.getTitle()));
		sb.append(initString("height", tmp.getHeight()));
		sb.append(initString("width", tmp.getWidth()));
		sb.append(initString("align", tmp.getAlign()));
		sb.append(initString("valign", tmp.getValign()));
		sb.append(initString("bgcolor", tmp.getBgcolor()));
		sb.append(initString("bordercolor", tmp.getBordercolor()));
		sb.append(initString("bordercolordark", tmp.getBordercolordark()));
		sb.append(initString("bordercolorlight", tmp.getBordercolorlight()));
		sb.append(initString("class", tmp.getStyle()));
		sb.append(initString("style", tmp.getHtmlStyle()));
		sb.append(initString("onclick", tmp.getOnclick()));
		// Adds a custom event attribute named by getEvent(); if the handler is empty nothing is
		// written, but an empty event name with a handler writes a bare ="..." attribute.
		sb.append(initString(tmp.getEvent(), tmp.getJsFunctionName()));

		sb.append(">" + nl2br());
		return sb.toString();
	}

	/**
	 * 结束表格行标签
	 * @return			结束表格行的标签
	 */
	public String endTR() {
		return "</tr>" + nl2br();
	}

	/**
	 * 开始表格列参数的标签
	 * @param tmp		开始表格列的属性参数封装类
	 * @return			开始表格列的标签
	 */
	public String startTD(TD tmp) {
		StringBuffer sb = new StringBuffer(256);
		sb.append("<td");
		sb.append(initString("id", tmp.getId()));
		sb.append(initString("name", tmp.getName()));
		sb.append(initString("title", tmp.getTitle()));
		sb.append(initString("height", tmp.getHeight()));
		sb.append(initString("width", tmp.getWidth()));
		sb.append(initString("align", tmp.getAlign()));
		sb.append(initString("valign", tmp.getValign()));
		sb.append(initString("bgcolor", tmp.getBgcolor()));
		sb.append(initString("background", tmp.getBackground()));
		sb.append(initString("bordercolor", tmp.getBordercolor()));
		sb.append(initString("bordercolordark", tmp.getBordercolordark()));
		sb.append(initString("bordercolorlight", tmp.getBordercolorlight()));
		sb.append(initString("class", tmp.getStyle()));
		sb.append(initString("style", tmp.getHtmlStyle()));
		sb.append(initString("colspan", tmp.getColspan()));
		sb.append(initString("rowspan", tmp.getRowspan()));
		sb.append(initString("onclick", tmp.getOnclick()));
		sb.append(initString(tmp.getEvent(), tmp.getJsFunctionName()));
		sb.append(">" + nl2br());
		return sb.toString();
	}

	/**
	 * 结束表格列标签
	 * @return			结束表格列的标签
	 */
	public String endTD() {
		return "</td>" + nl2br();
	}

	/**
	 * 开始Form参数的标签
	 * @param tmp		开始FORM的属性参数封装类
	 * @return			开始FORM的标签
	 */
	public String startForm(Form tmp) {
		StringBuffer sb = new StringBuffer(256);
		sb.append("<form");
		sb.append(initString("name", tmp.getName()));
		sb.append(initString("method", tmp.getMethod()));
		sb.append(initString("action", tmp.getAction()));
		sb.append(initString("enctype", tmp.getEnctype()));
		sb.append(initString("onsubmit", tmp.getOnsubmit()));
		sb.append(">" + nl2br());
		return sb.toString();
	}

	/**
	 * 结束Form标签
	 * @return			结束FORM的标签
	 */
	public String endForm() {
		return "</form>" + nl2br();
	}

	/**
	 * 返回回车符值
	 * @return			回车符值
	 */
	public String nl2br() {
		return "\n";
	}

	/**
	 * 返回制表符值
	 * @return			制表符值
	 */
	public String nl2tab() {
		return "\t";
	}

	/**
	 * 开始表格
	 * @param pp		初始化表格参数封装类
	 * @param tb		表格参数封装类
	 * @return			开始表格标签
	 */
	public String startTable(ParserProperties pp, Table tb) {
		tb.setBorder(pp.getProperties("main.tb.border"));
		tb.setCellspacing(pp.getProperties("main.tb.cellspacing"));
		tb.setCellpadding(pp.getProperties("main.tb.cellpadding"));
		tb.setWidth(pp.getProperties("main.tb.width"));
		tb.setHeight(pp.getProperties("main.tb.height"));
		tb.setAlign(pp.getProperties("main.tb.align"));
		tb.setBgcolor(pp.getProperties("main.tb.bgcolor"));
		return startTable(tb);
	}

	/**
	 * 开始表格
	 * @param pp		初始化表格参数封装类
	 * @param style		表格样式
	 * @return			开始表格标签
	 */
	public String startTable(ParserProperties pp, String style) {
		Table tb = new Table();
		// When a style is given, the main.tb.* defaults are skipped and only a class attribute is
		// written.
		if (style != null) {
			tb.setStyle(style);
			return startTable(tb);
		} else {
			return startTable(pp, tb);
		}
	}

	/**
	 * 开始Form
	 * @param pp		初始化表格参数封装类
	 * @param form	FORM参数封装类
	 * @return		开始FORM标签
	 */
	public String startForm(ParserProperties pp, Form form) {
		form.setAction(pp.getProperties("form.action"));
		form.setEnctype(pp.getProperties("form.enctype"));
		form.setMethod(pp.getProperties("form.method"));
		form.setName(pp.getProperties("form.name"));
		form.setOnsubmit(pp.getProperties("form.onsubmit"));
		return startForm(form);
	}

	/**
	 * 从配置文件读取开始自定义FORM标签
	 * @param actionfile 	FORM的action
	 * @param pp			初始化表格参数封装类
	 * @return				开始自定义FORM标签
	 */
	public String startQueForm(String actionfile, ParserProperties pp) {
		Form form = new Form();
		// An empty or null action falls back to queform.action; the other form attributes always
		// come from queform.* properties.
		if (actionfile == null || actionfile.equals("")) {
			form.setAction(pp.getProperties("queform.action"));
		} else {
			form.setAction(actionfile);
		}
		form.setEnctype(pp.getProperties("queform.enctype"));
		form.setMethod(pp.getProperties("queform.method"));
		form.setName(pp.getProperties("queform.name"));
		form.setOnsubmit(pp.getProperties("queform.onsubmit"));
		return startForm(form);
	}

	/**
	 * 从配置文件读取开始自定义FORM标签
	 * @param pp			初始化表格参数封装类
	 * @return				开始自定义FORM标签
	 */
	public String startQueForm(ParserProperties pp) {
		return startQueForm(null, pp);
	}

	/**
	 * 画线条
	 * @param height			线条高度
	 * @param bgcolor			线条色彩
	 * @return				线条显示标签
	 */
	public String getLineTD(String height, String bgcolor) {
		StringBuffer sb = new StringBuffer(256);
		Table tb = new Table();
		TR tr = new TR();
		TD td = new TD();
		td.setHeight(height);
		td.setBgcolor(bgcolor);
		sb.append(this.startTable(tb));
		sb.append(this.startTR(tr));
		sb.append(this.startTD(td));
		sb.append(this.endTD());
		sb.append(this.endTR());
		sb.append(this.endTable());
		return sb.toString();
	}

	/**
	 * 修改页面表头显示
	 * @param pp			初始化表格参数封装类
	 * @param style			显示样式
	 * @param value			显示值
	 * @return				修改页面表头显示标签
	 */
	public String getLableTD(ParserProperties pp, String style, String value) {
		TR tr = new TR();
		TD td = new TD();
		StringBuffer sb = new StringBuffer(256);
		tr.setHeight(pp.getProperties("lable.tr.height"));
		tr.setBgcolor(pp.getProperties("lable.tr.bgcolor"));
		tr.setAlign(pp.getProperties("lable.tr.align"));

		sb.append(this.startTable(pp, style));
		sb.append(this.startTR(tr));
		sb.append(this.startTD(td));
		// value is inserted as raw HTML without escaping, so callers must escape text themselves.
		sb.append(value);
		sb.append(this.endTD());
		sb.append(this.endTR());
		sb.append(this.endTable());
		return sb.toString();
	}

	/**
	 * 隐藏域初始化连接
	 * @return				隐藏域连接标签
	 */
	public String getInputHidden() {
		StringBuffer sb = new StringBuffer(256);
		sb.append("<input type=\"hidden\"");
		sb.append(this.initString("name", this.getHiddenName()));
		sb.append(this.initString("value", this.getHiddenValue()));
		// value1 to value4 are non-standard attributes on the input; each is written only when it
		// is non-empty.
		sb.append(this.initString("value1", this.getHiddenValue1()));
		sb.append(this.initString("value2", this.getHiddenValue2()));
		sb.append(this.initString("value3", this.getHiddenValue3()));
		sb.append(this.initString("value4", this.getHiddenValue4()));

		sb.append(">" + nl2br());
		return sb.toString();
	}

	/**
	 * 表单元素初始化
	 * @param type			元素类别
	 * @param name			元素名称
	 * @param value			元素值
	 * @param onclick		点击事件
	 * @param onmouseover	鼠标移动至元素事件
	 * @param onmouseout	鼠标离开元素事件
	 * @param style			样式
	 * @param title			显示信息
	 * @param disabled		是否不可用
	 * @return				表单元素显示标签
	 */
	public String getFormElements(String type, String name, String value,
			String onclick, String onmouseover, String onmouseout,
			String style, String title, String disabled) {
		String strReturn = null;
		// Returns null, not "", when type is missing, so callers that concatenate the result will
		// get "null".
		if (type == null || type.equals("")) {
			return null;
		}
		strReturn = "<input type=\"" + escapeAttribute(type) + "\"";
		strReturn += this.initString("name", name);
		strReturn += this.initString("value", value);
		strReturn += this.initString("onclick", onclick);
		strReturn += this.initString("onmouseover", onmouseover);
		strReturn += this.initString("onmouseout", onmouseout);
		strReturn += this.initString("class", style);
		strReturn += this.initString("title", title);
		// disabled
		if (disabled != null && !disabled.equals("")) {
			// disabled is written verbatim as a bare attribute, e.g. "disabled" gives <input ...
			// disabled>.
			strReturn += " " + disabled;
		}

		strReturn += ">";
		return strReturn;
	}

	/**
	 * 表单元素初始化
	 * @param type			元素类别
	 * @param name			元素名称
	 * @param value			元素值
	 * @param onclick		点击事件
	 * @param onmouseover	鼠标移动至元素事件
	 * @param onmouseout	鼠标离开元素事件
	 * @param style			样式
	 * @param title			显示信息
	 * @return				表单元素显示标签
	 */
	public String getFormElements(String type, String name, String value,
			String onclick, String onmouseover, String onmouseout,
			String style, String title) {
		return getFormElements(type, name, value, onclick, onmouseover,
				onmouseout, style, title, null);
	}

	/**
	 * URL地址连接
	 * @param filename		url地址
	 * @param target		要批开新地址点目标定
	 * @param value			显示值
	 * @param title			显示title
	 * @return				url地址连接显示标签
	 */
	public String getHref(String filename, String target, String value,
			String title) {
		StringBuffer sb = new StringBuffer(256);
		sb.append("<a href=\"" + escapeAttribute(filename) + "\"");
		sb.append(this.initString("target", target));
		sb.append(this.initString("title", title));
		// The link text is inserted raw, like value in getLableTD.
		sb.append(">" + value + "</a>");
		return sb.toString();
	}

	/**
	 * 获得列表上的隐藏域
	 * @param name		名称
	 * @param value		值
	 * @param value1		预留值1
	 * @param value2		预留值2
	 * @param value3		预留值3
	 * @param strHidden	预留值
	 * @return			列表上的隐藏域初始化标签
	 */
	public String getListTbHdn(String name, String value, String value1,
			String value2, String value3, String strHidden) {
		String strReturn = null;
		if (name == null || name.equals("")) {
			return null;
		}
		strReturn = "<input type=\"hidden\" name=\"" + escapeAttribute(name) + "\"";
		strReturn += this.initString("value", value);
		strReturn += this.initString("value1", value1);
		strReturn += this.initString("value2", value2);
		strReturn += this.initString("value3", value3);

		// strHidden is appended as-is before '>', so it must begin with a space and hold complete
		// attributes.
		if (strHidden != null && !strHidden.equals("")) {
			strReturn += strHidden;
		}

		strReturn += ">" + nl2br();
		return strReturn;
	}

	/**
	 * 获得列表上的显示域
	 * @param onclick		点击事件
	 * @param onmouseover	鼠标移至显示域
	 * @param onmouseout		鼠标移开显示域
	 * @param style			样式
	 * @param title			显示title
	 * @return				列表上的显示域初始化标签
	 */
	public String getListTbSpan(String onclick, String onmouseover,
			String onmouseout, String style, String title) {
		String strReturn = null;

		strReturn = "<span";

		strReturn += this.initString("class", style);
		strReturn += this.initString("onclick", onclick);
		strReturn += this.initString("onmouseover", onmouseover);
		strReturn += this.initString("onmouseout", onmouseout);

		strReturn += this.initString("title", title);

		strReturn += "></span>";
		return strReturn;
	}

	/**
	 * 获得列表上的显示域
	 * @param onclick		点击事件
	 * @param onmouseover	鼠标移至显示域
	 * @param onmouseout		鼠标移开显示域
	 * @param style			样式
	 * @param title			显示title
	 * @param name			显示值
	 * @return				列表上的显示域标签
	 */
	public String getListTbSpan(String onclick, String onmouseover,
			String onmouseout, String style, String title, String name) {
		String strReturn = null;

		strReturn = "<span";

		strReturn += this.initString("class", style);
		strReturn += this.initString("onclick", onclick);
		strReturn += this.initString("onmouseover", onmouseover);
		strReturn += this.initString("onmouseout", onmouseout);

		strReturn += this.initString("title", title);

		strReturn += ">" + name + "</span>";
		return strReturn;
	}

	/**
	 * 获得列表上的显示域
	 * @param onclick		点击事件
	 * @param onmouseover	鼠标移至显示域
	 * @param onmouseout		鼠标移开显示域
	 * @param style			样式
	 * @param title			显示title
	 * @param name			显示值
	 * @return				列表上的显示域标签
	 */
	public String getListTbLi(String onclick, String onmouseover,
			String onmouseout, String style, String title, String name) {
		String strReturn = null;
		strReturn = "<li";
		strReturn += this.initString("class", style);
		strReturn += this.initString("onclick", onclick);
		strReturn += this.initString("onmouseover", onmouseover);
		strReturn += this.initString("onmouseout", onmouseout);
		strReturn += this.initString("title", title);
		// Each item is followed by an empty separator li with class btn-split-li, so n buttons
		// give 2n li elements.
		strReturn += ">" + name + "</li><li class=\"btn-split-li\"></li>";
		return strReturn;
	}

	/**
	 * 去掉HTML标签
	 * @param tmp			要进行过滤的文本
	 * @return				已去掉HTML标签的文字
	 */
	public String removeHTMLTag(String tmp) {
		if (tmp == null) {
			return "";
		}

		// 定义HTML标签的正则表达式
		String regEx = "<[^>]+>|</[^>]|[\f\n\r\t]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(tmp);
		return m.replaceAll(""); // 过滤html标签

	}

	/**
	 * 去掉A标签
	 * @param tmp			要进行过滤的文本
	 * @return				已去掉A标签的文字
	 */
	public String removeATag(String tmp) {
		if (tmp == null) {
			return "";
		}

		// 定义A标签的正则表达式
		String regEx = "<a[^>]+>|</a>";
		// Case-insensitive, so <A HREF=...> is removed too; only the tags go, and the link text
		// stays.
		Pattern p = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(tmp);
		return m.replaceAll(""); // 过滤a标签
	}

	/**
	 * 对文本中的HTML特殊字符进行转义
	 * @param text		要进行转换的文本
	 * @return			已转换后的文字
	 */
	public String replaceHTMLcode(String text) {
		StringBuffer StrUrl = new StringBuffer(512);
		// Unlike escapeAttribute, this also escapes the single quote as &apos;.
		if (text == null || text.equals("")) {
			return "";
		} else {
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				switch (ch) {
				case '>':
					StrUrl.append("&gt;");
					break;
				case '<':
					StrUrl.append("&lt;");
					break;
				case '&':
					StrUrl.append("&amp;");
					break;
				case '\"':
					StrUrl.append("&quot;");
					break;
				case '\'':
					StrUrl.append("&apos;");
					break;
				default:
					StrUrl.append(text.charAt(i));
					break;
				}
			}
			return StrUrl.toString();
		}
	}

	/**
	 * 获得隐藏域名
	 * @return			the hiddenName
	 */
	public String getHiddenName() {
		return hiddenName;
	}

	/**
	 * 初始化隐藏域名
	 * @param hiddenName			       the hiddenName to set
	 */
	public void setHiddenName(String hiddenName) {
		this.hiddenName = hiddenName;
	}

	/**
	 * 获得隐藏域值1
	 * @return			the hiddenValue
	 */
	public String getHiddenValue() {
		return hiddenValue;
	}

	/**
	 * 初始化隐藏域值1
	 * @param hiddenValue			       the hiddenValue to set
	 */
	public void setHiddenValue(String hiddenValue) {
		this.hiddenValue = hiddenValue;
	}

	/**
	 * 获得隐藏域值2
	 * @return			the hiddenValue1
	 */
	public String getHiddenValue1() {
		return hiddenValue1;
	}

	/**
	 * 初始化隐藏域值2
	 * @param hiddenValue1			       the hiddenValue1 to set
	 */
	public void setHiddenValue1(String hiddenValue1) {
		this.hiddenValue1 = hiddenValue1;
	}

	/**
	 * 获得隐藏域值3
	 * @return			the hiddenValue2
	 */
	public String getHiddenValue2() {
		return hiddenValue2;
	}

	/**
	 * 初始化隐藏域值3
	 * @param hiddenValue2			       the hiddenValue2 to set
	 */
	public void setHiddenValue2(String hiddenValue2) {
		this.hiddenValue2 = hiddenValue2;
	}

	/**
	 * 获得隐藏域值4
	 * @return			the hiddenValue3
	 */
	public String getHiddenValue3() {
		return hiddenValue3;
	}

	/**
	 * 初始化隐藏域值4
	 * @param hiddenValue3			       the hiddenValue3 to set
	 */
	public void setHiddenValue3(String hiddenValue3) {
		this.hiddenValue3 = hiddenValue3;
	}

	/**
	 * 获得隐藏域值5
	 * @return			the hiddenValue4
	 */
	public String getHiddenValue4() {
		return hiddenValue4;
	}

	/**
	 * 初始化隐藏域值5
	 * @param hiddenValue4			       the hiddenValue4 to set
	 */
	public void setHiddenValue4(String hiddenValue4) {
		this.hiddenValue4 = hiddenValue4;
	}

}
