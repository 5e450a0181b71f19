/*
 * Builds an XML document in memory, serialises it to a string or file, and reads a file back to
 * walk its "unit" elements. Writing starts with newXMLWithHeader, which sets document and root.
 * addXMLObjectNode then sets the current node, and addXMLObjectNodeProp appends child elements to
 * it, so these calls must come in that order. getXML and getContent share strDocBuffer and the
 * nDeep indent counter while recursing. Reading runs parse to fill objList, then moveItem to pick
 * the current unit in obj, then getInfo to read its children.
 */
package com.ds.util;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 *  Title: XMLParser.java
 *  Description: 生成和解析XML
 */

public class XMLParser {
	/**
	 * Replaced by both newXMLWithHeader and parse; every other method reads it.
	 */
	private Document document; // XML的文档对象
	private Element root; // 根结点
	/**
	 * Current object element, set by addXMLObjectNode and the target of addXMLObjectNodeProp.
	 */
	private Node node;
	private StringBuffer strDocBuffer; // XML文档的字符串缓冲区
	/**
	 * Raised on entry to getContent and lowered on exit, so it is back to 0 after a full pass.
	 */
	private int nDeep = 0; // 当前的缩进深度
	
	/**
	 * All "unit" elements at any depth of the parsed document, in document order; null until parse
	 * succeeds.
	 */
	private NodeList  objList;
	/**
	 * Current unit chosen by moveItem and read by getInfo.
	 */
	private Node obj;
	
	Convert convert = new Convert();

	/**
	 *  构造一个XML文件文档对象，并指定ROOT标签的名称
	 *@param  strRoot  根结点的标签
	 *@return         无返回值
	 */
	public void newXMLWithHeader(String strRoot,String strVersion,String strVersionValue,String strCopyright,
		String strCopyrightValue) {
		strRoot = Convert.getValue(strRoot);
		strVersion = Convert.getValue(strVersion);
		strVersionValue = Convert.getValue(strVersionValue);
		strCopyright = Convert.getValue(strCopyright);
		strCopyrightValue = Convert.getValue(strCopyrightValue);
		
		strRoot = strRoot.length() == 0 ? "ds" : strRoot;
		strVersion = strVersion.length() == 0 ? "version" : strVersion;
		strVersionValue = strVersionValue.length() == 0 ? "1.0" : strVersionValue;
		strCopyright = strCopyright.length() == 0 ? "copyright" : strCopyright;
		strCopyrightValue = strCopyrightValue.length() == 0 ? "ds" : strCopyrightValue;
		
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

			DocumentBuilder builder = factory.newDocumentBuilder();
			document = builder.newDocument();
			root = document.createElement(strRoot);

			// root becomes the document element, which getXML later reads back through
			// getDocumentElement.
			document.appendChild(root);
			
			Element eleEdition = document.createElement(strVersion);

			eleEdition.appendChild(document.createTextNode(strVersionValue));

			root.appendChild(eleEdition);
			
			Element eleCopyright = document.createElement(strCopyright);

			eleCopyright.appendChild(document.createTextNode(strCopyrightValue));

			root.appendChild(eleCopyright);
		} catch (ParserConfigurationException e) {
		}
	}

	/**
	 *  在XML的根结点中添加子结点
	 *
	 *@param  strObjectNode  根结点的子结点标签的名称
	 */
	public void addXMLObjectNode(String strObjectNode) {
		// Each call replaces node, so later properties go to the newest object, while earlier
		// objects stay under root.
		node = document.createElement(strObjectNode);
		root.appendChild(node);

	}

	/**
	 *  对于XML文档的子结点，加入子结点属性
	 *
	 *@param  strName		子结点属性的标签名称
	 *@param  strValue		子结点属性的值
	 *@param bNeedCDATA		子结点属性是否需要CDATA标签保护
	 */
	public void addXMLObjectNodeProp(String strName, String strValue, boolean bNeedCDATA) {
		strName = Convert.getValue(strName);
		strValue = Convert.getValue(strValue);
		// An empty name adds nothing; an empty value still adds an element with empty text.
		if (strName.length() <= 0)
			return;
		Element e = document.createElement(strName);

		// A CDATA section keeps characters such as < and & unescaped in the output; getContent
		// still splits any "]]>" inside it.
		e.appendChild(bNeedCDATA ? (Node) document.createCDATASection(strValue) : document.createTextNode(strValue));

		node.appendChild(e);

	}

	/**
	 *  将XML文档的内容写入磁盘
	 *
	 *@param  strFileName  文件名
	 *@return           函数返回是否执行成功
	 */
	public boolean saveXML(String strFileName) {
		
		boolean bReturn = false;
		try {
			File file = new File(strFileName);
			String strDirectory = file.getParent();
			// The parent directory is created before writing so a path into a new folder can be
			// saved.
			Convert.createDirectory(strDirectory);
			String strXML = getXML();

			// Encoded as UTF-8 to match the encoding the header declares; any exception is logged
			// and false is returned.
			bReturn = convert.writeByteStream(strFileName, strXML.getBytes("UTF-8"));
		} catch (Exception ex) {
			LogWriter.error(" saveXML error!", XMLParser.class);
		}
		return bReturn;
	}

	/**
	 *  得到XML文档的内容
	 *
	 *@return           函数返回XML文档的内容
	 */
	public String getXML() {

		// A fresh buffer is made on every call, so repeated calls never accumulate output; the
		// delete that follows removes nothing.
		strDocBuffer = new StringBuffer(4096);

		strDocBuffer.delete(0,strDocBuffer.length());
		Element root = document.getDocumentElement();
		strDocBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		// The root is written by name only, with no attributes. getContent also writes no
		// attributes, and escapes text through Convert.replaceHTMLcode.
		strDocBuffer.append("<").append(root.getNodeName()).append(">");
		getContent(root);
		strDocBuffer.append("\n</").append(root.getNodeName()).append(">");
		
		return strDocBuffer.toString();
	}

	/**
	 *  得到每一个XML文档的结点内容
	 *
	 *@param  node  结点
	 */
	public void getContent(Node node) {
		nDeep++;
		// Indent is four spaces per level: children of the root get 4 spaces, their children 8.
		String strUnit = "    ", strSpace = "";

		for (int i = 0; i < nDeep; i++) {
			strSpace += strUnit;
		}
		NodeList nodeList = node.getChildNodes();

		int nLengthOfNode = nodeList.getLength();

		for (int i = 0; i < nLengthOfNode; i++) {
			Node item = nodeList.item(i);

			if (item.getNodeType() == Node.ELEMENT_NODE) {
				// Only an element's opening tag starts a new indented line, and its closing tag
				// follows its content directly, so a leaf prints as <name>text</name> on one line.
				strDocBuffer.append("\n").append(strSpace).append("<").append(item.getNodeName());
				strDocBuffer.append(">");
				getContent(item);
				strDocBuffer.append("</").append(item.getNodeName()).append(">");

			} else if (item.getNodeType() == Node.CDATA_SECTION_NODE) {
				// 内容中的"]]>"拆到两个CDATA段中，否则会提前结束CDATA
				strDocBuffer.append("<![CDATA[").append(item.getNodeValue().replace("]]>", "]]]]><![CDATA[>")).append("]]>");
			} else {
				// Any other node type, such as plain text, is escaped through
				// Convert.replaceHTMLcode.
				strDocBuffer.append(Convert.replaceHTMLcode(item.getNodeValue()));
			}
		}
		nDeep--;
	}
	
	/**
	 * 解析xml
	 * 
	 * @param file	xml文件
	 */
	public void parse(File file){
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 禁止加载外部实体和外部DTD
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// CDATA段与相邻文本合并为一个文本结点，拆开的"]]>"读回时仍是一个值
			factory.setCoalescing(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			
			builder.setErrorHandler(new ErrorHandler() {
				public void fatalError(SAXParseException exception) throws SAXException {
					LogWriter.error("** 文件格式不正确, line "
									+ exception.getLineNumber() + ", uri "
									+ exception.getSystemId(), XMLParser.class);
					LogWriter.error("[SYS]" + exception.getMessage());
				}

				// Errors are rethrown and end parse in the SAXException catch, while fatal errors
				// and warnings are only logged here.
				public void error(SAXParseException e) throws SAXParseException {
					throw e;
				}

				public void warning(SAXParseException err) throws SAXParseException {
					LogWriter.error("** 文件格式不正确, line "
									+ err.getLineNumber() + ", uri "
									+ err.getSystemId(), XMLParser.class);
					LogWriter.error("[SYS]" + err.getMessage());
				}
			});  
			
			document = builder.parse(file);
			// getElementsByTagName matches at any depth, not only among the root's children.
			objList = document.getElementsByTagName("unit");
		}catch (ParserConfigurationException pex) {
			// The same message is logged for every failure; document and objList keep their
			// previous values because the assignments were not reached.
			LogWriter.error("导入信息: 非标准的信息文件格式!");
		}catch (SAXException sex) {
			LogWriter.error("导入信息: 非标准的信息文件格式!");
		} catch (IOException iex) {
			LogWriter.error("导入信息: 非标准的信息文件格式!");
		}
	}
	
	/**
	 * 获取当前单元中指定标签的文本内容
	 * 
	 * @param strName	标签名称
	 * @return	标签的文本内容，未找到时返回空串
	 */
	public String getInfo(String strName){
		String strRet = "";
		// These four names return "" without reading the current unit.
		if(strName.equals("image"))
			return strRet;
		else if(strName.equals("flash"))
			return strRet;
		else if(strName.equals("media"))
			return strRet;
		else if(strName.equals("annex"))
			return strRet;

		NodeList nl = obj.getChildNodes();
		
		// Only direct children of the current unit are searched, and the first match wins.
		for(int i = 0; i < nl.getLength(); i++){
			Node item = nl.item(i);
			if(item.getNodeName().equals(strName)){
				// Only the first child's value is returned (text and CDATA are merged into one at
				// parse). For an element with mixed content the rest is ignored, and an empty
				// element yields "".
				Node node = item.getFirstChild();
				if(node != null)
					strRet = node.getNodeValue();
				
				break;
			}
		}
		
		return strRet;
	}
	
	/**
	 * 单元子信息的类目信息个数
	 * 
	 * @return	unit单元的个数
	 */
	public int size(){
		// Before any successful parse there are no units.
		if(objList == null)
			return 0;

		return objList.getLength();
	}
	
	/**
	 * 移至某单元信息
	 * 
	 * @param i	单元的索引
	 */
	public void moveItem(int i){
		// The range check only logs at debug level; the assignment below runs in every case.
		if(objList == null || i >= objList.getLength() || i < 0)
			LogWriter.debug("不正确的单元样式定位索引!");
			
		obj = objList.item(i);
	}
	
	public static void main(String[] args) {

	}
}
