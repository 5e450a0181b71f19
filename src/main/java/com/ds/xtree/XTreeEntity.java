/*
 * Holds the settings for one tree view whose nodes come from a database table or from in-memory
 * rows, plus where its XML file goes and its display size. SQL() builds the query for one level of
 * children by adding a parent-column equality to either a generated SELECT or a caller-supplied
 * statement. getTreeArray() gives the node rows and prefers the list over the plain
 * two-dimensional array. getOpen() turns intOpen into an attribute fragment. All fields are plain
 * mutable state set through the setters before those methods are called.
 */
package com.ds.xtree;

import java.util.ArrayList;

/**
 * <p>Description: xtree树</p>
 */

public class XTreeEntity {
	private String treeID = null;						// 树节点ID
	private String treeName = null; 					// 树的子节点名称
	private String treeFID = null; 						// 树父节点ID
	private String treeFIDValue = null; 				// 树父节点的值
	private String tableName = null; 					// 树所在的表
	private String treeChkBoxName = null; 				// 树的checkbox名称
	private int treeChkboxValue = 0; 					// 树的checkbox值（1-选中 0-未选中）默认为0
	private String treeXMLPath = "xtree"; 				// 树xml的路径(相对于项目名称的路径)
	private String treeXMLFilename = "xtree.xml"; 	// 树xml文件名称 
	private String sql = null; 						// 树的查询sql语句
	private String sqlWhere = null; 					// 树的查询Where条件
	private String sqlOrderBy = null; 					// 树的查询OrderBy条件
	
	private int width = 200; 							//树 宽度
	private int height = 600; 							// 树 高度
	private String treeRootItemName = null; 			// 树的root节点名称
	private int treeRootItemID = 0; 					// 树的root节点ID
	private String[][] treeArray = null; 				// 传入树的二维数组,xml文件为该树
	
	/**
	 * When this list is non-empty, getTreeArray() builds its result from it and ignores treeArray;
	 * its elements must be String arrays.
	 */
	private ArrayList arraylist = null; 				// 文件树
	/**
	 * Only the value 0 suppresses the open attribute; any other value, negative included, produces
	 * it.
	 */
	private int intOpen = 1; 							// 文件树子节点是否展开
	
	/**
     * 生成树查询的sql
     * 
     * @return sql
     */
	public String SQL(){
		StringBuffer sb = new StringBuffer(128);
		String tmpSql = getSql() == null ? null : getSql().trim();
		// With no custom SQL, the query is built from the column, table and parent settings, and
		// values are inserted as given. With treeID "id", treeName "name", tableName "dept",
		// treeFID "pid" and treeFIDValue "0", the result is "SELECT id,name FROM dept WHERE
		// pid=0".
		if(tmpSql == null || tmpSql.equals("")){ // 如果本身没有sql，需要加上sql
			sb.append("SELECT ");
			sb.append(new StringBuffer(String.valueOf(getTreeID())).append(",").toString());
			sb.append(getTreeName());
			sb.append(new StringBuffer(" FROM ").append(getTableName()).toString());
			sb.append(new StringBuffer(" WHERE ").append(getTreeFID()).append("=").append(getTreeFIDValue()).toString());
		}else if(getTreeID()!=null && getTreeName()!=null && getTreeFID()!=null){
			// Positions found in the lowercased copy are used directly on tmpSql, because
			// lowercasing these keywords keeps the text the same length.
			int whereIndex = tmpSql.toLowerCase().indexOf("where");
			if(whereIndex>0){
				int orderByIndex = tmpSql.toLowerCase().indexOf("order by");
				if(orderByIndex>0){
					// The condition goes in before ORDER BY, and the cut keeps the whitespace that
					// came before it. "SELECT a FROM t WHERE x=1 ORDER BY a" becomes "SELECT a
					// FROM t WHERE x=1 AND pid=0 ORDER BY a".
					sb.append(tmpSql.substring(0,orderByIndex));
					sb.append(new StringBuffer("AND ").append(getTreeFID()).append("=").append(getTreeFIDValue()).toString());
					sb.append(new StringBuffer(" ").append(tmpSql.substring(orderByIndex,tmpSql.length())).toString());
				}else{
					sb.append(tmpSql);
					sb.append(new StringBuffer(" AND ").append(getTreeFID()).append("=").append(getTreeFIDValue()).toString());
				}
			}else{
				sb.append(tmpSql);
				sb.append(new StringBuffer(" WHERE ").append(getTreeFID()).append("=").append(getTreeFIDValue()).toString());
			}
		}else{
			return tmpSql;
		}
		return sb.toString();
	}
	
	public String getTreeID() {
		return treeID;
	}
	public void setTreeID(String treeID) {
		this.treeID = treeID;
	}
	public String getTreeName() {
		return treeName;
	}
	public void setTreeName(String treeName) {
		this.treeName = treeName;
	}
	public String getTreeFID() {
		return treeFID;
	}
	public void setTreeFID(String treeFID) {
		this.treeFID = treeFID;
	}
	public String getTreeFIDValue() {
		return treeFIDValue;
	}
	public void setTreeFIDValue(String treeFIDValue) {
		this.treeFIDValue = treeFIDValue;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getSql() {
		return sql;
	}
	public void setSql(String sql) {
		this.sql = sql;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	
	public String[][] getTreeArray() {
		//优先对arraylist进行处理
		arraylist = getArraylist();
		if(arraylist != null && arraylist.size() != 0){
			// Each call allocates a new array with exactly 5 columns. Shorter rows leave trailing
			// nulls, a null row stays all null, and a row longer than 5 throws
			// ArrayIndexOutOfBoundsException.
			String[][] tmpArray = new String[arraylist.size()][5];
			for(int m=0;m<arraylist.size();m++){
				String[] tmpArrayListGetValue = (String[])arraylist.get(m);
				if(tmpArrayListGetValue != null){
					for(int j=0;j<tmpArrayListGetValue.length;j++){
						tmpArray[m][j] = tmpArrayListGetValue[j];
					}
				}
			}
			return tmpArray;
		}else{
			// This branch is used when the list is null or empty, and it returns the stored array
			// itself, not a copy.
			return treeArray;
		}
	}
	public void setTreeArray(String[][] treeArray) {
		this.treeArray = treeArray;
	}
	public String getTreeChkBoxName() {
		return treeChkBoxName;
	}
	public void setTreeChkBoxName(String treeChkBoxName) {
		this.treeChkBoxName = treeChkBoxName;
	}
	public int getTreeChkboxValue() {
		return treeChkboxValue;
	}
	public void setTreeChkboxValue(int treeChkboxValue) {
		this.treeChkboxValue = treeChkboxValue;
	}
	public String getTreeXMLFilename() {
		return treeXMLFilename;
	}
	public void setTreeXMLFilename(String treeXMLFilename) {
		this.treeXMLFilename = treeXMLFilename;
	}
	public String getTreeXMLPath() {
		return treeXMLPath;
	}
	public void setTreeXMLPath(String treeXMLPath) {
		this.treeXMLPath = treeXMLPath;
	}
	public int getTreeRootItemID() {
		return treeRootItemID;
	}
	public void setTreeRootItemID(int treeRootItemID) {
		this.treeRootItemID = treeRootItemID;
	}
	public String getTreeRootItemName() {
		return treeRootItemName;
	}
	public void setTreeRootItemName(String treeRootItemName) {
		this.treeRootItemName = treeRootItemName;
	}
	public ArrayList getArraylist() {
		return arraylist;
	}
	public void setArraylist(ArrayList list) {
		this.arraylist = list;
	}
	public int getIntOpen() {
		return intOpen;
	}
	public void setIntOpen(int intOpen) {
		this.intOpen = intOpen;
	}
	
	/**
     * 树节点展开属性（intOpen为0时不展开）
     * 
     * @return 展开时为 open='1'，否则为空串
     */
	public String getOpen() {
		// The fragment starts with a space so it can be appended straight after the other
		// attributes of an element.
		if(getIntOpen() == 0){
			return "";
		}
		return " open='1'";
	}

	public String getSqlOrderBy() {
		return sqlOrderBy;
	}

	public void setSqlOrderBy(String sqlOrderBy) {
		this.sqlOrderBy = sqlOrderBy;
	}

	public String getSqlWhere() {
		return sqlWhere;
	}

	public void setSqlWhere(String sqlWhere) {
		this.sqlWhere = sqlWhere;
	}	
}
