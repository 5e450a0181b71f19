/*
 * Generates source text for a business-logic class that holds a DAO of the given name and builds
 * entities of the given name, then writes it as a UTF-8 .java file. createBLFFile normalises its
 * arguments with Convert.getValue, gets the text from getBLFContent, creates the package directory
 * and writes the bytes. It returns the writer's result, or false if encoding or writing throws.
 */
package com.ds.create;

import com.ds.common.util.Convert;

public class CreateBLF {
	public CreateBLF(){ }

	public boolean createBLFFile(String strBlfName,String strBlfPackage,String strDaoName,String strEntityName,String strPath){
		strBlfName = Convert.getValue(strBlfName);
		strBlfPackage = Convert.getValue(strBlfPackage);
		strDaoName = Convert.getValue(strDaoName);
		strEntityName = Convert.getValue(strEntityName);
		strPath = Convert.getValue(strPath);

		boolean blReturn = false;
		String strBlfContent = getBLFContent( strBlfName, strBlfPackage,strEntityName,strDaoName);
		String strBLFPath = strPath;
		// Package dots become slashes appended directly to strPath, so strPath must carry its own
		// trailing separator; e.g. "src/" and "a.b" give "src/a/b".
		if(strBlfPackage.length()> 0 ){
			strBLFPath = new StringBuffer(String.valueOf(strBLFPath)).append(Convert.replaceString(strBlfPackage,".","/")).toString();
		}
		Convert.createDirectory( strBLFPath);
		Convert convert = new Convert();
		try{
			blReturn = convert.writeByteStream(new StringBuffer(String.valueOf(strBLFPath)).append("/").append(strBlfName).append(".java").toString(),strBlfContent.getBytes("UTF-8"));
		}catch(Exception e){
			e.printStackTrace();
		}
		return blReturn;

	}

	/**
	 * Names are not validated, and an empty package only drops the package line. The emitted
	 * getEntityByID calls dao.getEntiyByID, the spelling CreateDAO generates.
	 */
	public String getBLFContent(String strBlfName,String strBlfPackage,String strEntityName,String strDaoName){
		StringBuffer sbBlf = new StringBuffer();
		if(strBlfPackage.length()>0){
			sbBlf.append("package ").append(strBlfPackage).append(";\n");
		}
		sbBlf.append("import javax.servlet.http.HttpServletRequest;\n");

		sbBlf.append("public class ").append(strBlfName).append(" { \n");
		// No newline is appended here, so the constructor lands on the same generated line.
		sbBlf.append("\t\tprivate ").append(strDaoName).append(" dao = new ").append(strDaoName).append("();");
		sbBlf.append("\tpublic ").append(strBlfName).append("(){\n ");
		sbBlf.append("\t}\n");
		//delete
		sbBlf.append("\tpublic boolean doDeleteExcute(HttpServletRequest request) {\n");
		sbBlf.append("\t\treturn false;\n");
		sbBlf.append("\t}\n");
		//insert
		sbBlf.append("\tpublic boolean doInsertExcute(HttpServletRequest request) {\n");
		sbBlf.append("\t\t/*1、获取页面参数值*/ \n");
		sbBlf.append("\n");
		sbBlf.append("\t\t/*2、set entity*/\n");
		sbBlf.append("\t\t").append(strEntityName).append(" entity = new ").append(strEntityName).append("();\n");
		sbBlf.append("\n");
		sbBlf.append("\t\t/*3、保存数据*/\n");
		sbBlf.append("\t\tboolean blReturn = dao.doInsertExcute(entity);\n");
		sbBlf.append("\t\treturn blReturn;\n");
		sbBlf.append("\t}\n");
		//update
		sbBlf.append("\tpublic boolean doUpdateExcute(HttpServletRequest request) {\n");
		sbBlf.append("\t\t/*1、获取页面参数值*/ \n");
		sbBlf.append("\n");
		sbBlf.append("\t\t/*2、set entity*/\n");
		sbBlf.append("\t\t").append(strEntityName).append(" entity = new ").append(strEntityName).append("();\n");
		sbBlf.append("\n");
		sbBlf.append("\t\t/*3、修改数据*/\n");
		sbBlf.append("\t\tboolean blReturn = dao.doUpdateExcute(entity);\n");
		sbBlf.append("\t\treturn blReturn;\n");
		sbBlf.append("\t}\n");
		sbBlf.append("\tpublic ").append(strEntityName).append(" getEntityByID( int nID ){ \n");
		sbBlf.append("\t\t").append(strEntityName).append(" entity = dao.getEntiyByID(nID);\n");
		sbBlf.append("\t\treturn entity;\n");
		sbBlf.append("\t}\n");
		sbBlf.append("}");
		return sbBlf.toString();
	}

}
