/*
 * Builds tree XML for a client-side tree widget from hierarchical records, either by querying a
 * database through Query connections or by scanning a String[][] of rows held by an XTreeEntity.
 * Rows whose father id matches the current parent become item elements. The full builders recurse
 * through children, while the two Ajax builders emit only one level and the client asks for the
 * rest by id. Every builder appends to the shared treeXML field and then wraps it in a tree
 * element, optionally under a synthetic root item whose negative id comes from getTreeRootItemID.
 * getXTreeXML adds the XML declaration, writeXML saves the result as UTF-8, and
 * getCmsXTreeArrayList with getCmsItems turns query rows into the five-column row layout the array
 * builders read.
 */
package com.ds.xtree;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.common.util.InitPropLoader;
import com.ds.dblib.Query;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class XTreeTag {

    /**
     * Supplies the SQL, column names, father-id state, root name and row array to every builder;
     * set once by the public constructor.
     */
    private XTreeEntity xtreeEntity = null;
    /**
     * Last array loaded from the entity; each row holds id, father id, display text, and
     * optionally a checked flag and a checkbox flag.
     */
    private String [][] treeArray = null;
    /**
     * Collects item markup across recursive calls; it is only ever appended to, so a second build
     * on the same instance repeats the first build's items.
     */
    private String treeXML = "";
    /**
     * Rows collected by getCmsXTreeArrayList; each call appends to the same list, and it becomes
     * null after a failed query.
     */
    ArrayList arraylist = null;

    /**
     * With this constructor private, code outside the class can only create an instance by passing
     * an XTreeEntity.
     */
    private XTreeTag(){}
    public XTreeTag(XTreeEntity item)
    {
    this.xtreeEntity = item;

    this.arraylist = new ArrayList();
    }

    /** 取得数据库表数据XML内容
     * @param dbName 数据库名称
     * @return 数据库表数据的XML内容
     */
    public String getXTreeBody(String dbName)
    {
     Connection con  = null; //数据库联接对象
     Statement st    = null; //数据库操作对象
     ResultSet rs    = null; //数据库查询使用的表
     // SQL() is called once per invocation, after any father id the calling level stored on the
     // entity; each recursion level opens its own connection while the outer result set stays
     // open.
     String sql = this.xtreeEntity.SQL();//生成SQL语句

      try
      {
       
       con = Query.getConnection(dbName);
       st = con.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
       rs = st.executeQuery(sql);
       
       while( rs.next() )
       {
       	// Each matching row becomes an open item, and the recursive call fills in its children
       	// before the closing tag is appended.
       	this.treeXML = this.treeXML + "<item id='"+ rs.getInt(this.xtreeEntity.getTreeID())+"'";
       	this.treeXML = this.treeXML + " text=\""+this.replaceHTMLcode(rs.getString(this.xtreeEntity.getTreeName())) + "\">";
       	// This row's id is stored as the father id before recursing, so the nested call builds its
       	// SQL afterward. The nested call's return value is discarded, and only its appends to
       	// treeXML are kept.
       	this.xtreeEntity.setTreeFIDValue(String.valueOf(rs.getInt(this.xtreeEntity.getTreeID())));
       	getXTreeBody(dbName);
       	this.treeXML = this.treeXML + "</item>" + this.nl2br();
       }
      }
      catch( Exception e )
      {
      	// Any failure, including one in a nested level, is only logged; the XML gathered so far is
      	// still wrapped and returned.
      	LogWriter.error("[xtree] getXTreeBody Exception Error : " + e + sql, XTreeTag.class);
      }
      finally
      {//finally 使得一定会执行
        // Closes in reverse order of opening; if one close throws, the later ones are skipped and
        // the error is only logged.
        try
        {
          if( rs != null ) rs.close();
          rs = null;
          if( st != null ) st.close();
          st = null;
          if( con != null ) con.close();
          con = null;
        }
        catch (SQLException se)
        {
          LogWriter.error("[xtree] getXTreeBody SQLException Error : " + se + sql, XTreeTag.class);
        }
      }
      
      // With a root name, the items are nested under one synthetic root item whose id comes from
      // getTreeRootItemID, e.g. root id 0 gives id '-1'. Without one, the items sit directly in
      // the tree.
      String RootItemName = this.xtreeEntity.getTreeRootItemName();
      if( RootItemName != null && !RootItemName.equals("") )
      {
      	return "<tree id=\"0\"><item" + this.xtreeEntity.getOpen() + " id='" + this.getTreeRootItemID() 
      	+ "' text=\"" + this.replaceHTMLcode(RootItemName) + "\" im0=\"base.gif\" im1=\"base.gif\" im2=\"base.gif\">" + this.nl2br() + this.treeXML + "</item></tree>";
      }
      else
      {
      	return "<tree id=\"0\">" + this.nl2br() + this.treeXML + "</tree>";
      }
    }

    /** Array取得数据库表数据XML内容
     * @param fatherid 树节点父id，如果是根root节点id为0
     * @return 数据库表数据的XML内容
     */
    public String getArrayXTreeBody(String fatherid) {
      // Top-level calls wrap the result in a tree element.
      return getArrayXTreeBody(fatherid,true);
    }
    /**
     * Array取得数据库表数据XML内容
     * @param fatherid String
     * @param isRoot boolean
     * @return String
     */
    public String getArrayXTreeBody(String fatherid,boolean isRoot)
    {
      //取得树形的数据库表数据Array
      this.treeArray = this.xtreeEntity.getTreeArray();

      // No rows gives null rather than an empty tree. Nested calls reload the array each time, and
      // the caller ignores a null returned from deep in the recursion.
      if( this.treeArray == null || this.treeArray.length == 0 )
      {
        return null;
      }

      for( int m=0; m<this.treeArray.length; m++)
      {
        // Each level scans the whole array and emits matching rows in array order, so a tree of n
        // rows is scanned once for the top level plus once per emitted node.
        if( this.treeArray[m][1].equals( fatherid ) ) //判断是否父id
        {
          this.treeXML = this.treeXML + "<item id='"+ this.treeArray[m][0] +"'";//Tree ID
          this.treeXML = this.treeXML + " text=\""+this.replaceHTMLcode(this.treeArray[m][2]) + "\"";//Tree Name

          // Column 3 equal to "1" marks the item checked; shorter rows or null values simply omit
          // the attribute.
          if( this.treeArray[m].length>3 && this.treeArray[m][3]!=null && this.treeArray[m][3].equals("1"))
          {
           this.treeXML = this.treeXML + " checked=\"1\"";
          }

          // Column 4 equal to "0" hides the item's checkbox, which is the value getCmsItems gives
          // plain display rows.
          if( this.treeArray[m].length>4 && this.treeArray[m][4]!=null && this.treeArray[m][4].equals("0"))
          {
           this.treeXML = this.treeXML + " nocheckbox=\"1\"";
          }
          this.treeXML = this.treeXML + ">";
          this.xtreeEntity.setTreeFIDValue( this.treeArray[m][0] );

          // Recursion uses the one-argument overload, so the nested call wraps its result with
          // isRoot true, but that string is discarded and only its appends to treeXML matter. Rows
          // must form a tree: a row that is its own ancestor makes this recursion never end.
          getArrayXTreeBody( this.xtreeEntity.getTreeFIDValue() );

          this.treeXML = this.treeXML + "</item>" + this.nl2br();

        }
      }

      String RootItemName = this.xtreeEntity.getTreeRootItemName();

      // isRoot false returns a fragment without the tree wrapper; with a root name that fragment
      // is still a single root item.
      if(isRoot)
      {
        if( RootItemName != null && !RootItemName.equals("") )
        {//根root节点
        return "<tree id=\"0\"><item" + this.xtreeEntity.getOpen() + " id='" + this.getTreeRootItemID()
        + "' text=\"" + this.replaceHTMLcode(RootItemName) + "\" im0=\"base.gif\" im1=\"base.gif\" im2=\"base.gif\">" + this.nl2br() + this.treeXML + "</item></tree>";
        }
        else
        {
          return "<tree id=\"0\">" + this.nl2br() + this.treeXML + "</tree>";
        }
      }
      else
      {
        if( RootItemName != null && !RootItemName.equals("") )
        {
        return "<item" + this.xtreeEntity.getOpen() + " id='" + this.getTreeRootItemID()
        + "' text=\"" + this.replaceHTMLcode(RootItemName) + "\" im0=\"base.gif\" im1=\"base.gif\" im2=\"base.gif\">" + this.nl2br() + this.treeXML + "</item>";
        }
        else
        {
          return this.treeXML;
        }
      }
    }
    
    
  /** 异步取得数据库表数据XML内容
    * @param request HttpServletRequest
    * @param dbName 数据库名称
    * @return 异步取得数据库表数据的XML内容
    */
   public String getAjaxXTreeBody( HttpServletRequest request, String dbName )
   {
      // The requested parent comes from the 'id' parameter; missing, blank or non-numeric values
      // fall back to "0", the top level.
      String tmpid = request.getParameter("id");
      if( tmpid == null || tmpid.equals("") )
      {
        tmpid = "0";
      }
      try
      {
        // Parsing and reprinting normalizes the id, e.g. " 012 " becomes "12", so the value stored
        // on the entity and echoed in the tree id is a plain integer.
        tmpid = String.valueOf( Integer.parseInt( tmpid.trim() ) );
      }
      catch( NumberFormatException nfe )
      {
        tmpid = "0";
      }
      
      String fatherid = tmpid;
      // The parent id is stored on the entity before SQL() is called, the same order getXTreeBody
      // follows before each recursive call.
      this.xtreeEntity.setTreeFIDValue( fatherid );
      
      Connection con  = null; //数据库联接对象
      Statement st    = null; //数据库操作对象
      ResultSet rs    = null; //数据库查询使用的表
      String sql = this.xtreeEntity.SQL() ;//生成SQL语句
      
      
      try
      {
       con = Query.getConnection(dbName);
       st = con.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
       rs = st.executeQuery(sql);
       
       while( rs.next() )
       {
         // Only one level is emitted, and each item is marked child='1' without checking for
         // children, so every item is flagged as expandable.
         this.treeXML = this.treeXML + "<item child='1' id='"+ rs.getInt(this.xtreeEntity.getTreeID())+"'";
         this.treeXML = this.treeXML + " text=\""+this.replaceHTMLcode(rs.getString(this.xtreeEntity.getTreeName()))+"\">";
         
         this.treeXML = this.treeXML + "</item>" + this.nl2br();
       }
      }
      catch( Exception e )
      {
      	LogWriter.error("[xtree] getAjaxXTreeBody Exception Error : " + e + sql, XTreeTag.class);
      }
      finally
      {//finally 使得一定会执行
        try
        {
          if( rs != null ) rs.close();
          rs = null;
          if( st != null ) st.close();
          st = null;
          if( con != null ) con.close();
          con = null;
        }
        catch (SQLException se)
        {
          LogWriter.error("[xtree] getAjaxXTreeBody SQLException Error : " + se + sql, XTreeTag.class);
        }
      }
      
      String RootItemName = this.xtreeEntity.getTreeRootItemName();
      
      // The synthetic root wraps the items only for the top-level request (father id "0"); other
      // requests return just the children, under a tree whose id echoes the requested parent.
      if( fatherid != null && fatherid.equals("0") && RootItemName != null && !RootItemName.equals("") )
      {//根root节点
      	return "<tree id='"+ this.replaceHTMLcode(fatherid) +"'><item child='1'" + this.xtreeEntity.getOpen() + " id='" + this.getTreeRootItemID() 
      	+ "' text=\"" + this.replaceHTMLcode(RootItemName) + "\" im0=\"base.gif\" im1=\"base.gif\" im2=\"base.gif\">" + this.nl2br() + this.treeXML + "</item></tree>";
      }
      else
      {
        return "<tree id='"+ this.replaceHTMLcode(fatherid) +"'>" + this.nl2br() + this.treeXML + "</tree>";
      }
   }

   /** 异步取得Array表数据XML内容
    * @param request HttpServletRequest
    * @return 异步取得Array表数据的XML内容
    */
   public String getAjaxXTreeBody( HttpServletRequest request )
   {
      String tmpid = request.getParameter("id");
      // Ids starting with "-" are synthetic root ids from getTreeRootItemID, so a request for the
      // root, e.g. '-1', loads the top level "0". Other ids are used exactly as given and matched
      // as strings against the father-id column.
      if( tmpid == null || tmpid.equals("") || tmpid.substring(0, 1).equals("-"))
      {
      	tmpid = "0";
      }
      String fatherid = tmpid;
      //取得树形的数据库表数据Array
      this.treeArray = this.xtreeEntity.getTreeArray();
      if( this.treeArray == null || this.treeArray.length == 0 )
      {
        return null;
      }
      
      for( int m=0; m<this.treeArray.length; m++)
      {
        if( this.treeArray[m][1].equals( fatherid ) ) //判断是否父id
        {
          boolean child = false;
          // Unlike the database overload, the child flag is computed here: it is '1' only when
          // some row names this item as its father, and the whole array is scanned from index 0.
          child = this.checkItemHasChilds( this.treeArray, this.treeArray[m][0], 0 );
          
          String childTf = "0";
          if( child ){
          	childTf = "1";  
          }

          this.treeXML = this.treeXML + "<item child='"+ childTf +"' id='"+ this.treeArray[m][0] +"'";//Tree ID
          this.treeXML = this.treeXML + " text=\""+this.replaceHTMLcode(this.treeArray[m][2])+"\"";//Tree Name
          
          if( this.treeArray[m].length>3 && this.treeArray[m][3]!=null && this.treeArray[m][3].equals("1"))
          {
            this.treeXML = this.treeXML + " checked=\"1\"";
          }
          
          if( this.treeArray[m].length>4 && this.treeArray[m][4]!=null && this.treeArray[m][4].equals("0"))
          {
           this.treeXML = this.treeXML + " nocheckbox=\"1\"";
          }
          this.treeXML = this.treeXML + ">";

          this.treeXML = this.treeXML + "</item>" + this.nl2br();

        }
      }

      String RootItemName = this.xtreeEntity.getTreeRootItemName();
      
      if( fatherid != null && fatherid.equals("0") && RootItemName != null && !RootItemName.equals("") )
      {//根root节点
      	// As in the database overload, only the top-level request gets the synthetic root item.
      	return "<tree id='"+ this.replaceHTMLcode(fatherid) +"'><item child='1'" + this.xtreeEntity.getOpen() + " id='" + this.getTreeRootItemID() 
      	+ "' text=\"" + this.replaceHTMLcode(RootItemName) + "\" im0=\"base.gif\" im1=\"base.gif\" im2=\"base.gif\">" + this.nl2br() + this.treeXML + "</item></tree>";
      }
      else{
      	return "<tree id='"+ this.replaceHTMLcode(fatherid) +"'>" + this.nl2br() + this.treeXML + "</tree>";
      }
   }
     
   /**
    * 检查该节点是否有子节点
    * @param itemArray String[][] 树形节点数据集
    * @param strFatherid 树形节点父ID
    * @param count int 判断初始值
    * @return boolean true false
    */
   private boolean checkItemHasChilds(String[][] itemArray, String strFatherid, int count)
   {
   	boolean tf = false;
   	// Stops at the first row whose father id matches; rows before count are never examined, so
   	// passing 0 checks the whole array.
   	for( int i=count; i<itemArray.length; i++ )
   	{
      if( itemArray[i][1].equals( strFatherid ) ) //判断是否父id
      {
   		tf = true;
   		break;
      }
   	}
   	return tf;
   }
   
   /**
    * 
    * @param XMLBody String
    * @return String
    */

    public String getXTreeXML(String XMLBody)
	{

		// An empty body is replaced by one built from the root name and whatever treeXML already
		// holds, or by an empty tree when no root name is set.
		if (XMLBody == null || XMLBody.equals(""))
		{
			String RootItemName = this.xtreeEntity.getTreeRootItemName();
			if (RootItemName != null && !RootItemName.equals(""))
			{
				XMLBody = "<tree id=\"0\"><item" + this.xtreeEntity.getOpen() + " id='" + this.getTreeRootItemID()
						+ "' text=\"" + this.replaceHTMLcode(RootItemName)
						+ "\" im0=\"base.gif\" im1=\"base.gif\" im2=\"base.gif\">" + this.nl2br() + this.treeXML
						+ "</item></tree>";
			}
			else
			{
				XMLBody = "<tree id=\"0\"></tree>";
			}
		}

       	// The declaration names UTF-8, the encoding writeXML uses for the bytes.
       	return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + this.nl2br() + XMLBody;
    }

   /** 写TreeXML文件
    * @param XMLBody String tree Body
    * @return boolean ture为成功 false为失败
    */
   public boolean writeXML(String XMLBody)
   {
   	  InitPropLoader ip = new InitPropLoader();
      Convert c = new Convert();
      // The directory is the configured home, then WEB-INF, then the entity's relative path; it is
      // created before the file name is appended.
      String treeXMLFile = ip.getJiveHome() + File.separator + "WEB-INF" + File.separator + this.xtreeEntity.getTreeXMLPath();
      //检查文件夹是否创建
      Convert.createDirectory( treeXMLFile );
      //Tree XML文件全路径
      treeXMLFile = treeXMLFile + File.separator + this.xtreeEntity.getTreeXMLFilename();

      //使用utf-8编码写文件内容
      try
      {
        // Returns whatever writeByteStream reports; a null body or any write failure is logged and
        // yields false.
        return c.writeByteStream( treeXMLFile, XMLBody.getBytes("UTF-8") );
      }
      catch (Exception e)
      {
      	LogWriter.error("[xtree] writeXML Exception Error : " + e, XTreeTag.class);
      }
      return false;
   }

   /** 计算数据库道Root根id
    * @return String Root根id
    */
   private String getTreeRootItemID()
   {
      // Root ids are made negative so the array-based Ajax overload can recognize them by their
      // leading '-': 0 maps to "-1", and 7 maps to "-7".
      if( this.xtreeEntity.getTreeRootItemID() == 0 )
      {
        return "-1";
      }
      else
      {
        return "-" + this.xtreeEntity.getTreeRootItemID();
      }
   }

   /**
     * replace Html code to CString
     * @param html String html string
     * @return String CString
     */
    public String replaceHTMLcode(String html)
    {
     StringBuffer StrUrl = new StringBuffer(512);

     // Null and empty input both return the empty string.
     if(html == null || html.equals(""))
     {
       return "";
     }

     // Escapes the five XML special characters so text fits inside single- or double-quoted
     // attributes, e.g. a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
     for (int i = 0; i < html.length(); i++)
     {
       switch (html.charAt(i))
       {
         case '<':
         StrUrl.append("&lt;");
         break;
         case '>':
         StrUrl.append("&gt;");
         break;
         case '"':
         StrUrl.append("&quot;");
         break;
         case '\'':
         StrUrl.append("&apos;");
         break;
         case '&':
         StrUrl.append("&amp;");
         break;
         default:
         StrUrl.append(html.charAt(i));
         break;
       }
     }
     return StrUrl.toString();
    }

    /** 换行符
    * @return String \n
    */
    public String nl2br()
    {
        // A single line feed placed between items and after wrappers; despite the name, it inserts
        // no br tag.
        return "\n";
    }

    /**
     *
     * @param strDBName String
     * @param strMySQL String
     * @param linkDoc String
     * @param tagFile String
     * @param strfatherid String
     * @param strIDfieldname String
     * @param strFIDfieldname String
     * @param strTnamefieldname String
     * @return ArrayList
     */
     public ArrayList getCmsXTreeArrayList(String strDBName, String strMySQL, 
                                           String linkDoc, String tagFile, String strfatherid, String strIDfieldname, String strFIDfieldname, String strTnamefieldname)
     {
     Connection con  = null; //数据库联接对象
     Statement st    = null; //数据库操作对象
     ResultSet rs    = null; //数据库查询使用的表
     String[] getCmsItemsArray = null;
     
     //数据库DBName
     if( strDBName == null || strDBName.equals("") )
     {
      LogWriter.error("[xtree] getCmsXTreeArrayList dbName = null", XTreeTag.class);
      // A missing database name is logged and replaced by "1".
      strDBName = "1";
     }
     
     //树记录ID
     if( strIDfieldname == null || strIDfieldname.equals("") )
     {	
     	// These default names become the parameter names in node links: id, fid and name.
     	strIDfieldname = "id";
     }
     //树记录FID
     if( strFIDfieldname == null || strFIDfieldname.equals("") )
     {
     	strFIDfieldname = "fid";	
     }
     //树记录Tname
     if( strTnamefieldname == null || strTnamefieldname.equals("") )
     {
     	strTnamefieldname = "name";
     }
 	   
 	   try
       {
         // Query rows are read by position: 1 is the id, 2 the father id, 3 the name, 4 to 6 are
         // alternative view types, and 7 selects which of those three to use.
         con = Query.getConnection(strDBName);
         if( con != null )
         {
         
       	  st = con.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
          rs = st.executeQuery(strMySQL);
       
          while( rs.next() )
          {
          	// The five slots match the row layout getArrayXTreeBody reads: id, father id, display
          	// text, checked flag and checkbox flag.
          	String[] arrayItems = new String[5];
          	arrayItems[0] = rs.getString(1); //取得树节点id为上级树id写入Array
          	arrayItems[1] = rs.getString(2); //取得树节点fid为该树id写入Array

          	String itemViewTypeValue = rs.getString(7);//获得树显示类型

            if (itemViewTypeValue == null || itemViewTypeValue.equals(""))
            {//默认值999为不显示树节点
          	  // A missing view selector becomes "999", which falls to the last branch and drops
          	  // the row.
          	  itemViewTypeValue = "999";
            }
          	
          	// Selector 1, 2 or 3 picks column 4, 5 or 6 as the view type passed to getCmsItems;
          	// slot 3 is always null, so no node from this method starts checked.
          	if (itemViewTypeValue.equals("1"))
          	{//写入展开树规则
       	  	  getCmsItemsArray = this.getCmsItems( rs.getString(4), rs.getString(1), rs.getString(3), rs.getString(2), linkDoc, tagFile, strIDfieldname, strFIDfieldname, strTnamefieldname );
       	  	  arrayItems[2] = getCmsItemsArray[0];//写入显示数据
       	  	  arrayItems[3] = null;//写入打开计数数据
       	  	  arrayItems[4] = getCmsItemsArray[1];//写入是否激活
          	}
          	else if (itemViewTypeValue.equals("2"))
          	{//写入展开树规则拓展提示
       	  	  getCmsItemsArray = this.getCmsItems( rs.getString(5), rs.getString(1), rs.getString(3), rs.getString(2), linkDoc, tagFile, strIDfieldname, strFIDfieldname, strTnamefieldname );
       	  	  arrayItems[2] = getCmsItemsArray[0];//写入显示数据
       	  	  arrayItems[3] = null;//写入打开计数数据
       	  	  arrayItems[4] = getCmsItemsArray[1];//写入是否激活
          	}
          	else if (itemViewTypeValue.equals("3"))
          	{//写入数据库表记录字段为树
       	  	  getCmsItemsArray = this.getCmsItems( rs.getString(6), rs.getString(1), rs.getString(3), rs.getString(2), linkDoc, tagFile, strIDfieldname, strFIDfieldname, strTnamefieldname );
       	  	  arrayItems[2] = getCmsItemsArray[0];//写入显示数据
       	  	  arrayItems[3] = null;//写入打开计数数据
       	  	  arrayItems[4] = getCmsItemsArray[1];//写入是否激活
          	}
          	else
          	{//不显示树或不显示子树
       	  	  arrayItems[2] = null;
       	  	  arrayItems[3] = null;
       	  	  arrayItems[4] = null;//写入是否激活
          	}

       	    // Rows with no display text are skipped: unknown selectors, view type "-1", and links
       	    // whose encoding failed.
       	    if (arrayItems[2] != null)
       	    {
              //写入树节点信息
              this.arraylist.add( arrayItems );
       	    }
          }
          
          }
         else
         {//无数据库联接
           return null;
         }
       }
       catch( Exception e )
       {
         // On failure the shared list is set to null and null is returned, so rows added before
         // the failure are lost with it.
         LogWriter.error("[xtree] getXTreeBody Exception Error : " + strMySQL, XTreeTag.class);
         this.arraylist = null;
       }
       finally
       {//finally 使得一定会执行
         try
         {
           if( rs != null ) rs.close();
           rs = null;
           if( st != null ) st.close();
           st = null;
           if( con != null ) con.close();
           con = null;
         }
         catch (SQLException se)
         {
           LogWriter.error("[xtree] getXTreeBody SQLException Error : " + strMySQL, XTreeTag.class);
         }
       }
       
       // Returns the shared list itself, so rows from earlier calls are included.
       return this.arraylist;
     }
     
    /**
     * 获得树节点的显示
     * @param itemViewType String
     * @param itemId String
     * @param itemName String
     * @param itemParentId String
     * @param document String
     * @param targetFile String
     * @param strIDfieldname String
     * @param strFIDfieldname String
     * @param strTnamefieldname String
     * @return String[]
     */
     private String[] getCmsItems(String itemViewType, String itemId, String itemName, String itemParentId, String document, String targetFile, String strIDfieldname, String strFIDfieldname, String strTnamefieldname)
     {
     	// Slot 0 holds the display markup and slot 1 the checkbox flag: "1" for linked nodes, "0"
     	// for plain ones, null for hidden ones.
     	String[] tmpArray = new String[2];
     	
     	if (itemViewType == null || itemViewType.equals(""))
     	{
     		itemViewType = "999";
     	}
     	
     	if (itemViewType.equals("1"))
     	{//树节点onClick
          try
          {
            //targetFile已带参数时用&连接，否则用?
            String linkSign = "?";
            // For example, targetFile 'edit.jsp?m=1' with id 12 and parent 3 gives
            // edit.jsp?m=1&id=12&fid=3&name=..., while 'edit.jsp' gives
            // edit.jsp?id=12&fid=3&name=....
            if (targetFile != null && targetFile.indexOf("?") != -1)
            {
              linkSign = "&";
            }
            
            // A link needs both a target file and a document expression; otherwise the name is
            // shown through Convert.replaceHTMLcode as plain text but still flagged "1".
            if (targetFile != null && !targetFile.trim().equals("") && document != null && !document.trim().equals(""))
            {
                tmpArray[0] = "<div class='node' dropable='1'><a onClick=\"javascript:" + document + 
                  ".location.href='" + targetFile + linkSign + 
                  strIDfieldname + "=" + URLEncoder.encode(String.valueOf(itemId), "utf-8") + "&" + 
                  strFIDfieldname + "=" + URLEncoder.encode(String.valueOf(itemParentId), "utf-8") + "&" + 
                  strTnamefieldname + "=" + URLEncoder.encode(itemName.trim(), "utf-8") + "'\">" + 
                  Convert.replaceHTMLcode(itemName.trim()) + "</a></div>";
              
            }
            else
            {
                tmpArray[0] = Convert.replaceHTMLcode(itemName.trim());
            }
          }
          catch (UnsupportedEncodingException e)
          {
      	    // If encoding fails, slot 0 stays null, so getCmsXTreeArrayList drops the row.
      	    LogWriter.error("[xtree] getCmsItems UnsupportedEncodingException Error : " + e, XTreeTag.class);
          }

          tmpArray[1] = "1";
     	}
     	else if (itemViewType.equals("-1"))
     	{
          // View type "-1" hides the node: null display text makes the caller skip the row.
          tmpArray[0] = null;
          tmpArray[1] = null;
     	}
     	else
     	{
          // Any other type, including a missing one, gives a non-clickable div marked not
          // droppable, and its checkbox is hidden through the "0" in slot 1.
          tmpArray[0] = "<div class='node' dropable='0'>" + Convert.replaceHTMLcode(itemName.trim()) + "</div>";
          tmpArray[1] = "0";
     	}
     	
     	return tmpArray;
     }
}
