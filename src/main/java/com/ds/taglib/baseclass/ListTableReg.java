package com.ds.taglib.baseclass;

/**
 * 
 * 对列表进行控制类
 * 
 *
 *
 */
public class ListTableReg {
	/**
	 * One shared instance; the name given on the first call decides it, and later names are
	 * ignored.
	 */
	private static ListTableReg lr = null;
	private boolean isvalid = true;

	/**
	 * 构造方法
	 * @param name		列名
	 */
	private ListTableReg(String name) {
		this.isvalid = isValid(name);
	}

	/**
	 * 获得列表控制类
	 * @param name		列名
	 * @return			列表控制类
	 */
	public synchronized static ListTableReg getInstance(String name) {
		if (lr == null) {
			lr = new ListTableReg(name);
		}
		return lr;
	}
	
	/**
	 * 判断列表控制类是否有效
	 * @return			true/false 是否有效
	 */
	public boolean isValid() {
		return isvalid;
	}

	/**
	 * 初始化列表控制类
	 * @param name		用户输入的列表参数
	 * @return			true/false 是否有效状态，有效或无效
	 */
	private boolean isValid(String name) {
		// Always returns true whatever name is; the default assignment has no effect beyond this
		// method.
		if (name == null || name.equals("")) {
			name = "wcms";
		}
		return true;
	}
}
