/*
 * Turns a SAX-parsed configuration into one table per alias. Each element's text is stored under
 * the element's name in the current table. An alias element opens a new table, registered in the
 * alias map under its text, so the elements after it belong to that alias.
 */
package com.ds.dblib.core;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 使用SAX解析器解析数据库配置文件
 */
public class ReadDBConfigXML extends DefaultHandler {
	// 当前别名的配置项
	private Hashtable hashtable = new Hashtable();
	// 别名
	private Hashtable hashtable_alias = new Hashtable();
	// 当前节点
	private String currentElement = null;
	// 当前值
	private String currentValue = null;

	/**
	 * 返回按别名分组的配置
	 */
	public Hashtable getHashtable() {
		return hashtable_alias;
	}

	/**
	 * 设置值
	 */
	public void setHashtable(Hashtable hashtable) {
		this.hashtable = hashtable;
	}

	/**
	 * 遇到XML文件开始的时候，调用这个方法
	 */
	public void startDocument() throws SAXException {
	}

	/**
	 * 遇到XML文件结束的时候，调用这个方法
	 */
	public void endDocument() throws SAXException {
	}

	/**
	 * 接收元素开始的通知
	 */
	public void startElement(String namespaceURI, String localName, String qName, Attributes attr) throws SAXException {
		// Kept so that endElement stores text only when the closing tag matches the most recently
		// opened element.
		currentElement = localName;
		for (int i = 0; i < attr.getLength(); i++) {
			// 键：第i个属性的值
			String key = attr.getValue(i);
			// 值：第i+1个属性的值
			String value = attr.getValue(i+1);
			// Attributes are read in pairs, with value i as the key and value i+1 as its value.
			// Past the last attribute getValue returns null, so an unpaired attribute is skipped.
			if (key != null && value != null) {
				hashtable.put(key, value);
				i+=1;
			}
		}
	}

	/**
	 * 接收元素结束的通知。
	 */
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		if (currentElement.equals(localName)) {
			if (currentValue != null && !currentValue.equals("")) {
				if("alias".equals(currentElement)){
					// Elements read after this alias go into the new table, and the alias itself
					// is stored there too, under the key "alias".
					hashtable = new Hashtable();
					hashtable_alias.put(currentValue, hashtable);
				}
				hashtable.put(currentElement, currentValue);
			}
		}
	}

	/**
	 * 接收字符数据的通知
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Each call replaces the earlier text, so only the latest chunk is kept.
		currentValue = new String(ch, start, length);
	}
}
