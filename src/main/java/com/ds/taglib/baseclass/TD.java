/*
 * Carries one table cell's attribute values as strings, passed through with no check or
 * conversion. Only height, width, align, valign, bgcolor, style and colspan have setters. No
 * method here assigns id, name, title, background, the three border colours, htmlStyle, rowspan,
 * onclick, event or jsFunctionName, so their getters return null on any object built with these
 * methods.
 */
package com.ds.taglib.baseclass;

/**
 * 表格列的属性参数封装类，style 为 class 属性，htmlStyle 为 style 属性
 */
public class TD {
	private String id;
	private String name;
	private String title;
	/**
	 * Height and width are text, so a value with units or a percentage is kept exactly as written.
	 */
	private String height;
	private String width;
	private String align;
	private String valign;
	private String bgcolor;
	private String background;
	private String bordercolor;
	private String bordercolordark;
	private String bordercolorlight;
	private String style;
	private String htmlStyle;
	/**
	 * Held as text, so a span such as "2" is kept as given, with no numeric check.
	 */
	private String colspan;
	private String rowspan;
	private String onclick;
	private String event;
	private String jsFunctionName;

	/**
	 * Getters return the stored reference as it is, null when never set.
	 */
	public String getId() {
		return id;
	}

	public String getName() {
		return name;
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

	public void setWidth(String width) {
		this.width = width;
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

	public void setValign(String valign) {
		this.valign = valign;
	}

	public String getBgcolor() {
		return bgcolor;
	}

	public void setBgcolor(String bgcolor) {
		this.bgcolor = bgcolor;
	}

	public String getBackground() {
		return background;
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

	public String getColspan() {
		return colspan;
	}

	public void setColspan(String colspan) {
		this.colspan = colspan;
	}

	public String getRowspan() {
		return rowspan;
	}

	public String getOnclick() {
		return onclick;
	}

	public String getEvent() {
		return event;
	}

	public String getJsFunctionName() {
		return jsFunctionName;
	}
}
