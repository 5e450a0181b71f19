/*
 * Generates the HTML and JavaScript that draw an MzTreeView tree on a web page. getCssJs gives the
 * stylesheet tag and a script tag that loads MzTreeView12.js from under the request's context
 * path. startMztree gives a placeholder div and a script that calls MzTreeView, sets the icon
 * path, defines one N entry per node and writes the tree's markup into the div, so getCssJs's
 * output must come first in the page. Callers set the node rows, the root item and jsOnClick
 * before startMztree, which reads them through the getters. Every text value placed in the script
 * passes through escapeJs.
 */
package com.ds.mztree;

import javax.servlet.http.HttpServletRequest;

public class Mztree 
{
	// mztree
	private String treePath = null;
	private boolean jsOnClick = true;
	/**
	 * Rows of {id, pid, name[, uri[, target]]}; when null or empty, no entries are written, not
	 * even the root.
	 */
	private String[][] mztreeData = null;
	
	// mztree root item
	private String rootItemID = null;
	private String rootItemName = null;
	private String rootItemUri = null;
	private String rootItemUriTarget = null;
	
	/**
	 * Only the context path is kept from the request; every tree setting starts at its field
	 * default.
	 */
	public Mztree(HttpServletRequest request) 
	{
		//***get context path ***//
		treePath = request.getContextPath();		
	}
	
	public String getCssJs()
	{
		StringBuffer css_js =
			new StringBuffer("<link rel=\"stylesheet\" type=\"text/css\" href=\"").
							 append(treePath).
							 append("/mztree/mztree.css\">")
							 .append("<script src=\"")
							 .append(treePath)
							 .append("/mztree/MzTreeView12.js\"></script>");
		return css_js.toString();
	}
	
	public String startMztree()
	{
		//***create Mztree***//
		StringBuffer mztree = new StringBuffer(128);
		
		mztree.append("<div id=\"_mztree\" name=\"_mztree\"></div>");
		mztree.append("<script language=\"javascript\">");
		mztree.append("var mztree = new MzTreeView(\"mztree\");");
		
		// mztree icon path
		mztree.append(
				new StringBuffer("mztree.setIconPath(\"")
				.append(treePath)
				.append("/mztree/images/\");").toString());
		
		mztree.append("with(mztree)");
		mztree.append("{");
		// Entries are emitted inside with(mztree), so a bare N in them is looked up on the tree
		// object before the global scope.
		mztree.append(ParserMztreeData());
		mztree.append("}");
		mztree.append("document.getElementById(\"_mztree\").innerHTML");
		mztree.append("=mztree.toString();");
		
		mztree.append("</script>");
		
		return mztree.toString();
	}
	
	private String ParserMztreeData() {
		String[][] datas = getMztreeData();
		StringBuffer resultStr = new StringBuffer();
		// The root entry is written only when there is at least one data row.
		if (datas != null && datas.length > 0) {
			boolean isOnClickUri = isJsOnClick();
			
			// Add root items
			resultStr.append(ParserRootItems(isOnClickUri));
			
			// Add other items
			resultStr.append(ParserMztreeData(datas, isOnClickUri));
		}

		return resultStr.toString();
	}
	
	/**
	 * Builds the tree node entries from rows of {id, pid, name[, uri[, target]]}.
	 * */
	private String ParserMztreeData(String[][] datas, boolean isOnClickUri) {
		StringBuffer resultStr = new StringBuffer();
		// -- Record each items data
		
		// id:id
		// pid:parent id
		// name: name
		// target:target
		// uri: uri
		String[] currItemData = null;
		// id \ pid \ name
		String itemID = null, itemPID = null, itemName = null, 
				itemUri = null, itemUriTarget=null;

		// With jsOnClick on, {"5","0","Docs"} yields N["0_5"]="T:Docs;C:L('5','0','Docs')"; and
		// {"5","0","Docs","/a.jsp","main"} yields N["0_5"]="T:Docs;url:/a.jsp;target:main";.
		for (int i = 0; i < datas.length; i++) {
			currItemData = datas[i];
			// A non-empty row must have at least three elements, since indexes 0 to 2 are read
			// next.
			if (currItemData == null || currItemData.length <= 0) {
				continue;
			}
			itemID = currItemData[0];
			itemPID = currItemData[1];
			itemName = currItemData[2];
			// mztree Object  N["pid_id"]="T:name;url:url;target:value";
			if (itemID == null || itemPID == null || itemName == null) {
				continue;
			}
			
			// The key is parent id, underscore, id, so each entry carries its own place in the
			// hierarchy.
			resultStr.append(
					new StringBuffer("N[\"").append(escapeJs(itemPID)).append("_")
					.append(escapeJs(itemID)).append("\"]").toString());
			resultStr.append(
					new StringBuffer("=\"T:").append(escapeJs(itemName)).toString());
			
			// A row without a uri gets the click handler only when jsOnClick is set.
			if (currItemData.length >= 4)
			{
				itemUri = currItemData[3];
				// A null or empty uri counts as no uri and falls to the click handler branch.
				if (itemUri != null && !itemUri.equals("")) {
					resultStr.append(
							new StringBuffer(";url:").append(escapeJs(itemUri)).toString());
					
					// The fifth element, when there is one, is the target.
					if (currItemData.length >= 5)
					{
						itemUriTarget = currItemData[4];
						// A target is written only after a non-empty url; without one it is
						// ignored.
						if (itemUriTarget != null && !itemUriTarget.equals("")) {
							resultStr.append(
									new StringBuffer(";target:")
									.append(escapeJs(itemUriTarget)).toString());
						}
					}
				} else if (isOnClickUri) {
					// escapeJs runs twice because these values sit in a single-quoted string
					// inside the double-quoted entry string, so they are unescaped once when the
					// entry literal is parsed and again when the C: code runs; a name a"b becomes
					// a\\\"b in the source.
					resultStr
							.append(
									new StringBuffer(";C:L('")
									.append(escapeJs(escapeJs(itemID))).append("','")
									.append(escapeJs(escapeJs(itemPID))).append("','")
									.append(escapeJs(escapeJs(itemName))).append("')")
									.toString());
				}
			} else if (isOnClickUri) {
				// Rows with only three elements get the same handler when jsOnClick is set.
				resultStr.append(
						new StringBuffer(";C:L('")
						.append(escapeJs(escapeJs(itemID))).append("','")
						.append(escapeJs(escapeJs(itemPID))).append("','")
						.append(escapeJs(escapeJs(itemName))).append("')")
						.toString());
			}
			
			resultStr.append("\";");
		}
		
		return resultStr.toString();
	}
	
	/**
	 * The root is keyed under parent -1 and defaults to id 0 and name Root, so setRootItem(null,
	 * null, null, null) with jsOnClick on yields N["-1_0"]="T:Root;C:L('0','-1','Root')";.
	 */
	private String ParserRootItems(boolean isOnClickUri)
	{
		String rootid = getRootItemID();
		String rootname = getRootItemName();
		String rooturi = getRootItemUri();
		String roottarget = getRootItemUriTarget();
		
		
		if (rootid == null || rootid.equals("")) {
			rootid = "0";
		}
		
		if (rootname == null || rootname.equals("")) {
			rootname = "Root";
		}
		
		String result = new StringBuffer("N[\"-1")
								.append("_").append(escapeJs(rootid))
								.append("\"]")
								.toString();
		result = new StringBuffer(result)
						.append("=\"T:").append(escapeJs(rootname)).toString();
		
		if (rooturi != null && !rooturi.equals("")) {
			result = new StringBuffer(result).append(";url:")
									.append(escapeJs(rooturi)).toString();
			
			if (roottarget != null && !roottarget.equals("")) {
				result = new StringBuffer(result).
						append(";target:").append(escapeJs(roottarget)).toString();
			}
		} else if (isOnClickUri) {
			// As for the data rows, the root id and -1 are passed to L() as strings.
			result = new StringBuffer(result)
									.append(";C:L('")
									.append(escapeJs(escapeJs(rootid))).append("','-1'")
									.append(",'").append(escapeJs(escapeJs(rootname)))
									.append("')")
									.toString();
		}
		
		result = new StringBuffer(result).append("\";").toString();
		
		return result;
	}

	private static String escapeJs(String value) {
		if (value == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\') {
				sb.append("\\\\");
			} else if (c == '"') {
				sb.append("\\\"");
			} else if (c == '\'') {
				sb.append("\\'");
			} else if (c < 0x20 || c == '<' || c == '>' || c == '&'
					|| c == 0x2028 || c == 0x2029) {
				String hex = Integer.toHexString(c);
				sb.append("\\u").append("0000".substring(hex.length())).append(hex);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	
	//////////////////***Get && Set Method***//////////////////
	
	public String[][] getMztreeData() {
		return mztreeData;
	}

	public void setMztreeData(String[][] mztreeData) {
		// The array is stored as given, so later changes to it show up in the next startMztree.
		this.mztreeData = mztreeData;
	}
	
	public boolean isJsOnClick() {
		return jsOnClick;
	}

	/**
	 * When true, a node without a url gets a C:L(id, pid, name) click handler.
	 */
	public void setJsOnClick(boolean jsOnClick) {
		this.jsOnClick = jsOnClick;
	}

	public String getRootItemName() {
		return rootItemName;
	}

	private void setRootItemName(String rootItemName) {
		this.rootItemName = rootItemName;
	}

	public String getRootItemID() {
		return rootItemID;
	}

	private void setRootItemID(String rootItemID) {
		this.rootItemID = rootItemID;
	}

	public String getRootItemUri() {
		return rootItemUri;
	}

	private void setRootItemUri(String rootItemUri) {
		this.rootItemUri = rootItemUri;
	}

	public String getRootItemUriTarget() {
		return rootItemUriTarget;
	}

	private void setRootItemUriTarget(String rootItemUriTarget) {
		this.rootItemUriTarget = rootItemUriTarget;
	}
	
	/**
	 * Sets the root item
	 * */
	public void setRootItem(String rootItemID, String rootItemName, 
							String rootItemUri, String rootItemUriTarget)
	{
		// A null or empty id or name falls back to 0 or Root when the tree is built.
		setRootItemID(rootItemID);
		setRootItemName(rootItemName);
		setRootItemUri(rootItemUri);
		setRootItemUriTarget(rootItemUriTarget);
	}
	
	
}
