package com.ds.taglib.baseclass;

/**
 * 
 * table实体类
 * 
 *
 *
 */
public class HTMLEntity {
	/**
	 * Plain holder for one list column's settings; all String setters except setUriTarget turn
	 * null into "", but fields left unset stay null.
	 */
	private int no = 0;				// 序号
	/**
	 * Defaults: type 3 and fieldType 2; the codes are not interpreted in this class.
	 */
	private int type = 3;			// 字段类型
	private String name = null;		// 字段名
	private int fieldType = 2;		// 字段数据类型
	private String viewName = null;	// 字段显示名,如"序号"名,在列表上直接显示
	private String width = null;	// 字段显示时所占宽度,与表格标签属性width含义一致,ie默认为px,需要百分比时就在数字后加%
	private String height = null;	// 字段显示时所占高度,与样式标签属性height含义一致,ie默认为px,需要百分比时就在数字后加%
	private String align = null;	// 字段显示时是用来表示在表格内此标签对齐方式(left,center,right)
	private String valueAlign = null;	// 字段显示时是用来表示在表格内的值对齐方式(left,center,right)
	private String cursor = null;		// 字段显示时是用来表示在表格内值的鼠标样式
	/**
	 * Flag fields here are ints rather than booleans, 0 or 1 by the field comments, and no setter
	 * checks the range.
	 */
	private int isOrder = 0;	// 字段显示时是否需要有排序功能，0不需要，1需要
	private int bindTableField = 0;	// 是否绑定表字段
	private String uri = null;		// 字段显示时是否需要页面跳转
	private String uriTarget = null;	// 字段的页面跳转位置
	private String jsOnClickUri = null;	// 字段显示时是否需要页面跳转
	private int defaultWidth = 0;	// 字段显示时不是有手工输入的长度权限
	private String defaultDescribe = null;	// 字段显示时不是有手工输入的长度权限说明

	private int isView = 0;			// 是否显示
	private int sortAble = 0;		// 是否可以拖动排序
	/**
	 * The only flag that defaults to 1; isView and sortAble start at 0.
	 */
	private int visiableAble = 1;		// 是否隐藏可修改

	
	public int getVisiableAble() {
		return visiableAble;
	}

	public void setVisiableAble(int visiableAble) {
		this.visiableAble = visiableAble;
	}

	public int getSortAble() {
		return sortAble;
	}

	public void setSortAble(int sortAble) {
		this.sortAble = sortAble;
	}

	/**
	 * 获得是否对齐值
	 * @return the align
	 */
	public String getAlign() {
		return align;
	}
	
	/**
	 * 设置是否对齐值
	 * @param align  the align to set
	 */
	public void setAlign(String align) {
		// A null align is stored as "", so getAlign returns null only if the setter was never
		// called.
		if (align == null)
			align = "";
		
		this.align = align;
	}
	
	/**
	 * 获得是否绑定表字段
	 * @return
	 */
	public int getBindTableField() {
		return bindTableField;
	}
	
	/**
	 * 设置是否绑定表字段
	 * @param bindTableField
	 */
	public void setBindTableField(int bindTableField) {
		this.bindTableField = bindTableField;
	}
	
	/**
	 * 获得鼠标样式值
	 * @return the cursor
	 */
	public String getCursor() {
		return cursor;
	}
	/**
	 * 设置鼠标样式值
	 * @param cursor  the cursor to set
	 */
	public void setCursor(String cursor) {
		if (cursor == null)
			cursor = "";
		
		this.cursor = cursor;
	}
	/**
	 * 获得字段显示时不是有手工输入的长度权限说明
	 * @return
	 */
	public String getDefaultDescribe() {
		return defaultDescribe;
	}
	/**
	 * 设置字段显示时不是有手工输入的长度权限说明
	 * @param defaultDescribe
	 */
	public void setDefaultDescribe(String defaultDescribe) {
		if (defaultDescribe == null)
			defaultDescribe = "";
		
		this.defaultDescribe = defaultDescribe;
	}
	/**
	 * 获得字段显示时不是有手工输入的默认长度
	 * @return
	 */
	public int getDefaultWidth() {
		return defaultWidth;
	}
	/**
	 * 设置字段显示时不是有手工输入的默认长度
	 * @param defaultWidth
	 */
	public void setDefaultWidth(int defaultWidth) {
		this.defaultWidth = defaultWidth;
	}
	/**
	 * 获得field子段类型
	 * @return the fieldType
	 */
	public int getFieldType() {
		return fieldType;
	}
	/**
	 * 设置field子段类型
	 * @param fieldType  the fieldType to set
	 */
	public void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}
	/**
	 * 获得height值
	 * @return the height
	 */
	public String getHeight() {
		return height;
	}
	/**
	 * 设置height值
	 * @param height  the height to set
	 */
	public void setHeight(String height) {
		if (height == null)
			height = "";
		
		this.height = height;
	}
	/**
	 * 获得是否需要排序
	 * @return the isOrder
	 */
	public int getIsOrder() {
		return isOrder;
	}
	/**
	 * 设置是否需要排序
	 * @param isOrder  the isOrder to set
	 */
	public void setIsOrder(int isOrder) {
		this.isOrder = isOrder;
	}
	/**
	 * 获得点击事件
	 * @return the jsOnClickUri
	 */
	public String getJsOnClickUri() {
		return jsOnClickUri;
	}
	/**
	 * 设置点击事件
	 * @param jsOnClickUri  the jsOnClickUri to set
	 */
	public void setJsOnClickUri(String jsOnClickUri) {
		if (jsOnClickUri == null)
			jsOnClickUri = "";
		
		this.jsOnClickUri = jsOnClickUri;
	}
	/**
	 * 获得字段名
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * 设置字段名
	 * @param name  the name to set
	 */
	public void setName(String name) {
		if (name == null)
			name = "";
		
		this.name = name;
	}
	/**
	 * 获得字段序号
	 * @return the no
	 */
	public int getNo() {
		return no;
	}
	/**
	 * 设置字段序号
	 * @param no  the no to set
	 */
	public void setNo(int no) {
		this.no = no;
	}
	/**
	 * 获得字段类型
	 * @return the type
	 */
	public int getType() {
		return type;
	}
	/**
	 * 设置字段类型
	 * @param type  the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * 获得是否需要页面跳转
	 * @return the uri
	 */
	public String getUri() {
		return uri;
	}
	/**
	 * 设置是否需要页面跳转
	 * @param uri  the uri to set
	 */
	public void setUri(String uri) {
		if (uri == null)
			uri = "";
		
		this.uri = uri;
	}
	/**
	 * 获得显示字段的中文命名
	 * @return the viewName
	 */
	public String getViewName() {
		return viewName;
	}
	/**
	 * 设置显示字段的中文命名
	 * @param viewName  the viewName to set
	 */
	public void setViewName(String viewName) {
		if (viewName == null)
			viewName = "";
		
		this.viewName = viewName;
	}
	/**
	 * 获得width值
	 * @return the width
	 */
	public String getWidth() {
		return width;
	}
	/**
	 * 设置width值
	 * @param width  the width to set
	 */
	public void setWidth(String width) {
		if (width == null)
			width = "";
		
		this.width = width;
	}
	/**
	 * 获得是否显示
	 * @return the isView
	 */
	public int getIsView() {
		return isView;
	}
	/**
	 * 设置是否显示
	 * @param isView  the isView to set
	 */
	public void setIsView(int isView) {
		this.isView = isView;
	}
	/**
	 * 获得页面跳转位置
	 * @return the uriTarget
	 */
	public String getUriTarget() {
		return uriTarget;
	}
	/**
	 * 设置页面跳转位置
	 * @param uriTarget  the uriTarget to set
	 */
	public void setUriTarget(String uriTarget) {
		// Unlike the other String setters, null passes through, so getUriTarget may return null
		// even after a set.
		this.uriTarget = uriTarget;
	}
	/**
	 * 获得值对齐方式
	 * @return the valueAlign
	 */
	public String getValueAlign() {
		return valueAlign;
	}
	/**
	 * 设置值对齐方式
	 * @param valueAlign  the valueAlign to set
	 */
	public void setValueAlign(String valueAlign) {
		if (valueAlign == null)
			valueAlign = "";
		
		this.valueAlign = valueAlign;
	}
}
