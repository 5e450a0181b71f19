/*
 * Builds the HTML and JavaScript that put a dhtmlXTree widget on a page, collecting it in one
 * string, sbXTree. Most constructors call startXTree, which writes the stylesheet and script tags,
 * the container div, an open SCRIPT block and the tree object's creation. Methods such as
 * enableCheckbox, setCheck(String), the jsOnClick* methods, setOnClickHandler and setAttachEvent
 * then append statements to that block. One getXTree or getAjaxXTree overload finishes it: it adds
 * the load call and the closing tags through endXTree or endXTree2, and returns sbXTree. Tree data
 * and table settings live in the shared XTreeEntity, which the XTreeTag helper reads.
 */
package com.ds.xtree;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * 使用方法
 * 
 * <script language="JavaScript" src="<%=request.getContextPath()%>/xtree/dhtmlXTree.js"></script>
 * XTree xdhtmlxtree = new XTree(request, "100%", "100%");
 * out.println(xdhtmlxtree.getXTree(request, sqlMap.getDBName(), "select id,predeptid,name from COM_DEPT where predeptid=?", "", "", "", "id", "predeptid", "name"));
 */
public class XTree {
	// 变量解释：
	// XTreeEntity xtreeEntity; 　实体类
	// XTreeTag xtreeTag; 　实际应用类
	// String treePath; 树的路径
	// sbXTree 生成树的语句串
	private XTreeEntity xtreeEntity = null;
	/**
	 * Built around the same xtreeEntity instance, so values set through the setters below are what
	 * this helper sees.
	 */
	private XTreeTag xtreeTag = null;
	/**
	 * Context path used as the prefix for every css, js and image URL that startXTree and getCssJs
	 * emit; null when the no-argument constructor is used.
	 */
	private String treePath = null;
	/**
	 * Grows only by appending, so statements land in the order the methods are called; anything
	 * appended after a finishing getXTree call falls outside the closing SCRIPT tag.
	 */
	private String sbXTree = null;
	//tree别名
	private String treename = "tree";
	/**
	 * Either empty or ends in "/", because startXTree appends it directly after the images/xtree/
	 * directory.
	 */
	private String imagepath = "";
	/**
	 * Passed to enableContextMenu; it matches xmenuname, so the tree is bound to the menu object
	 * that startXTree creates.
	 */
	private String rightmenuname = "menu";
	/**
	 * Set only by the six-argument constructor; turns on the menu files, the defer attribute and
	 * the menu XML in both endXTree methods.
	 */
	private boolean b_rightxmenu = false;
	/**
	 * Rows of id, text and an optional image name, read by getArrayXMenuBody.
	 */
	private String[][] xmenuarray = null;
	private String xmenuname = "menu";
	
	/**
	 * Writes no page header: sbXTree stays empty and treePath stays null.
	 */
	public XTree() {
		sbXTree = "";
		xtreeEntity = new XTreeEntity();
		xtreeTag = new XTreeTag(xtreeEntity);
	}
	
	public XTree(String path, String width, String height){
		sbXTree = "";
		xtreeEntity = new XTreeEntity();
		xtreeTag = new XTreeTag(xtreeEntity);		
		// Assigned before startXTree because the header's URLs are built from it.
		treePath = path;
		startXTree(width, height);
	}
	
	public XTree(String path, String width, String height, String treename){
		sbXTree = "";
		xtreeEntity = new XTreeEntity();
		xtreeTag = new XTreeTag(xtreeEntity);		
		treePath = path;
		// Unlike the request-based constructors, this one takes the name as given, even when it is
		// null or empty.
		this.treename = treename;
		startXTree(width, height);
	}
	
	public XTree(HttpServletRequest request, String width, String height){
		sbXTree = "";
		xtreeEntity = new XTreeEntity();
		xtreeTag = new XTreeTag(xtreeEntity);
		// The context path becomes the prefix for the xtree resource URLs.
		treePath = request.getContextPath();
		startXTree(width, height);
	}

	public XTree(HttpServletRequest request, String width, String height, String treename){
		sbXTree = "";
		xtreeEntity = new XTreeEntity();
		xtreeTag = new XTreeTag(xtreeEntity);
		treePath = request.getContextPath();
		// A null or empty name keeps the default "tree".
		if(treename!=null && !treename.equals("")){
			this.treename = treename;
		}
		startXTree(width, height);
	}
	
	/**
	 * create new
	 * @param request HttpServletRequest
	 * @param width String
	 * @param height String
	 * @param treename String
	 * @param imagepath String
	 * @param rightmenu boolean
	 */
	public XTree(HttpServletRequest request, String width, String height, String treename, String imagepath, boolean rightmenu){
		sbXTree = "";
		xtreeEntity = new XTreeEntity();
		xtreeTag = new XTreeTag(xtreeEntity);
		treePath = request.getContextPath();
		if(treename!=null && !treename.equals("")){
			this.treename = treename;
		}
		if(imagepath!=null && !imagepath.equals("")){
			// The trailing "/" makes it a subdirectory of images/xtree/ in setImagePath; for
			// example, "blue" gives images/xtree/blue/.
			this.imagepath = imagepath+"/";
		}
		b_rightxmenu = rightmenu;
		// Called last, because the header reads treename, imagepath and b_rightxmenu.
		startXTree(width, height);		
	}
	
	/**
	 * Affects only statements generated after the call; the header already written by the
	 * constructor still creates the object under the old name.
	 */
	public void setTreename(String treename){
		this.treename = treename;
	}
	
	// ajax方式--Ajax客户机端方式
	// String fatherid 上级部门的id,默认是0
	public String getXTree(String fatherid){
		// With both request and dbName null, getXTreeBody takes the array branch for this
		// fatherid; endXTree2 then embeds the XML inline.
		endXTree2(getXTreeBody(null, null, fatherid));
		return sbXTree;
	}
	
	/**
	 * Ends the tree with a load from a URL. For example, "tree.jsp" with "a=1" loads
	 * "tree.jsp?a=1", and with null or empty parameters it loads "tree.jsp".
	 */
	public String getXTree(String filename, String uriParams){
		if(uriParams!=null && !uriParams.equals("")){
			endXTree(filename+"?"+uriParams);
		}else{
			endXTree(filename);
		}
		return sbXTree;
	}
	
	/**
	 * Both branches write the same text: auto-loading points at filename?uriParams, and the first
	 * load asks for id=0. For example, "t.jsp" with "a=1" gives "t.jsp?a=1" and "t.jsp?id=0&a=1".
	 */
	public String getAjaxXTree(String filename, String uriParams){
		if(uriParams!=null && !uriParams.equals("")){
			setXMLAutoLoading(filename+"?"+uriParams);
			endXTree(filename+"?id=0&"+uriParams);
		}else{
			setXMLAutoLoading(filename+"?"+uriParams);
			endXTree(filename+"?id=0&"+uriParams);
		}
		return sbXTree;
	}
	
	/**
	 * 得到树的ArrayList
	 * @param request HttpServletRequest
	 * @param dbName 数据库连接名
	 * @param sql SQL语句
	 * @param document 文档名
	 * @param targetFile 目标文件名
	 * @param fatherid 上级ID
	 * @param idFieldName SQL语句id列名称
	 * @param fidFieldName SQL语句fid列名称
	 * @param titleFieldName SQL语句的描述列名称
	 * @return ArrayList
	 */
	public ArrayList getCmsXTreeArrayList(HttpServletRequest request, String dbName, String sql, 
			String document, String targetFile, String fatherid, 
			String idFieldName, String fidFieldName, String titleFieldName){
		// The request argument is not used; only the query arguments reach xtreeTag.
		return xtreeTag.getCmsXTreeArrayList(dbName, sql, document, targetFile, fatherid, idFieldName, fidFieldName, titleFieldName);
	}
	
	// GET===Ajax客户机端方式===
	public String getCmsXTreeBody(HttpServletRequest request, String dbName, String sql, 
			String document, String targetFile, String fatherid, 
			String idFieldName, String fidFieldName, String titleFieldName){
		// Stores the query result in the entity before building the body, so getXTreeBody works
		// from this list; the script block is not closed here.
		setTreeArraylist(xtreeTag.getCmsXTreeArrayList(dbName, sql, document, targetFile, fatherid, idFieldName, fidFieldName, titleFieldName));
		return getXTreeBody(request, null, fatherid);
	}
	
	/**
	 * Same loading as getCmsXTreeBody, then closes the page script with the XML as an inline
	 * string. Because the request is non-null and dbName is null, the body comes from
	 * getAjaxXTreeBody(request).
	 */
	public String getXTree(HttpServletRequest request, String dbName, String sql, 
			String document, String targetFile, String fatherid, 
			String idFieldName, String fidFieldName, String titleFieldName){
		setTreeArraylist(xtreeTag.getCmsXTreeArrayList(dbName, sql, document, targetFile, fatherid, idFieldName, fidFieldName, titleFieldName));
		endXTree2(getXTreeBody(request, null, fatherid));
		return sbXTree;
	}
	
	public String getXMLContent(String fatherid){
		return xtreeTag.getArrayXTreeBody(fatherid, false);
	}
	
	/**
	 * Wraps fragment XML under a root tree element with id 0, as a complete UTF-8 XML document.
	 */
	public String getXML(String xmlContent){
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<tree id=\"0\">");
		sb.append(xmlContent);
		sb.append("</tree>");
		return sb.toString();
	}
	
	// Post===Ajax客户机端方式===
	public String getXTree(String charset, String titleName, String fatherid){
		endXTree2(getXTreeBody(null, null, fatherid));
		String strReturn = null;
		if(charset==null || charset.equals("")){
			charset = "UTF-8";
		}
		strReturn = "<HTML>"+xtreeTag.nl2br()+"<HEAD>"+xtreeTag.nl2br();
		strReturn += "<META http-equiv=\"Content-Type\" content=\"text/html; charset="+charset+"\">"+xtreeTag.nl2br();
		strReturn += "<TITLE>"+titleName+"</TITLE>"+xtreeTag.nl2br();
		strReturn += "</HEAD>"+xtreeTag.nl2br()+"<BODY>"+xtreeTag.nl2br();
		strReturn += sbXTree+xtreeTag.nl2br();
		strReturn += "</BODY>"+xtreeTag.nl2br()+"</HTML>";
		return strReturn;
	}
	
	/**
	 * @param flag true=ajax否则html
	 */
	public String getXTree(String charset, String titleName, String filename, String uriParams, boolean flag){
		if(flag){
			getAjaxXTree(filename, uriParams);
		}else{
			getXTree(filename, uriParams);
		}
		String strReturn = null;
		if(charset==null || charset.equals("")){
			charset = "UTF-8";
		}
		strReturn = "<HTML>"+xtreeTag.nl2br()+"<HEAD>"+xtreeTag.nl2br();
		strReturn += "<META http-equiv=\"Content-Type\" content=\"text/html; charset="+charset+"\">"+xtreeTag.nl2br();
		strReturn += "<TITLE>"+titleName+"</TITLE>"+xtreeTag.nl2br();
		strReturn += "</HEAD>"+xtreeTag.nl2br()+"<BODY>"+xtreeTag.nl2br();
		strReturn += sbXTree+xtreeTag.nl2br();
		strReturn += "</BODY>"+xtreeTag.nl2br()+"</HTML>";
		return strReturn;
	}

	/**
	 * 设置TOOPTRUE复选框可用
	 * 
	 * @param flag 如果为true时是三态（即1、0和－1），false则是双态（即1或0）
	 */
	public void enableCheckbox(boolean flag){
		// Appended to the open script block, so it must be called after construction and before
		// the finishing getXTree call.
		StringBuffer sb = new StringBuffer(128);
		sb.append(xtreeTag.nl2br());
		sb.append(treename+".enableCheckBoxes(1);");
		sb.append(xtreeTag.nl2br());
		sb.append(treename+".enableThreeStateCheckboxes("+flag+");");
		sb.append(xtreeTag.nl2br());
		sbXTree += sb.toString();
	}
	
	/**
	 * Returns a script fragment for the caller to place; unlike the void methods, it does not
	 * touch sbXTree.
	 */
	public String setChecked(boolean flag){
		return treename+".setCheck("+treename+".getSelectedItemId(),"+flag+");";
	}
	
	public String getAllChecked(){
		return treename+".getAllChecked();";
	}

	public String getAllUnchecked(String itemid){
		return treename+".getAllUnchecked("+itemid+");";
	}	

	/**
	 * 设置TOOPTRUE状态
	 * @param itemId 树节点的id
	 * @param status 选择状态，默认为1（其它值还有0、2）
	 *			   0 - "选择节点状态为：没有选择";
	 *			   1 - "选择节点状态为：加号选择";
	 *			   2 - "选择节点状态为：禁止加号选择";
	 * @return
	 */
	public String setCheck(String itemId, int status){
		// itemId is inserted unquoted, so a string id must carry its own JavaScript quotes.
		return treename+".setCheck("+itemId+","+status+");";
	}
	
	/**
	 * 设置TOOPTRUE选择
	 * @param itemId 树节点的id
	 */
	public void setCheck(String itemId){
		// Unlike the two-argument overload, this appends to sbXTree and always uses state 1.
		StringBuffer sb = new StringBuffer(128);
		sb.append(xtreeTag.nl2br());
		sb.append(treename+".setCheck("+itemId+",1);");
		sb.append(xtreeTag.nl2br());
		sbXTree += sb.toString();
	}
	
	/**
	 * 获取选择节点的名称
	 * @param itemId 树节点的id
	 * @return
	 */
	public String getItemName(String itemId){
		// Has no trailing semicolon, so it can be used as an expression inside other script.
		return treename+".getItemText("+itemId+")";
	}

	/**
	 * 打开所有节点root
	 * @return
	 */
	public String openAll(){
		return treename+".openAllItems(0);";
	}

	/**
	 * 关闭所有节点root
	 * @return
	 */
	public String closeAll(){
		return treename+".closeAllItems(0);";
	}
	
	/**
	 * 关闭选择项
	 * 
	 * @return
	 */
	public String closeItem() {
		return treename + ".closeItem(" + treename + ".getSelectedItemId());";
	}

	/**
	 * 打开选择项
	 * 
	 * @return
	 */
	public String openItem() {
		return treename + ".openItem(" + treename + ".getSelectedItemId());";
	}

	/**
	 * 打开节点项
	 * @param itemId 树节点的id
	 * @return
	 */
	public String openItem(String itemId){
		return treename+".openItem("+itemId+");";
	}

	/**
	 * 打开所有节点
	 * @param itemId 树节点的id
	 * @return
	 */
	public String openAllItems(String itemId){
		return treename+".openAllItems("+itemId+");";
	}

	/**
	 * 关闭选择项的所有节点
	 * 
	 * @return
	 */
	public String closeAllItems() {
		return treename + ".closeAllItems(" + treename
				+ ".getSelectedItemId());";
	}

	/**
	 * 打开选择项的所有节点
	 * 
	 * @return
	 */
	public String openAllItems() {
		return treename + ".openAllItems(" + treename + ".getSelectedItemId());";
	}

	/**
	 * 获取选择项id
	 * 
	 * @return
	 */
	public String getSelectedItemId() {
		return treename + ".getSelectedItemId();";
	}
	
	/**
	 * 设置节点项名称
	 * @param itemId 树节点的id
	 * @param itemText 树节点的名称
	 * @return
	 */
	public String setItemText(String itemId, String itemText){
		// Only itemText goes through xtreeTag.replaceHTMLcode; itemId is inserted as is.
		return treename+".setItemText("+itemId+","+xtreeTag.replaceHTMLcode(itemText)+");";
	}
	
	/**
	 * 新增子节点
	 * @param selectItemId	上级节点id，如果为空则是选择节点
	 * @param itemId 节点id
	 * @param itemText 节点名称
	 * @return
	 */
	public String insertNewChild(String selectItemId, String itemId, String itemText){
		String strReturn = "";
		// A null or empty parent falls back to the script expression for the currently selected
		// item, which is evaluated in the browser.
		if(selectItemId==null || selectItemId.equals("")){
			selectItemId = treename+".getSelectedItemId()";
		}else{
			selectItemId = selectItemId.trim();
		}
		// itemId and itemText are inserted raw, so text values need their own JavaScript quotes.
		strReturn = treename+".insertNewChild("+selectItemId+","+itemId+","+itemText+",0,0,0,0,'SELECT');";
		return strReturn;
	}

	/**
	 * 新增邻近节点
	 * @param selectItemId	上级节点id，如果为空则是选择节点
	 * @param newItemId 节点id
	 * @param itemText 节点名称
	 * @return
	 */
	public String insertNewNext(String selectItemId, String newItemId, String itemText){
		String strReturn = "";
		// Same fallback as insertNewChild: with no id given, the new node goes next to the
		// selected item.
		if(selectItemId==null || selectItemId.equals("")){
			selectItemId = treename+".getSelectedItemId()";
		}else{
			selectItemId = selectItemId.trim();
		}
		strReturn = treename+".insertNewNext("+selectItemId+","+newItemId+","+itemText+",0,0,0,0,'SELECT');";
		return strReturn;
	}

	/**
	 * 删除节点项及所有子节点
	 * 
	 * @return
	 */
	public String deleteItem() {
		// The second argument, true, is passed with every delete call generated here.
		return treename + ".deleteItem(" + treename
				+ ".getSelectedItemId(),true);";
	}

	/**
	 * 删除节点项及所有子节点
	 * @param itemId 节点id
	 * @return
	 */
	public String deleteItem(String itemId){
		return treename+".deleteItem("+itemId+",true);";
	}

	/**
	 * 给OnClick加上JS并跳转到toURI（此URI后自动将参数id=‘SelectedItemId’和name='SelecteItemName'加在后面）
	 * @param obj 页面中某个对象，当没有时传document
	 * @param uri 要跳转到的URI
	 */
	public void jsOnClickUri(String obj, String uri){
		StringBuffer sb = new StringBuffer(128);
		String str = "?";
		// Chooses the separator for the appended parameters, so "a.jsp" gets "?id=" and
		// "a.jsp?x=1" gets "&id=".
		if(uri.indexOf("?")!=-1){
			str = "&";
		}
		if(obj==null || obj.equals("")){
			obj = "document";
		}
		sb.append("function jsOnClickUri(){"+xtreeTag.nl2br());
		// This opens a single-quoted JavaScript string that the next two appends continue. The
		// result reads like document.location =
		// 'a.jsp?id='+tree.getSelectedItemId()+'&name='+encodeURI(tree.getSelectedItemText());
		sb.append(obj+".location = '"+uri+str);
		sb.append("id='+"+treename+".getSelectedItemId()+'&");
		sb.append("name='+encodeURI("+treename+".getSelectedItemText());"+xtreeTag.nl2br());
		sb.append("}"+xtreeTag.nl2br());
		sbXTree += sb.toString();
		// Registers the function just written as the click handler; both jsOnClickUri overloads
		// emit a function with the same name.
		this.setOnClickHandler("jsOnClickUri");
	}
	
	/**
	 * 给OnClick加上JS并跳转到toURI（此URI后自动将参数idFieldName=‘SelectedItemId’和nameField='SelecteItemName'加在后面）
	 * @param obj 页面中某个对象，当没有时传document
	 * @param uri 要跳转到的URI
	 * @param idFieldName 主键名称
	 * @param nameField 主键值名称
	 */
	public void jsOnClickUri(String obj, String uri, String idFieldName, String nameField){
		StringBuffer sb = new StringBuffer(128);
		if(obj==null || obj.equals("")){
			obj = "document";
		}
		
		String str = "?";
		if(uri.indexOf("?")!=-1){
			str = "&";
		}
		sb.append("function jsOnClickUri(){"+xtreeTag.nl2br());
		
		sb.append(obj+".location = '"+uri+str);
		
		// Leaves a single-quoted string open after the id value; one of the two branches below
		// must close the statement.
		sb.append(idFieldName+"='+"+treename+".getSelectedItemId()+'");
		if(nameField!=null && !nameField.equals("")){
			sb.append("&"+nameField+"='+encodeURI("+treename+".getSelectedItemText());"+xtreeTag.nl2br());
		}else{
			// close the open string literal
			sb.append("';"+xtreeTag.nl2br());
		}
		
		sb.append("}"+xtreeTag.nl2br());
		sbXTree += sb.toString();
		this.setOnClickHandler("jsOnClickUri");
	}
	
	/**
	 * 退回值
	 * @param idObj 页面的对象,当没有时为null或空值.
	 * @param nameObj 页面的对象,当没有时为null或空值.
	 * @param multi 多选.true时默认每个id和name之间都有","隔开.
	 */
	public void jsOnClickReturn(String idObj, String nameObj, boolean multi){
		StringBuffer sb = new StringBuffer(128);
		
		if(idObj==null || idObj.equals("")){
			// Without an id target, nothing is emitted and no click handler is registered.
			return ;
		}
		String symbol = "=";
		String symbol2 = "";
		if(multi){
			// In multi mode each click appends the value plus a comma instead of replacing it. For
			// example, idObj "f.ids" gives f.ids.value += tree.getSelectedItemId() + ",";
			symbol = "+=";
			symbol2 = " + \",\"";
		}
		
		sb.append("function jsOnClickReturn(){"+xtreeTag.nl2br());
		sb.append(idObj+".value "+symbol+" "+treename+".getSelectedItemId()"+symbol2+";"+xtreeTag.nl2br());
		
		if(nameObj!=null && !nameObj.equals("")){
			sb.append(nameObj+".value "+symbol+" "+treename+".getSelectedItemText()"+symbol2+";"+xtreeTag.nl2br());
		}
		sb.append("}"+xtreeTag.nl2br());
		sbXTree += sb.toString();
		this.setOnClickHandler("jsOnClickReturn");
	}
	
	/**
	 * 给OnClick加上JS
	 * @param jsFunctionName jsFunction的name
	 */
	public void setOnClickHandler(String jsFunctionName){
		// Appended with no line break, directly after whatever sbXTree already holds.
		sbXTree += treename+".setOnClickHandler("+jsFunctionName+");";
	}
	
	/**
	 * ajax启动
	 */
	private void setXMLAutoLoading(String filename){
		// Called by getAjaxXTree before endXTree, so auto-loading is set before the first loadXML.
		sbXTree += treename+".setXMLAutoLoading(\""+filename+"\");";
	}
	
	/**
	 * 得到动态菜单的CSS和java脚本文件
	 */
	private String getCssJs(){
		StringBuffer sb = new StringBuffer(128);
		// These three tags use nl2br line endings, while the three right-menu tags below end in
		// plain "\n".
		sb.append("<LINK rel=\"stylesheet\" type=\"text/css\" href=\""+treePath+"/xtree/dhtmlXTree.css\">"+xtreeTag.nl2br());
		sb.append("<SCRIPT src=\""+treePath+"/xtree/dhtmlXCommon.js\"></SCRIPT>"+xtreeTag.nl2br());
		sb.append("<SCRIPT src=\""+treePath+"/xtree/dhtmlXTree.js\"></SCRIPT>"+xtreeTag.nl2br());
		if(b_rightxmenu){
		  	sb.append("<LINK rel=\"stylesheet\" type=\"text/css\" href=\""+treePath+"/xtree/dhtmlXMenu.css\">"+"\n");
		  	sb.append("<SCRIPT src=\""+treePath+"/xtree/dhtmlXMenu.js\"></SCRIPT>"+"\n");
		  	sb.append("<SCRIPT src=\""+treePath+"/xtree/dhtmlXTree_menu.js\"></SCRIPT>"+"\n");
		}
		return sb.toString();
	}

	/**
	 * 得到动态菜单的头
	 * @param width 菜单的宽
	 * @param height 菜单的高
	 */
	private void startXTree(String width, String height){
		// Runs inside the constructors, so the script block it opens stays open until a finishing
		// method appends "</SCRIPT>".
		StringBuffer sb = new StringBuffer(1024);
		sb.append(getCssJs());
		String divWidth = "";
		String tbWidth = "";
		String divHeight = ""; 
		String tbHeight = "";
		if(width!=null && width.length()>0){
			divWidth = "width:"+width+";";
			tbWidth = "width=\""+width+"\" ";
		}
		if(height!=null && height.length()>0){
			divHeight = "height:"+height+";";
			tbHeight = "height=\""+height+"\" ";
		}
		// The div is wrapped in a table only when either size is exactly "100%". For example,
		// width "100%" and height "300px" give a table with width="100%" height="300px" around a
		// div styled width:100%;height:300px;.
		if((width!=null && width.equals("100%")) || (height!=null && height.equals("100%"))){
			sb.append("<table cellpadding=\"0\" cellspacing=\"0\" "+tbWidth+tbHeight+"><tr><td>");
		}
		// The id "xtree" ties this div to the dhtmlXTreeObject and dhtmlXMenuObject created below.
		sb.append("<div id=\"xtree\" name=\"xtree\" style=\""+divWidth+divHeight+"\" class=\"xtree_div\"></div>");
		if((width!=null && width.equals("100%")) || (height!=null && height.equals("100%"))){
			sb.append("</td></tr></table>");
		}
		sb.append("<SCRIPT LANGUAGE=\"JavaScript\" ");
		if(b_rightxmenu){
			// The defer attribute is added only in right-menu mode.
			sb.append(" defer=\"defer\"");
		}
		sb.append(">"+xtreeTag.nl2br());
		sb.append("<!--"+xtreeTag.nl2br());
		
		if(b_rightxmenu){
			//initial right menu
			sb.append(xmenuname+" = new dhtmlXMenuObject(\"xtree\");\n");
			sb.append(xmenuname+".setIconsPath(\""+treePath+"/xtree/images/xmenu/menuicon/\");\n");
		  	sb.append(xmenuname+".renderAsContextMenu(true);\n");
		  	// The generated script refers to onMenuClick by name, so the page must define a
		  	// JavaScript function with that name.
		  	sb.append(xmenuname+".attachEvent(\"onClick\",onMenuClick);\n\n");
		}
		
		// The object always fills the div at 100% by 100%; the caller's sizes are applied to the
		// div and table instead.
		sb.append(treename+" = new dhtmlXTreeObject(\"xtree\",\"100%\",\"100%\",0);"+xtreeTag.nl2br());
		sb.append(treename+".setImagePath(\""+treePath+"/xtree/images/xtree/"+imagepath+"\");"+xtreeTag.nl2br());
		if(b_rightxmenu){
			sb.append("\n"+treename+".enableContextMenu("+rightmenuname+");\n\n");
		}
		sbXTree += sb.toString();
	}
	
	/**
	 * 得到树的尾
	 * @param filename 虚拟树的文件名
	 */
	private void endXTree(String filename){
		StringBuffer sb = new StringBuffer(128);
		if(b_rightxmenu){
			// Newlines are removed and double quotes turned into single quotes, so the menu XML
			// fits inside the double-quoted JavaScript literal below.
			String strXML = this.getArrayXMenuBody();
			strXML = strXML.replaceAll("\n", "");
			strXML = strXML.replace('"','\'');
			sb.append("var strXmenuXML = \""+strXML+"\";\n");
			sb.append(xmenuname+".loadXMLString(strXmenuXML);\n\n");
		}
		// Closes the comment and script opened by startXTree after the load call.
		sb.append(treename+".loadXML(\""+filename+"\");"+xtreeTag.nl2br());
		sb.append("//-->"+xtreeTag.nl2br());
		sb.append("</SCRIPT>"+xtreeTag.nl2br());
		sbXTree += sb.toString();
	}

	/**
	 * 得到树的尾
	 * 得到xml串，当为ajax时，则为null
	 * @param strXML 树的xml串
	 */
	private void endXTree2(String strXML){
		// Null or empty XML appends nothing, not even the closing script tag.
		if(strXML!=null && !strXML.equals("")){
			StringBuffer sb = new StringBuffer(2048);
			if(b_rightxmenu){
				String xml = this.getArrayXMenuBody();
				xml = xml.replaceAll("\n", "");
				xml = xml.replace('"', '\'');
				sb.append("var strXmenuXML = \""+xml+"\";\n");
				sb.append(xmenuname+".loadXMLString(strXmenuXML);\n");
			}
			// nl2br occurrences are removed and double quotes become single quotes, so the XML can
			// be written as one double-quoted JavaScript string.
			strXML = strXML.replaceAll(xtreeTag.nl2br(), "");
			strXML = strXML.replace('"', '\'');
			sb.append("var strXML = \""+strXML+"\";"+xtreeTag.nl2br());
			sb.append(treename+".loadXMLString(strXML);"+xtreeTag.nl2br());
			sb.append("//-->"+xtreeTag.nl2br());
			sb.append("</SCRIPT>"+xtreeTag.nl2br());
			sbXTree += sb.toString();
		}
	}
	
	/**
	 * 得出树的xml,sql最前面要有一个，如：select id,predeptid,name from OA_DEPARTMENT，
	 * 要先成树，然后再成xml,有id,name,predeptid三个列,文件名后自动加.xml
	 * @param request
	 * @param dbName
	 * @param fatherid 初始位置
	 */
	public String getXTreeBody(HttpServletRequest request, String dbName, String fatherid){
		// Four sources, chosen by which arguments are null: array data for fatherid, dbName alone,
		// the request alone, or the request with dbName. Each result passes through getXTreeXML.
		String XMLBody = null;
		if(request==null){
			if(dbName==null){
				XMLBody = xtreeTag.getArrayXTreeBody(fatherid);
			}else{
				XMLBody = xtreeTag.getXTreeBody(dbName);
			}
		}else{
			if(dbName==null){
				XMLBody = xtreeTag.getAjaxXTreeBody(request);
			}else{
				XMLBody = xtreeTag.getAjaxXTreeBody(request, dbName);
			}
		}
		return xtreeTag.getXTreeXML(XMLBody);
	}

	/**
	 * 得出树的xml,sql最前面要有一个，如：select id,predeptid,name from OA_DEPARTMENT，
	 * 要先成树，然后再成xml,有id,name,predeptid三个列
	 */
	public String getXtreeBody(String fatherid){
		// Returns the array-based body without the getXTreeXML step that getXTreeBody applies.
		return xtreeTag.getArrayXTreeBody(fatherid);
	}
	
	/**
	 * ajax
	 * 得出树的xml,sql最前面要有一个，如：select id,predeptid,name from OA_DEPARTMENT，
	 * 要先成树，然后再成xml,有id,name,predeptid三个列,文件名后自动加.xml
	 * @param request
	 */
	public String getAjaxXtreeBody(HttpServletRequest request){
		return xtreeTag.getAjaxXTreeBody(request);
	}

	/**
	 * ajax
	 * 得出树的xml,sql最前面要有一个，如：select id,predeptid,name from OA_DEPARTMENT，
	 * 要先成树，然后再成xml,有id,name,predeptid三个列,文件名后自动加.xml
	 * @param request
	 * @param dbName
	 */
	public String getAjaxXtreeBody(HttpServletRequest request, String dbName){
		return xtreeTag.getAjaxXTreeBody(request, dbName);
	}
	
	/**
	 * 向文件中写xml
	 * @param strXML
	 * @return
	 */
	public boolean writeXML(String strXML){
		return xtreeTag.writeXML(strXML);
	}
	
	// 设置三值不为null,需要「可能」的值
	/**
	 * 设置实体类的变量
	 * @param idName id的名称
	 * @param name  name的名称
	 * @param fidName fid的名称
	 * @param fidValue fid的值
	 */
	public void setSql(String idName, String name, String fidName, String fidValue, String tableName){
		// Writes into the entity that xtreeTag shares; the setters below do the same field by
		// field.
		xtreeEntity.setTreeID(idName);
		xtreeEntity.setTreeName(name);
		xtreeEntity.setTreeFID(fidName);
		xtreeEntity.setTreeFIDValue(fidValue);
		xtreeEntity.setTableName(tableName);
	}
	
	/**
	 * 设置根节点id和name
	 * @param id
	 * @param name
	 */
	public void setRootItem(int id, String name){
		xtreeEntity.setTreeRootItemID(id);
		xtreeEntity.setTreeRootItemName(name);
	}
	
	/**
	 * 设置实体类的变量
	 * @param TreeID
	 */
	public void setTreeID(String TreeID){
		xtreeEntity.setTreeID(TreeID);
	}
	/**
	 * 设置实体类的变量
	 * @param TreeName
	 */
	public void setTreeName(String TreeName){
		xtreeEntity.setTreeName(TreeName);
	}
	/**
	 * 设置实体类的变量
	 * @param TreeFID
	 */
	public void setTreeFID(String TreeFID){
		xtreeEntity.setTreeFID(TreeFID);
	}
	/**
	 * 设置实体类的变量
	 * @param TreeFIDValue
	 */
	public void setTreeFIDValue(String TreeFIDValue){
		xtreeEntity.setTreeFIDValue(TreeFIDValue);
	}
	public void setTableName(String TableName){
		xtreeEntity.setTableName(TableName);
	}
	/**
	 * 设置实体类的变量
	 * @param Sql
	 */
	public void setSql(String Sql){
		xtreeEntity.setSql(Sql);
	}
	/**
	 * 设置实体类的变量
	 * @param Height
	 */
	public void setHeight(int Height){
		xtreeEntity.setHeight(Height);
	}
	/**
	 * 设置实体类的变量
	 * @param Width
	 */
	public void setWidth(int Width){
		xtreeEntity.setWidth(Width);
	}
	/**
	 * 设置实体类的变量
	 * @param TreeArray 树的数组
	 */
	public void setTreeArray(String[][] TreeArray){
		xtreeEntity.setTreeArray(TreeArray);
	}
	/**
	 * 设置实体类的变量
	 * @param arraylist 树的ArrayList
	 */
	public void setTreeArraylist(ArrayList arraylist){
		xtreeEntity.setArraylist(arraylist);
	}

	/**
	 * 设置实体类的变量
	 * @param TreeXMLFilename
	 */
	public void setTreeXMLFilename(String TreeXMLFilename){
		xtreeEntity.setTreeXMLFilename(TreeXMLFilename);
	}
	/**
	 * 设置实体类的变量
	 * @param TreeXMLPath
	 */
	public void setTreeXMLPath(String TreeXMLPath){
		xtreeEntity.setTreeXMLPath(TreeXMLPath);
	}
	/**
	 * 设置实体类的变量
	 * @param TreeRootItemID
	 */
	public void setTreeRootItemID(int TreeRootItemID){
		xtreeEntity.setTreeRootItemID(TreeRootItemID);
	}
	/**
	 * 设置实体类的变量
	 * @param TreeRootItemName
	 */
	public void setTreeRootItemName(String TreeRootItemName){
		xtreeEntity.setTreeRootItemName(TreeRootItemName);
	}
	/**
	 * 设置实体类的变量
	 * @param intOpen 如果为1的话，则是打开子节点。否则为0，不打开
	 */
	public void setIntOpen(int intOpen){
		xtreeEntity.setIntOpen(intOpen);
	}

	/**
	 * 得到二维数组的XML菜单
	 * @return
	 */
	private String getArrayXMenuBody(){
		// Null or empty rows give an empty string, which both endXTree methods still load as the
		// menu XML.
		if(xmenuarray==null || xmenuarray.length==0){
			return "";
		}
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><menu>";
		String img;
		for(int m=0; m<xmenuarray.length; m++){
			img = "default.gif";
			// The third column is optional: a missing, null or empty value falls back to
			// "default.gif". Every row must have at least an id and a text.
			if(xmenuarray[m].length>2 && xmenuarray[m][2]!=null && !xmenuarray[m][2].equals("")){
				img = xmenuarray[m][2];
			}
			xml += "<item id=\""+xmenuarray[m][0]+"\" text=\""+xmenuarray[m][1];
			xml += "\" img=\""+img+"\"/>";
			// A separator follows every item, the last one included. For example, one row
			// {"1","Edit"} gives an item with img "default.gif" followed by one separator.
			xml += "<item type=\"separator\"/>";
		}
		xml += "</menu>";
		return xml;
	}
	
	/**
	 * 设置右键菜单数组
	 * @param array
	 */
	public void setXmenuArray(String[][] array){
		// The array is read only when the menu XML is built, so it must be set before the
		// finishing getXTree call.
		this.xmenuarray = array;
	}

	/**
	 * 给attachEvent加JS处理事件.
	 * @param type 事件类型，如onClick,onCheck,onOpen等
	 * @param jsFunctionName jsFunction的name
	 */
	public void setAttachEvent(String type, String jsFunctionName) {
		// Like setOnClickHandler, this must come before the finishing call, or the statement lands
		// after the closing script tag.
		sbXTree += treename+".attachEvent(\""+type+"\","+jsFunctionName+");";
	}

}
