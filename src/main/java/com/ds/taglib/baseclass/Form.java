/*
 * Holds a form's name, method, action, enctype and onsubmit values as plain strings, each with a
 * getter and a setter and no checks or conversion. Each value stays null until it is set, so
 * readers must allow for null.
 */
package com.ds.taglib.baseclass;

/**
 * FORM的属性参数封装类，style 为 class 属性，htmlStyle 为 style 属性
 */
public class Form {
	private String name;
	private String method;
	private String action;
	private String enctype;
	private String onsubmit;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getEnctype() {
		return enctype;
	}

	public void setEnctype(String enctype) {
		this.enctype = enctype;
	}

	public String getOnsubmit() {
		return onsubmit;
	}

	public void setOnsubmit(String onsubmit) {
		this.onsubmit = onsubmit;
	}
}
