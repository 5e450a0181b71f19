/*
 * Generates Java source for a plain data class from a table of field names and type codes, and
 * writes it to disk. createEntityFile works out the target directory from the base path and
 * package, asks createEntity for the source text, and writes it as UTF-8 to a file named after the
 * class. createEntity writes the package line and class header, then every field declaration, then
 * every accessor method. Each declaration and accessor pair comes from getVariable for one row of
 * the field table. The class keeps no state between calls.
 */
package com.ds.create;

import com.ds.common.util.Convert;

public class CreateEntity {
	public CreateEntity(){
		
	} 
	/**
	 * 创建实体
	 * @param entityname
	 * @param strField String[][0] = 字段名称， String[][1] = 字段类型(1=int,2=varchar2,4=float,5=clob,6=double)
	 * @param strPackage 
	 * @param strPath
	 * @return
	 */
	public boolean createEntityFile(String entityname,String strField[][],String strPackage,String strPath){
		// An empty field table gives false before any directory is created or any file is written.
		if(strField == null || strField.length == 0){
			return false;
		}
		boolean blReturn = false;
		entityname = Convert.getValue(entityname);
		strPackage = Convert.getValue(strPackage);
		strPath = Convert.getValue(strPath);
		
		String strEntityContent = createEntity(entityname,strField,strPackage);
		String entitypath = strPath;
		// The package becomes subdirectories appended to the base path with no separator, so the
		// base path must already end with a slash, as CreateFile ensures. For example,
		// "D:/proj/JavaSource/" with "com.ds.entity" gives "D:/proj/JavaSource/com/ds/entity", and
		// the file is ".../entity/User.java".
		if(strPackage.length() > 0){
			entitypath += Convert.replaceString(strPackage, ".", "/"); 
		}
		//创建目录
		Convert.createDirectory(entitypath);
		Convert convert = new Convert();
		try {
			// The result of writeByteStream is returned as it is; any exception, including one
			// from the encoding, is printed and reported as false.
			blReturn = convert.writeByteStream(entitypath+"/"+entityname+".java", strEntityContent.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			blReturn = false;
		}
		return blReturn;
	}	
	/**
	 * 创建实体
	 * @param entityname
	 * @param strField
	 * @param strPackage
	 * @return
	 */
	private String createEntity(String entityname,String strField[][],String strPackage){
		String strReturn = "";
		entityname = Convert.getValue(entityname);
		strPackage = Convert.getValue(strPackage);
		// A blank class name gives an empty string, and createEntityFile would still write that
		// string as the file body.
		if(entityname.length() == 0){
			return strReturn;
		}
		if(strField == null || strField.length == 0){
			return strReturn;
		}
		
		StringBuffer sb = new StringBuffer();
		if(strPackage.length()>0){
			sb.append("package ").append(strPackage).append(";\n");
		}
		sb.append("public class ").append(entityname).append("{").append("\n");
		StringBuffer sbField = new StringBuffer();
		StringBuffer sbMethod = new StringBuffer();
		String strTemp[] = null;
		// Fields and methods go into separate buffers so the generated class lists every
		// declaration before any accessor. A row whose name is blank or whose type code matches no
		// case comes back null and is left out.
		for(int i=0;i<strField.length;i++){
			strTemp = getVariable(strField[i][0],Convert.getStringValueInt(strField[i][1]));
			if(strTemp != null && strTemp.length == 2){
				sbField.append(strTemp[0]);
				sbMethod.append(strTemp[1]);
			}
		}
		sb.append(sbField.toString()).append(sbMethod.toString()).append("\n");
		sb.append("}");
		strTemp = null;
		sbField.delete(0,sbField.length());
		sbMethod.delete(0,sbMethod.length());
		sbField = null;
		sbMethod = null;
		return sb.toString();
	}
	/**
	 * 生成字段声明及其get/set方法
	 * @param strFieldName
	 * @param nType
	 * @return [0] = 字段声明, [1] = get/set方法
	 */
	private String[] getVariable(String strFieldName, int nType){
		// Returns null for a blank name or an unmatched type code, which createEntity treats as a
		// row to skip.
		if(strFieldName == null || strFieldName.length() == 0){
			return null;
		}
		String strReturn[] = new String[2];
		System.out.println("strFieldName="+strFieldName);
		// The case labels are the CreateDAO type constants. Int, float and double fields start at
		// zero, while String and CLOB fields both become a String that starts as the empty string.
		switch(nType){
			// The field and its accessors use the name as given.
			case CreateDAO.INT: strReturn[0] = "private int "+ strFieldName + " = 0;\n";
					strReturn[1] = "public int get"+strFieldName+"(){"+"\n";
					strReturn[1] += "return " + strFieldName + ";\n";
					strReturn[1] += "}\n";
					strReturn[1] += "public void set"+strFieldName+"(int iValue){\n";
					strReturn[1] += "this."+strFieldName+" = iValue;\n";
					strReturn[1] += "}\n";
					break;
			case CreateDAO.STRING: strReturn[0] = "private String "+ strFieldName + " = \"\";\n";
					strReturn[1] = "public String get"+strFieldName+"(){"+"\n";
					strReturn[1] += "return " + strFieldName + ";\n";
					strReturn[1] += "}\n";
					strReturn[1] += "public void set" + strFieldName + "(String sValue){\n";
					strReturn[1] += "this." + strFieldName + " = sValue;\n";
					strReturn[1] += "}\n";
					break;
			case CreateDAO.FLOAT: strReturn[0] = "private float "+ strFieldName + "= 0f;\n";
					strReturn[1] = "public float get"+strFieldName+"(){"+"\n";
					strReturn[1] += "return " + strFieldName + ";\n";
					strReturn[1] += "}\n";
					strReturn[1] += "public void set" + strFieldName  + "(float fValue){\n";
					strReturn[1] += "this." + strFieldName  + " = fValue;\n";
					strReturn[1] += "}\n";
					break;
			case CreateDAO.CLOB: strReturn[0] = "private String "+ strFieldName + " = \"\";\n";
					strReturn[1] = "public String get"+strFieldName+"(){"+"\n";
					strReturn[1] += "return " + strFieldName + ";\n";
					strReturn[1] += "}\n";
					strReturn[1] += "public void set" + strFieldName + "(String cValue){\n";
					strReturn[1] += "this." + strFieldName + " = cValue;\n";
					strReturn[1] += "}\n";
					break;
			case CreateDAO.DOUBLE: strReturn[0] = "private double "+ strFieldName + " = 0;";
					strReturn[1] = "public double get"+strFieldName+"(){"+"\n";
					strReturn[1] += "return " + strFieldName + ";";
					strReturn[1] += "}\n";
					strReturn[1] += "public void set" + strFieldName  + "(double dValue){\n";
					strReturn[1] += "this." + strFieldName  + " = dValue;\n";
					strReturn[1] += "}\n";
					break;
			default:
				return null;
		}
		return strReturn;
	}
}
