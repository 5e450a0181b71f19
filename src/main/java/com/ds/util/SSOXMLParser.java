/*
 * Loads an XML document with dom4j, from a path or a Reader, and answers XPath queries against it.
 * Both constructors use createReader, which turns off external general and parameter entities and
 * external DTD loading before parsing. A parse failure is printed and leaves the document null.
 * getChildsText returns one map of child name to text for each matched element, and getNodeValue
 * returns the trimmed text of each match.
 */
package com.ds.util;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class SSOXMLParser {
	private Document doc = null;
	public SSOXMLParser(String filePath){
		SAXReader reader = createReader();
	    
		try {
			doc = reader.read(filePath);			
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}
	
	public SSOXMLParser(Reader is){
		SAXReader reader = createReader();
	    
		try {
			doc = reader.read(is);			
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}
	
	// 创建不解析外部实体的SAXReader
	private static SAXReader createReader(){
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return reader;
	}
	
	public ArrayList getChildsText(String nodePath){
		ArrayList arrayList = new ArrayList();
		
		// A null or empty path gives an empty list without querying the document.
		if(nodePath == null || "".equals(nodePath)){
			return arrayList;
		}else{
			List list = doc.selectNodes(nodePath);
			for(int i=0; list!=null && i<list.size(); i++){
				Element el = ( Element ) list.get(i);
				Iterator it = el.elementIterator();
				HashMap tmp = new HashMap();
				while(it.hasNext()){
					Element eleObj = ( Element ) it.next();
					if(eleObj != null){
						// Children with the same name overwrite each other, so each map keeps the
						// text of the last such child.
						tmp.put(eleObj.getName() ,  eleObj.getText());
					}
				}
				arrayList.add(tmp);
			}
			return arrayList;
		}
	}
	
	public String[] getNodeValue(String nodePath){
		List list;
		try {
			// Any exception, such as a match that is not an Element, is printed and the method
			// returns null.
			list = doc.selectNodes(nodePath);
			String[] arr = null;
			if(list != null){
				arr = new String[list.size()];
				for(int i=0; list!=null && i<list.size(); i++){
					Element el = (Element) list.get(i);
					arr[i] = getValue(el.getText());
				}
			}
			return arr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public String getValue(String value){
		// Null becomes an empty string; any other text is trimmed.
		if(value == null){
			return "";
		}else{
			return value.trim();
		}
	}
	
	public static void main(String[] args) {
		
	}
}
