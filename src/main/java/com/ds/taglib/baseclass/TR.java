/*
 * Carries one table row's attribute values as strings, passed through with no check or conversion.
 * Setters exist for id, name, height, align, bgcolor, style, htmlStyle, event and jsFunctionName.
 * No method here assigns title, width, valign, the three border colours or onclick, so their
 * getters return null on any object built with these methods.
 */
package com.ds.taglib.baseclass;

/**
 * 表格行的属性参数封装类，style 为 class 属性，htmlStyle 为 style 属性
 */
public class TR {
	private String id;
	private String name;
	private String title;
	private String height;
	private String width;
	private String align;
	private String valign;
	private String bgcolor;
	private String bordercolor;
	private String bordercolordark;
	private String bordercolorlight;
	private String style;
	private String htmlStyle;
	private String onclick;
	/**
	 * Kept separate from onclick, with its own getter and setter.
	 */
	private String event;
	private String jsFunctionName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWidth() {
		return width;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public String getValign() {
		return valign;
	}

	public String getBgcolor() {
		return bgcolor;
	}

	public void setBgcolor(String bgcolor) {
		this.bgcolor = bgcolor;
	}

	public String getBordercolor() {
		return bordercolor;
	}

	public String getBordercolordark() {
		return bordercolordark;
	}

	public String getBordercolorlight() {
		return bordercolorlight;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getHtmlStyle() {
		return htmlStyle;
	}

	/**
	 * Assigned independently of style, so the two attributes can hold different values at the same
	 * time.
	 */
	public void setHtmlStyle(String htmlStyle) {
		this.htmlStyle = htmlStyle;
	}

	public String getOnclick() {
		return onclick;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getJsFunctionName() {
		return jsFunctionName;
	}

	/**
	 * Kept as given, with no check that it names a function.
	 */
	public void setJsFunctionName(String jsFunctionName) {
		this.jsFunctionName = jsFunctionName;
	}
}
