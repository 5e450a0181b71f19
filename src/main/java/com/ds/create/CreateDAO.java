/*
 * Generates source for a data-access class over one table from a field table whose rows hold a
 * column name and a numeric type code from the constants below. createDAOFile normalises its
 * arguments, gets the text from createDAO and writes it as UTF-8 into the package directory under
 * strPath. The generated class deletes by comma-separated ids, inserts and updates one typed
 * column per field through calls built by getSql, and loads one row by i_id using getSelectSql's
 * column list and setEntity's row mapping. Column names double as accessor suffixes, so a column
 * NAME yields getNAME and setNAME calls on the entity.
 */
package com.ds.create;

import com.ds.common.util.Convert;

public class CreateDAO {
	/**
	 * Codes are read from the second entry of each field row via Convert.getStringValueInt; the
	 * same code selects the emitted add call in getSql and the converter in setEntity.
	 */
	public static final int INT=1;
	public static final int STRING=2;
	public static final int DATE=3;
	public static final int FLOAT=4;
	public static final int CLOB=5;
	public static final int DOUBLE=6;

	public CreateDAO(){	}


	/**
	 * A null or empty field table returns false before anything is written; otherwise the result
	 * is writeByteStream's, or false if encoding or writing throws.
	 */
	public boolean createDAOFile(String daoname,String[][] strField,String daopackage,String strTableName,String entityname,String strPath){
		if(strField == null || strField.length==0)
			return false;
		
		daoname = Convert.getValue(daoname);
		daopackage = Convert.getValue(daopackage);
		strTableName = Convert.getValue(strTableName);
		entityname = Convert.getValue(entityname);
		strPath = Convert.getValue(strPath);


		String strDAOContent = createDAO(daoname,strField,daopackage,strTableName,entityname);
		String strDaoPath = strPath;
		// Dots become slashes appended straight onto strPath, so any separator between them must
		// come from strPath.
		if(daopackage.length()>0){
			strDaoPath = new StringBuffer(String.valueOf(strDaoPath)).append(Convert.replaceString(daopackage,".","/")).toString();
		}
		Convert.createDirectory(strDaoPath);
		Convert convert = new Convert();
		boolean blReturn = false;
		try{
			blReturn = convert.writeByteStream(new StringBuffer(String.valueOf(strDaoPath)).append("/").append(daoname).append(".java").toString(),strDAOContent.getBytes("UTF-8"));
		}catch(Exception e){
			e.printStackTrace();
		}
		return blReturn;
	}

	/**
	 * Each strField row needs at least two entries: [0] the column name and [1] the type code as
	 * text. In the generated class, the no-argument constructor takes dbname from SysInit.dbname,
	 * and setTableName changes the table used by every later statement.
	 */
	private String createDAO(String daoname,String[][] strField,String strPackage,String strTableName,String entityname){
		
		daoname = Convert.getValue(daoname);
		strPackage = Convert.getValue(strPackage);
		strTableName = Convert.getValue(strTableName);
		entityname = Convert.getValue(entityname);
		
		if(daoname.length()==0 || strTableName.length() == 0 || strField == null || strField.length == 0)
			return "";
		StringBuffer sb = new StringBuffer();
		
		if(strPackage.length()>0){
			sb.append("package ").append(strPackage).append(";\n");
		}
		
		sb.append("import com.ds.common.util.Convert;\n");
		sb.append("import com.ds.dbmanager.InsertSql;\n");
		sb.append("import com.ds.dbmanager.Manager;\n");
		sb.append("import com.ds.dbmanager.UpdateSql;\n");
		sb.append("import com.ds.sys.SysInit;\n");
		sb.append("import java.util.ArrayList;\n");
		
		sb.append("public class ").append(daoname).append(" { \n");
		sb.append("      private String dbname = \"\" ; \n ");
		sb.append("      private String strTableName = \"").append(strTableName).append("\" ; \n ");
		sb.append("      public ").append(daoname).append("(String dbname){ \n");
		sb.append("            this.dbname = Convert.getValue(dbname); \n");
		sb.append("       } \n");
		//public dao
		sb.append("      public ").append(daoname).append("(){ \n");
		sb.append("            this.dbname = SysInit.dbname;\n");
		sb.append("       } \n");

		//public setTableName
		sb.append("      public void setTableName(String strTableName){\n ");
		sb.append("            this.strTableName = strTableName; \n ");
		sb.append("       } \n");
		//public doDeleteExcute
		sb.append("      public boolean doDeleteExcute(Object object) { \n");
		sb.append("            if(object == null) \n");
		sb.append("                   return false; \n ");
		sb.append("            String strID = \"\"; \n");
		sb.append("            try{\n");
		sb.append("                   strID = (String)object; \n");
		sb.append("             }catch(Exception e){} \n ");
		sb.append("            if(strID.length() == 0) \n");
		sb.append("                   return false; \n ");
		sb.append("            StringBuffer sbID = new StringBuffer(); \n");
		sb.append("            String[] strIDs = strID.split(\",\"); \n");
		sb.append("            for(int i=0;i<strIDs.length;i++){ \n");
		sb.append("                   String strItem = strIDs[i].trim(); \n");
		sb.append("                   if(strItem.length() == 0) \n");
		sb.append("                          continue; \n");
		sb.append("                   long nID = 0; \n");
		sb.append("                   try{ \n");
		sb.append("                          nID = Long.parseLong(strItem); \n");
		sb.append("                   }catch(NumberFormatException e){ \n");
		sb.append("                          return false; \n");
		sb.append("                   } \n");
		sb.append("                   if(sbID.length() > 0) \n");
		sb.append("                          sbID.append(\",\"); \n");
		sb.append("                   sbID.append(nID); \n");
		sb.append("            } \n");
		sb.append("            if(sbID.length() == 0) \n");
		sb.append("                   return false; \n ");
		sb.append("             String strSql = \"DELETE FROM \"+strTableName+\" WHERE i_id IN (\"+sbID.toString()+\") \"; \n");
		sb.append("boolean bl = Manager.doExcute(dbname,strSql); \n");
		sb.append("            return bl; \n");
		sb.append("      }\n\n");
		
		//导入insert
		sb.append("public boolean doInsertExcute(Object object) { \n");
		sb.append("            if(object == null) \n");
		sb.append("                   return false; \n");
		sb.append(new StringBuffer("            ").append(entityname).append(" entity = null; \n ").toString());
		sb.append("            try{ \n ");
		sb.append(new StringBuffer( "                  entity = (").append(entityname).append(")object; \n ").toString());
		sb.append("            }catch(Exception e){} \n ");
		sb.append("            if(entity == null) \n ");
		sb.append("                   return false; \n ");
		sb.append("             InsertSql insql = new InsertSql(strTableName); \n");
		// getSql returns "" for a blank column name or an unknown type code, so such rows add no
		// column.
		for(int i=0;i<strField.length;i++){
			sb.append(getSql(strField[i][0],Convert.getStringValueInt(strField[i][1]),"insql"));
		}
		sb.append("            boolean bl = Manager.doExcute( dbname, insql.getSql()); \n");
		sb.append("            return bl;\n}\n");
		//导入update
		sb.append("      public boolean doUpdateExcute(Object object){\n");
		sb.append("            if(object == null) \n ");
		sb.append("                  return false; ");
		sb.append(new StringBuffer("            ").append(entityname).append(" entity = null; \n ").toString());
		sb.append("            try{ \n ");
		sb.append(new StringBuffer( "                  entity = (").append(entityname).append(")object; \n ").toString());
		sb.append("            }catch(Exception e){} \n ");
		sb.append("            if(entity == null) \n ");
		sb.append("                   return false;\n ");
		// The update is keyed on entity.geti_id(), so the entity class must expose that getter.
		sb.append("             UpdateSql upsql = new UpdateSql(strTableName,\" i_id=\"+entity.geti_id());\n");
		for(int i=0;i<strField.length;i++){
			sb.append(getSql(strField[i][0],Convert.getStringValueInt(strField[i][1]),"upsql"));
		}
		sb.append("boolean bl = Manager.doExcute(dbname, upsql.getSql()); \n");
		sb.append("            return bl;\n");
		sb.append("      }\n");
		// Reuses the generated getSql and getList, and returns the first mapped entity, or null
		// when the query yields no rows.
		sb.append(new StringBuffer("public ").append(entityname).append(" getEntiyByID("+"int i_id"+"){ \n").toString());
		sb.append("String strSql = getSql() + \" WHERE i_id=\" + i_id;\n ");
		sb.append("String[][] strData = Manager.doQuery(dbname, strSql);\n");
		sb.append(" ArrayList list = getList( strData );\n");
		sb.append(" if( list == null || list.size() == 0 ){\n");
		sb.append(" return null;\n ");
		sb.append(" } \n");
		sb.append(new StringBuffer(String.valueOf(entityname)).append(" entity = (").append(entityname).append(")list.get(0);\n").toString());
		sb.append("            return entity; \n");
		sb.append("            }  \n ");
		
		
		
		//get sql
		sb.append(" private String getSql(){ \n");
		// The column list is fixed now from the field rows, while the table name stays a runtime
		// reference to strTableName, so setTableName still takes effect.
		sb.append(new StringBuffer("\t\t")
				.append("String strSql = \"SELECT ").append(getSelectSql(strField))
				.append(" FROM \"+strTableName;\n").toString());
		
		sb.append(" \t\treturn strSql; ");
		sb.append("}\n");
		
		//get list by data
		sb.append(" private ArrayList getList( String[][] strData ){ \n");
		sb.append("if(strData == null || strData.length == 0)\n");
		sb.append("                  return null;\n");
		sb.append(" ArrayList list = new ArrayList();\n");
		sb.append(new StringBuffer("            ").append(entityname).append(" entity = null;\n ").toString());
		sb.append("            for(int i=0;i<strData.length;i++) { \n");
		sb.append(new StringBuffer("entity = new ").append(entityname).append("();\n").toString());
		// Result column j is mapped to field row j, which relies on the SELECT list following
		// strField order.
		for(int j=0;j<strField.length;j++){
			sb.append(setEntity(strField[j][0],Convert.getStringValueInt(strField[j][1]),new StringBuffer("strData[i][").append(j).append("]").toString()));
		}
		sb.append("\tlist.add( entity );\n");
		sb.append("            }  \n ");
		sb.append(" return list; ");
		sb.append(" }");
		
		
		
		
		// Closes the generated class body.
		sb.append("       }\n ");
		return sb.toString();
	}

	/**
	 * DATE and CLOB are set as strings.
	 */
	private String setEntity(String strFieldName,int nType,String strValue){

		strFieldName = Convert.getValue(strFieldName);
		strValue = Convert.getValue(strValue);

		if(strFieldName.length() ==0 )
			return "";
		String strReturn = "";


		// Emits one setter call that converts the raw cell text with the Convert helper for the
		// type code; e.g. AGE with INT and cell strData[i][2] yields
		// entity.setAGE(Convert.getStringValueInt(strData[i][2]));. An unknown code yields "",
		// leaving that property at the entity's default.
		switch(nType){
			case INT:
				strReturn = new StringBuffer( "entity.set").append(strFieldName).append("(Convert.getStringValueInt(").append(strValue).append(")); \n").toString();
				break;
			case STRING :
				strReturn = new StringBuffer( "entity.set").append(strFieldName).append("(Convert.getValue(").append(strValue).append(")); \n").toString();
				break;
			case FLOAT:
				strReturn = new StringBuffer( "entity.set").append(strFieldName).append("(Convert.getStringValueFloat(").append(strValue).append(")); \n").toString();
				break;
			case DOUBLE:
				strReturn = new StringBuffer( "entity.set").append(strFieldName).append("(Convert.getStringValueDouble(").append(strValue).append(")); \n").toString();
				break;
			case DATE:
				strReturn = new StringBuffer( "entity.set").append(strFieldName).append("(Convert.getValue(").append(strValue).append(")); \n").toString();
				break;
			case CLOB:
				strReturn = new StringBuffer( "entity.set").append(strFieldName).append("(Convert.getValue(").append(strValue).append(")); \n").toString();
				break;
			default:
				break;
		}
		return strReturn;
	}

	/**
	 * Joins the non-blank column names with commas and no spaces; e.g. rows i_id, NAME and a blank
	 * name give "i_id,NAME".
	 */
	private String getSelectSql(String[][] strField){
		if(strField == null || strField.length == 0)
			return "";
		StringBuffer strReturn = new StringBuffer(512);
		for(int i=0;i<strField.length;i++){
			if( Convert.getValue( strField[i][0]).length() != 0 ){
				if(strReturn.length() == 0)
					strReturn.append(Convert.getValue( strField[i][0]));
				else
					strReturn.append(",").append(Convert.getValue( strField[i][0]));
			}
		}
		return strReturn.toString();
	}

	/**
	 * On Oracle the CLOB column is written as EMPTY_CLOB() through addClob, not the entity value;
	 * other databases get the entity value as a string.
	 */
	private String getSql(String strFieldName,int nType,String strObj){

		strFieldName = Convert.getValue(strFieldName);
		strObj = Convert.getValue(strObj);
		if(strFieldName.length() == 0 || strObj.length()==0)
			return "";

		String strReturn = "";


		// Emits one builder call that reads the entity getter named after the column; e.g. NAME
		// with STRING on "insql" yields insql.addString("NAME", entity.getNAME());. DATE also goes
		// through addString, and an unknown code emits nothing.
		switch(nType){
			case INT:
				strReturn = new StringBuffer(String.valueOf(strObj)).append(".addInt(\"").append(strFieldName).append("\", entity.get").append(strFieldName).append("()); \n ").toString();
				break;
			case STRING :
				strReturn = new StringBuffer(String.valueOf(strObj)).append(".addString(\"").append(strFieldName).append("\", entity.get").append(strFieldName).append("()); \n").toString();
				break;
			case FLOAT:
				strReturn = new StringBuffer(String.valueOf(strObj)).append(".addFloat(\"").append(strFieldName).append("\", entity.get").append(strFieldName).append("()); \n").toString();
				break;
			case DOUBLE:
				strReturn = new StringBuffer(String.valueOf(strObj)).append(".addDouble(\"").append(strFieldName).append("\", entity.get").append(strFieldName).append("()); \n").toString();
				break;
			case DATE:
				strReturn = new StringBuffer(String.valueOf(strObj)).append(".addString(\"").append(strFieldName).append("\", entity.get").append(strFieldName).append("()); \n").toString();
				break;
			case CLOB:
				// The database check runs in the generated code, comparing SysInit.m_strDB_Type
				// with "oracle" case-sensitively, so both branches appear in the output.
				strReturn = new StringBuffer("if(SysInit.m_strDB_Type.equals(\"oracle\")){\n ").append(strObj).append(".addClob(\"").append(strFieldName).append("\");\n} \n ").toString();
				strReturn = new StringBuffer(String.valueOf(strReturn)).append(" else {\n ").append(strObj).append(".addString(\"").append(strFieldName).append("\", entity.get").append(strFieldName).append("()); \n }").toString();
				break;
			default:
				break;
		}
		return strReturn;
	}


}
