package com.ds.taglib.listview;

import com.ds.taglib.baseclass.HTMLParser;
import com.ds.taglib.baseclass.ListTableTag;
import com.ds.taglib.baseclass.ParserProperties;
import com.ds.taglib.pager.Pages;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * <p>
 * 此类开放所有给用户接口供客户使用.
 * </p>
 */
public class ListTable {

	/**
	 * These keys name the JSON properties read by setHTMLParams(String); renaming one changes the
	 * accepted input format.
	 */
	public static String COL_NUMBER = "colNumber";
	public static String COL_TYPE = "colType";
	public static String FIELD_NAME = "fieldName";
	public static String VIEW_NAME = "viewName";
	public static String FIELD_TYPE = "fieldType";
	public static String IS_ORDER = "isOrder";
	public static String BIND_FIELD = "bindField";
	public static String IS_VIEW = "isView";
	public static String COL_WIDTH = "colWidth";
	public static String COL_HEIGHT = "colHeight";
	public static String COL_ALIGN = "colAlign";
	public static String COL_VALIGN = "colValign";
	public static String COL_CURSOR = "colCursor";
	public static String LINK_URI = "linkUri";
	public static String LINK_TARGET = "linkTarget";
	public static String LINK_CLICK = "linkClick";
	public static String LIMIT_WIDTH = "limitWidth";
	public static String OTHER = "other";
	public static String COL_SORT_ABLE = "colSortAble";
	public static String COL_VISIABLE_ABLE = "colVisiableAble";

	private HTMLParser hp = null; // 表格构造类
	private Pages pg = null;
	private ParserProperties pp = null; // 参数属性
	private ListTableTag ltt = null;

	/**
	 * A null request builds a tag without request data and leaves pg null, so paging and cookie
	 * methods that pass pg receive null.
	 */
	public ListTable(HttpServletRequest request) {
		hp = new HTMLParser();
		pp = ParserProperties.getInstance();
		if (request == null) {
			ltt = new ListTableTag();
		} else {
			pg = new Pages(pp);
			ltt = new ListTableTag(request);
		}
		// Runs for both constructor paths, so the version is always taken from the shared
		// properties instance.
		ltt.setVersion(pp);
	}

	/**
	 * 返回统计表格的样式和脚本(超级版).
	 *
	 *
	 * @return java.lang.String
	 * @param flag
	 *            boolean
	 */
	public String getListTableCssJs(boolean flag) {
		return ltt.getListTableCssJs(hp.nl2br(), flag);
	}

	/**
	 * 返回统计表格的样式和脚本(超级版).
	 *
	 *
	 * @return java.lang.String
	 */
	public String getListTableCssJs() {
		return ltt.getListTableCssJs(hp.nl2br(), true);
	}

	/**
	 * 返回操作表格的样式CSS和脚本
	 *
	 * @return java.lang.String
	 */
	public String getOprCssJs() {
		return ltt.getOprCssJs(hp.nl2br(), true);
	}

	/**
	 * 开始表格
	 *
	 * @param style
	 *            java.lang.String 样式
	 * @return java.lang.String
	 */
	public String startTable(String style) {
		return ltt.startTable(hp, pp, style);
	}

	/**
	 * 结束表格
	 *
	 *
	 * @return java.lang.String
	 */
	public String endTable() {
		return ltt.endTable(hp);
	}

	/**
	 * 开始表单
	 *
	 *
	 * @return java.lang.String
	 */
	public String startForm() {
		return ltt.startForm(hp, pp);
	}

	/**
	 * 结束表单
	 *
	 *
	 * @return java.lang.String
	 */
	public String endForm() {
		return ltt.endForm(hp);
	}

	/**
	 * 获取表单名称.
	 *
	 *
	 * @return java.lang.String
	 */
	public String getListFormName() {
		return ltt.getListFormName(pp);
	}

	/**
	 * 开始查询表单
	 *
	 *
	 * @return java.lang.String
	 * @param url
	 *            java.lang.String
	 */
	public String startQueForm(String url) {
		return ltt.startQueForm(hp, pp, url);
	}

	/**
	 * 开始查询表单
	 *
	 *
	 * @return java.lang.String
	 */
	public String startQueForm() {
		return ltt.startQueForm(hp, pp, null);
	}

	/**
	 * 分割线
	 *
	 * @param String high 表格高度
	 * @param String bgcolor 背景颜色
	 * @return String
	 */
	public String getLineTD(String high, String bgcolor) {
		return ltt.getLineTD(hp, high, bgcolor);
	}

	/**
	 * 标签描述
	 *
	 * @param String style 样式
	 * @param String value 标签描述
	 * @return String
	 */
	public String getLableTD(String style, String value) {
		return ltt.getLableTD(hp, pp, style, value);
	}

	/**
	 * 分页(页面中使用)
	 *
	 * @param String strAction 页面传向后台执行的文件
	 * @param int intTotalNum 总记录数
	 * @param int intLineNum 每页记录数
	 * @param int curr 当前页
	 * @param String style 样式
	 * @param String hiddens 提交时隐藏域值
	 * @return String
	 */
	public String getPages(String strAction, int intTotalNum, int intLineNum,
			int curr, String style, String hiddens) {
		return ltt.getPages(strAction, hp, pp, pg, intTotalNum, intLineNum,
				curr, style, hiddens);
	}

	/**
	 * 查询表格标题
	 *
	 * @param String title 标题
	 * @return String
	 */
	public String getTitleTable(String title) {
		return ltt.getTitleTable(hp, pp, title);
	}

	/**
	 * 添加批量操作按钮
	 *
	 * @param String name 按钮名称
	 * @param String value 按钮值
	 * @param String style 页面样式(可用空)
	 * @param String onclick 事件调用命令
	 * @param String onmouseover 鼠标移过时事件
	 * @param String onmouseout 鼠标移开时事件
	 * @param String title 按钮标题
	 * @return String
	 */
	public String getBatchButton(String name, String value, String style,
			String onclick, String onmouseover, String onmouseout, String title) {
		return ltt.getBatchButton(hp, pp, name, value, style, onclick,
				onmouseover, onmouseout, title);
	}

	/**
	 * 添加图片按钮
	 *
	 * @param String onclick 事件调用命令
	 * @param String onmouseover 鼠标移过时事件
	 * @param String onmouseout 鼠标移开时事件
	 * @param String style 页面样式(可用空)
	 * @param String title 按钮标题
	 * @param String label 标签(可用空)
	 * @param String name 按钮名称
	 * @return String
	 */
	public String getImageButton(String onclick, String onmouseover,
			String onmouseout, String style, String title, String label,
			String name) {
		return ltt.getImageButton(hp, pp, onclick, onmouseover, onmouseout,
				style, title, label, name);
	}

	/**
	 * 添加按钮<li></li>
	 *
	 * @return String
	 */
	public String getLiButton() {
		return ltt.getLiButton();
	}

	/**
	 * 添加按钮<li><br />
	 *
	 * @return String
	 */
	public String getParLiStartButton(String name) {
		return ltt.getParLiStartButton(name);
	}

	/**
	 * 添加按钮</li>
	 *
	 * @return String
	 */
	public String getParLiEndButton() {
		return ltt.getParLiEndButton();
	}

	/**
	 * 添加子按钮
	 *
	 * @param onclick
	 *            String 事件调用命令
	 * @param onmouseover
	 *            String 鼠标移过时事件
	 * @param onmouseout
	 *            String 鼠标移开时事件
	 * @param style
	 *            String 页面样式(可用空)
	 * @param title
	 *            String 按钮标题
	 * @param label
	 *            String 标签(可用空)
	 * @param name
	 *            String 按钮名称
	 * @return String
	 */
	public String getSubLiButton(String onclick, String onmouseover,
			String onmouseout, String style, String title, String label,
			String name) {
		return ltt.getSubLiButton(hp, pp, onclick, onmouseover, onmouseout,
				style, title, label, name);
	}

	/**
	 * 设定表格数据的参数
	 *
	 * @param int no 字段列序号
	 * @param int type 字段列数据类型
	 * @param String fieldname 数据库字段名称
	 * @param String viewname 准备显示的字段名称
	 * @param int htmltype 准备显示的字段类型
	 * @param int isorder 是否需要根据此字段来排序
	 * @param int bindtablefield 自绑定表字段
	 * @param int isview 是否可查看该字段属性
	 * @param String width 列宽
	 * @param String height 列高
	 * @param String align 列对齐
	 * @param String valalign 值对齐
	 * @param String cursor 列样式
	 * @param String uri 转到路径
	 * @param String uritarget 转到方式
	 * @param String onclickuri 转到点击调用命令
	 * @param int limitwidth 限制宽度
	 * @param String other 其它
	 * @param int sortable 是否可点击排序
	 * @param int visibale 是否可点击显示该列
	 * @return void
	 */
	public void setHTMLParams(int no, int type, String fieldname,
			String viewname, int htmltype, int isorder, int bindtablefield,
			int isview, String width, String height, String align,
			String valalign, String cursor, String uri, String uritarget,
			String onclickuri, int limitwidth, String other, int sortable,
			int visibale) {

		ltt.setHTMLParams(no, type, fieldname, viewname, htmltype, isorder,
				bindtablefield, isview, width, height, align, valalign, cursor,
				uri, uritarget, onclickuri, limitwidth, other, sortable, visibale);
	}

	/**
	 * 设定表格数据的参数
	 *
	 * @param int no 字段列序号
	 * @param int type 字段列数据类型
	 * @param String fieldname 数据库字段名称
	 * @param String viewname 准备显示的字段名称
	 * @param int htmltype 准备显示的字段类型
	 * @param int isorder 是否需要根据此字段来排序
	 * @param int bindtablefield 自绑定表字段
	 * @param int isview 是否可查看该字段属性
	 * @param String width 列宽
	 * @param String height 列高
	 * @param String align 列对齐
	 * @param String valalign 值对齐
	 * @param String cursor 列样式
	 * @param String uri 转到路径
	 * @param String uritarget 转到方式
	 * @param String onclickuri 转到点击调用命令
	 * @param int limitwidth 限制宽度
	 * @param String other 其它
	 *
	 * @return void
	 */
	public void setHTMLParams(int no, int type, String fieldname,
			String viewname, int htmltype, int isorder, int bindtablefield,
			int isview, String width, String height, String align,
			String valalign, String cursor, String uri, String uritarget,
			String onclickuri, int limitwidth, String other) {

		// This overload and the shorter ones fill sortable with 0 and visible with 1 by default.
		ltt.setHTMLParams(no, type, fieldname, viewname, htmltype, isorder,
				bindtablefield, isview, width, height, align, valalign, cursor,
				uri, uritarget, onclickuri, limitwidth, other, 0, 1);
	}

	/**
	 * 设定表格数据的参数
	 *
	 * @param int no 字段列序号
	 * @param int type 字段列数据类型
	 * @param String fieldname 数据库字段名称
	 * @param String viewname 准备显示的字段名称
	 * @param int htmltype 准备显示的字段类型
	 * @param int isorder 是否需要根据此字段来排序
	 * @param int bindtablefield 自绑定表字段
	 * @param int isview 是否可查看该字段属性
	 * @param String width 列宽
	 * @param String height 列高
	 * @param String align 列对齐
	 * @param String cursor 列样式
	 * @param String uri 转到路径
	 * @param String uritarget 转到方式
	 * @param String onclickuri 转到点击调用命令
	 * @param int limitwidth 限制宽度
	 * @param String other 其它
	 *
	 * @return void
	 */
	public void setHTMLParams(int no, int type, String fieldname,
			String viewname, int htmltype, int isorder, int bindtablefield,
			int isview, String width, String height, String align,
			String cursor, String uri, String uritarget, String onclickuri,
			int limitwidth, String other) {

		// This overload takes no value alignment, so null is passed in that position.
		ltt.setHTMLParams(no, type, fieldname, viewname, htmltype, isorder,
				bindtablefield, isview, width, height, align, null, cursor, uri,
				uritarget, onclickuri, limitwidth, other, 0, 1);
	}

	/**
	 * 设定表格数据的参数
	 *
	 * @param int no 字段列序号
	 * @param int type 字段列数据类型
	 * @param String fieldname 数据库字段名称
	 * @param String viewname 准备显示的字段名称
	 * @param int htmltype 准备显示的字段类型
	 * @param int isorder 是否需要根据此字段来排序
	 * @param int bindtablefield 自绑定表字段
	 * @param int isview 是否可查看该字段属性
	 * @param String width 列宽
	 * @param String height 列高
	 * @param String align 列对齐
	 * @param String cursor 列样式
	 * @param String uri 转到路径
	 * @param String uritarget 转到方式
	 * @param String onclickuri 转到点击调用命令
	 * @param int limitwidth 限制宽度
	 * @param String other 其它
	 * @param sortable
	 *            int 是否可点击排序
	 * @return void
	 */
	public void setHTMLParams(int no, int type, String fieldname,
			String viewname, int htmltype, int isorder, int bindtablefield,
			int isview, String width, String height, String align,
			String cursor, String uri, String uritarget, String onclickuri,
			int limitwidth, String other, int sortable) {

		ltt.setHTMLParams(no, type, fieldname, viewname, htmltype, isorder,
				bindtablefield, isview, width, height, align, null, cursor, uri,
				uritarget, onclickuri, limitwidth, other, sortable, 1);
	}

	/**
	 * 设定表格数据的参数
	 *
	 * @param str
	 *            String json属性(不含外层大括号)
	 */
	public void setHTMLParams(String str) {
		// Takes the properties without their outer braces and adds them here, e.g. "colNumber:1"
		// becomes "{colNumber:1}".
		str = "{" + str + "}";
		int no = 0;
		int type = 0;
		String fieldname = null;
		String viewname = null;
		int htmltype = 0;
		int isorder = 0;
		int bindtablefield = 0;
		int isview = 0;
		String width = null;
		String height = null;
		String align = null;
		String valalign = null;
		String cursor = null;
		String uri = null;
		String uritarget = null;
		String onclickuri = null;
		int limitwidth = 0;
		String other = null;
		int sortable = 0;
		// Visible defaults to 1, while all other numbers default to 0 and strings to null.
		int visibale = 1;

		// Unparsable input throws from this call, before any field is read.
		JSONObject jo = JSONObject.fromObject(str);
		// Each lookup is guarded on its own, so a missing or wrongly typed key keeps its default
		// without affecting the other keys.
		try {
			no = jo.getInt(COL_NUMBER);
		} catch (Exception e) {
		}
		try {
			type = jo.getInt(COL_TYPE);
		} catch (Exception e) {
		}
		try {
			fieldname = jo.getString(FIELD_NAME);
		} catch (Exception e) {
		}
		try {
			viewname = jo.getString(VIEW_NAME);
		} catch (Exception e) {
		}
		try {
			htmltype = jo.getInt(FIELD_TYPE);
		} catch (Exception e) {
		}
		try {
			isorder = jo.getInt(IS_ORDER);
		} catch (Exception e) {
		}
		try {
			bindtablefield = jo.getInt(BIND_FIELD);
		} catch (Exception e) {
		}
		try {
			isview = jo.getInt(IS_VIEW);
		} catch (Exception e) {
		}
		try {
			width = jo.getString(COL_WIDTH);
		} catch (Exception e) {
		}
		try {
			height = jo.getString(COL_HEIGHT);
		} catch (Exception e) {
		}
		try {
			align = jo.getString(COL_ALIGN);
		} catch (Exception e) {
		}
		try {
			valalign = jo.getString(COL_VALIGN);
		} catch (Exception e) {
		}
		try {
			cursor = jo.getString(COL_CURSOR);
		} catch (Exception e) {
		}
		try {
			uri = jo.getString(LINK_URI);
		} catch (Exception e) {
		}
		try {
			uritarget = jo.getString(LINK_TARGET);
		} catch (Exception e) {
		}
		try {
			onclickuri = jo.getString(LINK_CLICK);
		} catch (Exception e) {
		}
		try {
			limitwidth = jo.getInt(LIMIT_WIDTH);
		} catch (Exception e) {
		}
		try {
			other = jo.getString(OTHER);
		} catch (Exception e) {
		}
		try {
			sortable = jo.getInt(COL_SORT_ABLE);
		} catch (Exception e) {
		}
		try {
			visibale = jo.getInt(COL_VISIABLE_ABLE);
		} catch (Exception e) {
		}

		ltt.setHTMLParams(no, type, fieldname, viewname, htmltype, isorder,
				bindtablefield, isview, width, height, align, valalign, cursor,
				uri, uritarget, onclickuri, limitwidth, other, sortable, visibale);
	}

	/**
	 * 设定表格数据的参数
	 *
	 * @param arry
	 *            String[][] 键值对
	 */
	public void setHTMLParams(String[][] arry) {
		// Each inner array must hold at least two entries, key then value; a later duplicate key
		// replaces an earlier one.
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < arry.length; i++) {
			map.put(arry[i][0], arry[i][1]);
		}
		// A map serialises as an array with one object, e.g. [{"colNumber":"1"}], matching the
		// string form the next overload expects.
		JSONArray jo = JSONArray.fromObject(map);
		String json = jo.toString();
		// strip the surrounding "[{" and "}]"
		json = json.substring(2, json.length() - 2);
		this.setHTMLParams(json);
	}

	/**
	 * 根据字段设置展现的基本信息
	 *
	 *
	 * @return void
	 * @param no
	 *            int
	 * @param fieldtype
	 *            int
	 * @param onclickuri
	 *            java.lang.String
	 * @param other
	 *            java.lang.String
	 */
	public void setHTMLParams(int no, int fieldtype, String onclickuri,
			String other) {
		// Sets a width of "20", leaves field and view names null, and passes onclickuri and other
		// through.
		ltt.setHTMLParams(no, fieldtype, null, null, 0, 0, 0, 0, "20", null,
				null, null, null, null, null, onclickuri, 0, other, 0, 1);
	}

	/**
	 * 根据字段设置展现的基本信息
	 *
	 *
	 * @return void
	 * @param no
	 *            int
	 * @param fieldtype
	 *            int
	 * @param other
	 *            java.lang.String
	 */
	public void setHTMLParams(int no, int fieldtype, String other) {

		setHTMLParams(no, fieldtype, null, other);

	}

	/**
	 * 根据字段设置展现的基本信息
	 *
	 *
	 * @return void
	 * @param no
	 *            int
	 * @param fieldtype
	 *            int
	 */
	public void setHTMLParams(int no, int fieldtype) {
		setHTMLParams(no, fieldtype, null, null);

	}

	/**
	 * 从set方法设置表格属性
	 *
	 * @param no
	 *            int 顺序
	 * @param viewname
	 *            java.lang.String 字段名称
	 * @param width
	 *            java.lang.String 字段宽度
	 * @param fontalign
	 *            java.lang.String 列对齐
	 * @param valalign
	 *            java.lang.String 值对齐
	 * @param other
	 *            java.lang.String 预留字段
	 *
	 * @return void
	 */
	public void setHTMLParams(int no, String viewname, String width,
			String fontalign, String valalign, String other) {
		// Fixes the column type at 8 and leaves field name, link and click settings null.
		ltt.setHTMLParams(no, 8, null, viewname, 0, 0, 0, 0, width, null,
				fontalign, valalign, null, null, null, null, 0, other, 0, 1);
	}

	/**
	 *          设定表格图片或连接参数
	 *          
	 * @param no
	 *            int 第几列
	 * @param fieldtype
	 *            int 字段类型
	 * @param viewname
	 *            java.lang.String 显示的列
	 * @param uri
	 *            java.lang.String 连接的路径
	 * @param uritarget
	 *            java.lang.String 方式
	 * @param onclickuri
	 *            java.lang.String 事件调用命令
	 * @param fontalign
	 *            java.lang.String 列对齐
	 * @param imgalign
	 *            java.lang.String 值对齐
	 * 
	 * @return void
	 */
	public void setHTMLParams(int no, int fieldtype, String viewname,
			String uri, String uritarget, String onclickuri, String fontalign,
			String imgalign) {
		// 判断向大类传导运算结果
		ltt.setHTMLParams(no, ltt.getInt(fieldtype, 0, 1), null, viewname,
				ltt.getInt(fieldtype, 1, 2), ltt.getInt(fieldtype, 2, 3), 0, 0,
				null, null, fontalign, imgalign, null, uri, uritarget,
				onclickuri, 0, null, 0, 1);
	}

	/**
	 * 从set方法设置表格属性(图片或连接属性)
	 *
	 * @param no
	 *            int 第几列
	 * @param fieldtype
	 *            int 字段类型
	 * @param viewname
	 *            java.lang.String 显示的列
	 * @param uri
	 *            java.lang.String 连接的路径
	 * @param uritarget
	 *            java.lang.String 方式
	 * @param onclickuri
	 *            java.lang.String 事件调用命令
	 *
	 * @return void
	 */
	public void setHTMLParams(int no, int fieldtype, String viewname,
			String uri, String uritarget, String onclickuri) {
		setHTMLParams(no, fieldtype, viewname, uri, uritarget, onclickuri, null,
				null);
	}

	/**
	 * 从set方法设置表格属性(下拉框属性)
	 *
	 * @param no
	 *            int 第几列
	 * @param viewname
	 *            java.lang.String 显示的字段
	 * @param onclickuri
	 *            java.lang.String 参数表名(下拉框)
	 * @param width
	 *            java.lang.String 文本字段宽度
	 * @param cursor
	 *            java.lang.String 显示的样子(下拉框)
	 *
	 * @return void
	 */
	public void setHTMLParams(int no, String viewname, String onclickuri,
			String width, String cursor) {
		// Fixes the column type at 9 and the display type at 3; the cursor value is passed in the
		// "other" position.
		ltt.setHTMLParams(no, 9, null, viewname, 3, 0, 0, 0, width, null, null,
				null, null, null, null, onclickuri, 0, cursor, 0, 1);
	}

	/**
	 * 从set方法设置表格属性(图片或连接属性)
	 *
	 * @param no
	 *            int 第几列
	 * @param fieldtype
	 *            int 字段类型
	 * @param fieldname
	 *            java.lang.String 原字段名
	 * @param viewname
	 *            java.lang.String 显示的列
	 * @param bindtablefield
	 *            int 自绑定表字段
	 * @param isview
	 *            int 是否可查看该字段属性
	 * @param uri
	 *            java.lang.String 连接的路径
	 * @param uritarget
	 *            java.lang.String 方式
	 * @param onclickuri
	 *            java.lang.String 事件调用命令
	 * @param limitwidth
	 *            int 限制宽度
	 * @param other
	 *            java.lang.String 另设标签
	 *
	 * @return void
	 */
	public void setHTMLParams(int no, int fieldtype, String fieldname,
			String viewname, int bindtablefield, int isview, String uri,
			String uritarget, String onclickuri, int limitwidth, String other) {
		// 判断向大类传导运算结果
		ltt.setHTMLParams(no, ltt.getInt(fieldtype, 0, 1), fieldname, viewname,
				ltt.getInt(fieldtype, 1, 2), 0, bindtablefield, isview, null, null,
				null, null, null, uri, uritarget, onclickuri, limitwidth, other,
				0, 1);
	}

	/**
	 * 从set方法设置表格属性(图片或连接属性)
	 *
	 * @param no
	 *            int 第几列
	 * @param fieldtype
	 *            int 字段类型
	 * @param fieldname
	 *            java.lang.String 原字段名
	 * @param viewname
	 *            java.lang.String 显示的列
	 * @param bindtablefield
	 *            int 自绑定表字段
	 * @param isview
	 *            int 是否可查看该字段属性
	 * @param uri
	 *            java.lang.String 连接的路径
	 * @param uritarget
	 *            java.lang.String 方式
	 *
	 * @return void
	 */
	public void setHTMLParams(int no, int fieldtype, String fieldname,
			String viewname, int bindtablefield, int isview, String uri,
			String uritarget) {
		setHTMLParams(no, fieldtype, fieldname, viewname, bindtablefield, isview,
				uri, uritarget, null, 0, null);
	}

	/**
	 * 从set方法设置表格属性(设置原字段名和显示字段名)
	 *
	 * @param fieldname
	 *            String[] 原字段名
	 * @param viewname
	 *            String[] 预显示的字段名
	 *
	 * @return void
	 */
	public void setHTMLParams(String[] fieldname, String[] viewname) {
		// viewname must have at least as many entries as fieldname, or the loop throws
		// ArrayIndexOutOfBoundsException.
		if (fieldname == null || viewname == null || fieldname.length <= 0)
			return;
		for (int i = 0; i < fieldname.length; i++) {
			int bindtablefield = 0;
			int isview = 0;

			String vn = viewname[i];

			// A blank display name sets isview to 1, the flag this overload gives to unnamed
			// fields.
			if (vn == null || vn.trim().equals("")) { // 没有显示名时isview设为1
				isview = 1;
			}

			// Only the first two fields are bound, to 1 and 2; all later fields get 0.
			if (i == 0) { // 第1,2字段分别绑定为id/title
				bindtablefield = 1;
			} else if (i == 1) {
				bindtablefield = 2;
			}

			// Column numbers start at 1, so fieldname[0] becomes column 1.
			ltt.setHTMLParams(i + 1, 3, fieldname[i], vn, 2, 0, bindtablefield,
					isview, null, null, null, null, null, null, null, null, 0,
					null, 0, 1);
		}
	}

	/**
	 * 获取表格
	 *
	 * @param request
	 *            HttpServletRequest 获取request对象
	 * @param dbName
	 *            String 数据库名称
	 * @param strTitle
	 *            String 表格标题
	 * @param optionbtn
	 *            String 批量操作按钮
	 * @param queform
	 *            String 查询表单
	 * @param queformdet
	 *            String 查询表单明细
	 * @param strParams
	 *            String[][] 参数
	 * @param height
	 *            String 需要设置的列表高度
	 * @param flag
	 *            boolean
	 * @return String
	 */
	public String listtable(HttpServletRequest request, String dbName,
			String strTitle, String optionbtn, String queform,
			String queformdet, String[][] strParams, String height,
			boolean flag) {

		return ltt.listtable(request, hp, pp, pg, dbName, strTitle, optionbtn,
				queform, queformdet, strParams, height, flag);
	}

	/**
	 * 获取表格
	 *
	 * @param request
	 *            HttpServletRequest 获取request对象
	 * @param dbName
	 *            String 数据库名称
	 * @param strTitle
	 *            String 表格标题
	 * @param optionbtn
	 *            String 批量操作按钮
	 * @param queform
	 *            String 查询表单
	 * @param queformdet
	 *            String 查询表单明细
	 * @param strParams
	 *            String[][] 参数
	 * @param height
	 *            String 需要设置的列表高度
	 * @param flag
	 *            boolean
	 * @param queformdefault
	 *            String 默认查询表单
	 * @return String
	 */
	public String listtable(HttpServletRequest request, String dbName,
			String strTitle, String optionbtn, String queform,
			String queformdet, String[][] strParams, String height,
			boolean flag, String queformdefault) {

		return ltt.listtable(request, hp, pp, pg, dbName, strTitle, optionbtn,
				queform, queformdet, strParams, height, flag, queformdefault);
	}

	/**
	 * 获取表格
	 *
	 * @param request
	 *            HttpServletRequest 获取request对象
	 * @param dbName
	 *            String 数据库名称
	 * @param strTitle
	 *            String 表格标题
	 * @param optionbtn
	 *            String 批量操作按钮
	 * @param queform
	 *            String 查询表单
	 * @param queformdet
	 *            String 查询表单明细
	 * @param strParams
	 *            String[][] 参数
	 * @param height
	 *            String 需要设置的列表高度
	 * @return String
	 */
	public String listtable(HttpServletRequest request, String dbName,
			String strTitle, String optionbtn, String queform,
			String queformdet, String[][] strParams, String height) {
		// Passes true for flag.
		return listtable(request, dbName, strTitle, optionbtn, queform,
				queformdet, strParams, height, true);
	}

	/**
	 * 获取表格
	 *
	 * @param request
	 *            HttpServletRequest 获取request对象
	 * @param dbName
	 *            String 数据库名称
	 * @param strTitle
	 *            String 表格标题
	 * @param optionbtn
	 *            String 批量操作按钮
	 * @param queform
	 *            String 查询表单
	 * @param queformdet
	 *            String 查询表单明细
	 * @param strParams
	 *            String[][] 参数
	 * @param height
	 *            String 需要设置的列表高度
	 * @param queformdefault
	 *            String 默认查询表单
	 * @return String
	 */
	public String listtable(HttpServletRequest request, String dbName,
			String strTitle, String optionbtn, String queform,
			String queformdet, String[][] strParams, String height,
			String queformdefault) {
		// Passes true for flag and hands the default query form through.
		return listtable(request, dbName, strTitle, optionbtn, queform,
				queformdet, strParams, height, true, queformdefault);
	}

	/**
	 * 可获取多表头
	 *
	 * @param request
	 *            javax.servlet.http.HttpServletRequest 获取request对象
	 * @param labletitle
	 *            String[][] 表头参数矩阵
	 * @param labelvalue
	 *            String[][] 数据值矩阵
	 * @param strTitle
	 *            String 表格标题
	 * @param optionbtn
	 *            String 批量操作按钮
	 * @param queform
	 *            String 查询表单
	 * @param queformdet
	 *            String 查询表单明细
	 * @param isform
	 *            boolean 是否为表单
	 * @return String
	 */
	public String listtable(HttpServletRequest request, String[][] labletitle,
			String[][] labelvalue, String strTitle, String optionbtn,
			String queform, String queformdet, boolean isform) {

		return ltt.listtable(request, hp, pp, labletitle, labelvalue, strTitle,
				optionbtn, queform, queformdet, isform);
	}

	// 解析列表使用的属性
	/**
	 * （非公共开放数据...）
	 * 设置表名
	 *
	 * @param tableName
	 *            java.lang.String 表名
	 * @return void
	 */
	public void setTableName(String tableName) {
		ltt.setTableName(tableName);
	}

	/**
	 * 设定默认查询条件
	 *
	 * @param where
	 *            String
	 *
	 * @return void
	 */
	public void setWhere(String where) {
		ltt.setWhere(where);
	}

	/**
	 * （非公共开放数据...）
	 * 设置排序
	 *
	 * @param orderby
	 *            java.lang.String
	 * @return void
	 */
	public void setOrderBy(String orderby) {
		ltt.setOrderBy(orderby);
	}

	/**
	 * （非公共开放数据...）
	 * 设置是否显示全部数据
	 *
	 * @param showall
	 *            boolean
	 * @return void
	 */
	public void setShowAll(boolean showall) {
		ltt.setShowAll(showall);
	}

	/**
	 * 获取Sql语句
	 *
	 * @return String
	 */
	public String getSql() {
		return ltt.getSql();
	}

	/**
	 * （非公共开放数据...）
	 * 设置Sql语句
	 *
	 * @param sql
	 *            java.lang.String
	 * @return void
	 */
	public void setSql(String sql) {
		ltt.setSql(sql);
	}

	/**
	 * （非公共开放数据...）
	 *
	 * @param flag
	 *            boolean
	 *
	 */
	public void setLicenceFlag(boolean flag) {
		// The paging settings below go to pg, which is null when this object was built without a
		// request.
		ltt.setLicenceFlag(pg, flag);
	}

	/**
	 * 在分页时设定每页数据的大小
	 *
	 * @param intLineNum
	 *            int
	 * @return void
	 */
	public void setIntLineNum(int intLineNum) {
		ltt.setIntLineNum(pg, intLineNum);
	}

	/**
	 * 设置页码显示方式
	 *
	 * @param pagenum
	 *            boolean
	 */
	public void setPageNum(boolean pagenum) {
		ltt.setPageNum(pg, pagenum);
	}

	/**
	 * （非公共开放数据...）
	 * 设置分页的带数
	 *
	 * @param whileNum
	 *            int
	 * @return void
	 */
	public void setIntWhileNum(int whileNum) {
		ltt.setIntWhileNum(pg, whileNum);
	}

	// 返回带列表值得二位数组给其他方法
	/**
	 * （非公共开放数据...）
	 *
	 * @return String[][]
	 */
	public String[][] getListValueArray() {
		return ltt.getListValueArray();
	}

	/**
	 * （非公共开放数据...）
	 *
	 * @param listValueArray
	 *            java.lang.String[][]
	 * @return void
	 */
	public void setListValueArray(String[][] listValueArray) {
		ltt.setListValueArray(listValueArray);
	}

	/**
	 * （非公共开放数据...）
	 * 设置tbFieldValueArrayList表字段数组数据
	 *
	 * @param tbFieldValueArrayList
	 *            java.util.ArrayList
	 * @return void
	 */
	public void setTbFieldValueArrayList(ArrayList tbFieldValueArrayList) {
		ltt.setTbFieldValueArrayList(tbFieldValueArrayList);
	}

	/**
	 * （非公共开放数据...）
	 * 获取tbFieldValueArrayList表字段数组数据
	 *
	 * @param no
	 *            String
	 * @return java.util.ArrayList
	 */
	public ArrayList getFieldValue(String no) {
		return ltt.getFieldValue(no);
	}

	/**
	 * 设置Cookies
	 *
	 * @param response
	 *            javax.servlet.http.HttpServletResponse
	 * @param flag
	 *            boolean
	 * @param cookies_name
	 *            String
	 * @return void
	 */
	public void setPageCookies(HttpServletResponse response, boolean flag,
			String cookies_name) {
		ltt.setPageCookies(response, pg, flag, cookies_name);
	}

	/**
	 * 设置Labels
	 *
	 * @param labels
	 *            String
	 * @return void
	 */
	public void setLabelCookies(String labels) {
		ltt.setLabelCookies(labels);
	}

	/**
	 * 设定表格数据的参数
	 *
	 * @param no
	 *            int
	 * @param type
	 *            int
	 * @param String
	 *            viewname 显示的列
	 * @param width
	 *            java.lang.String
	 * @param align
	 *            java.lang.String
	 * @return void
	 */
	public void setHTMLParams(int no, int type, String viewname, String width,
			String align) {
		ltt.setHTMLParams(no, type, null, viewname, 0, 0, 0, 0, width, null,
				align, null, null, null, null, null, 0, null, 0, 1);
	}

	/**
	 * 设置TR 的事件
	 *
	 * @param type
	 *            String 事件名称
	 * @param call
	 *            String 调用函数名称
	 */
	public void setTrAttachEvent(String type, String call) {
		ltt.setTrAttachEvent(type, call);
	}
}
