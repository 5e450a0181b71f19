/*
 * Opens, queries, edits and writes XML files or XML strings with dom4j, with each public method
 * doing a whole load, work and save cycle in one call. Reads go through a SAXReader with external
 * entities turned off. Writes go through saveXmlFile, which pretty-prints this.document in the
 * current encoding. The file, reader, document and writer fields are set at the start of an
 * operation and cleared in finally blocks, so they carry nothing between calls but are shared by
 * any overlapping calls on one instance. Bad arguments and failures are printed to standard output
 * and reported as null or false.
 */
package com.ds.util.dom4j;

import com.ds.util.TxtHandle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * XML文件操作类
 * <p>
 * 当前类主要工作是对XML文件进行打开,存取,修改操作.
 * 该类使用了外部类:TxtHandle.java
 */
public class XmlHandle {

    /**
     * XML文件编码字符集
     */
    private String encoding = "UTF-8";

    /**
     * 输出格式化
     */
    private OutputFormat outputFormat = null;

    /**
     * 操作文件
     */
    private File file = null;

    /**
     * 文件解析器
     */
    private SAXReader saxReader = null;

    /**
     * 文档
     */
    private Document document = null;

    /**
     * XML生成器
     */
    private XMLWriter xmlWriter = null;

    /**
     * 构造类的新实例
     */
    public XmlHandle() {
        // Pretty printing indents and breaks lines, so saved files are reformatted whatever their
        // original layout.
        this.outputFormat = OutputFormat.createPrettyPrint();
        // Keeps the declared encoding in step with the writer's encoding; setEncoding updates both
        // together.
        this.outputFormat.setEncoding(this.encoding);
    }

    /**
     * 关闭外部实体解析
     */
    private static void disableExternalEntities(SAXReader reader) {
        try {
            // External general and parameter entities are switched off so the parser does not pull
            // in outside resources named by entity declarations; a parser without these features
            // is left at its defaults.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            // parser does not support these features; read with its defaults
        }
    }

    /**
     * 解析XML内容
     */
    private static Document parseText(String strXmlContent) throws DocumentException {
        // A fresh reader is built for each call, so parsing a string touches none of the instance
        // fields.
        SAXReader reader = new SAXReader();
        disableExternalEntities(reader);
        return reader.read(new StringReader(strXmlContent));
    }

    /**
     * 读取XML文件返回XML内容
     *
     * @param strFilePath 文件路径
     * @return 文件内容
     */
    public String readXml(String strFilePath) {
        TxtHandle txt = new TxtHandle();
        // Passes this instance's encoding to TxtHandle, which does the actual reading.
        txt.setEncoding(this.encoding);
        return txt.readTxt(strFilePath);
    }

    /**
     * 保存XML文件
     *
     * @param strFilePath   文件路径
     * @param strXmlContent XML文件内容
     * @return true,操作成功;false,操作失败
     */
    public boolean saveXml(String strFilePath, String strXmlContent) {
        boolean blnResult = false;
        // Blank path or blank content is rejected before anything is parsed or written, and false
        // is returned.
        if (strFilePath != null && strFilePath.trim().length() > 0
                && strXmlContent != null && strXmlContent.trim().length() > 0) {
            try {
                // Parsing comes first, so malformed content throws here and no file is opened or
                // truncated. saveXmlFile writes whatever this.document holds, so document must be
                // set before that call.
                this.document = parseText(strXmlContent);
                blnResult = this.saveXmlFile(strFilePath);
            } catch (Exception e) {
                System.out.println("类：XmlHandle；方法：saveXmlFile；信息：生成XML时发生异常," + e);
            } finally {
                // Cleared whether or not the save worked, so no parsed tree outlives the call.
                this.document = null;
            }
        } else {
            System.out.println("类：XmlHandle；方法：saveXmlFile；信息：文件名与内容均不能为空,文件名:"
                    + strFilePath + ";内容：" + strXmlContent);
        }
        strFilePath = null;
        strXmlContent = null;
        return blnResult;
    }

    /**
     * 保存XML文件
     *
     * @param strFilePath 文件路径
     * @return true,操作成功;false,操作失败
     */
    private boolean saveXmlFile(String strFilePath) {
        boolean blnResult = false;
        try {
            // Wrapping the stream in an OutputStreamWriter with this.encoding makes the written
            // bytes match the encoding declared through outputFormat; FileOutputStream truncates
            // any existing file.
            this.xmlWriter = new XMLWriter(new OutputStreamWriter(new FileOutputStream(strFilePath), this.encoding),
                    this.outputFormat);
            this.xmlWriter.write(this.document);
            this.xmlWriter.close();
            // Set only after both write and close finish, so a failure at any step returns false.
            blnResult = true;
        } catch (Exception e) {
            System.out.println("类：XmlHandle；方法：saveXmlFile；信息：生成XML时发生异常," + e);
        } finally {
            if (this.xmlWriter != null) {
                this.xmlWriter = null;
            }
        }
        strFilePath = null;
        return blnResult;
    }

    /**
     * 根据指定文件查询满足条件的元素集合
     *
     * @param strFilePath 指定的xml文件路径
     * @param strXpath    查询条件
     * @return 元素集合
     */
    public List selectElementesByFile(String strFilePath, String strXpath) {
        // Returns null for blank arguments, a missing file or a read or XPath error, so callers
        // can tell a failed call from a query that simply matched nothing.
        List listResult = null;
        if (strFilePath != null && strFilePath.trim().length() > 0
                && strXpath != null && strXpath.trim().length() > 0) {
            this.file = new File(strFilePath);
            // Directories and absent paths are refused here and only reported.
            if (this.file.exists() && this.file.isFile()) {
                // A new reader is built for each operation and held in the field only until the
                // finally block.
                this.saxReader = new SAXReader();
                disableExternalEntities(this.saxReader);
                try {
                    this.document = this.saxReader.read(this.file);
                    // The returned list still refers to its nodes after document is cleared in
                    // finally, so the caller can go on using them.
                    listResult = this.document.selectNodes(strXpath);
                } catch (Exception e) {
                    System.out.println("类：XmlHandle；方法：selectElementesByFile；信息：" + e);
                    listResult = null;
                } finally {
                    this.saxReader = null;
                    this.document = null;
                    this.file = null;
                }
            } else {
                System.out.println("类：XmlHandle；方法：selectElementesByFile；信息：指定文件不存在；");
            }
        } else {
            System.out.println("类：XmlHandle；方法：selectElementesByFile；信息：文件名与查询路径均不能为空,文件名:"
                    + strFilePath + ";查询路径：" + strXpath);
        }
        strFilePath = null;
        strXpath = null;
        return listResult;
    }

    /**
     * 根据指定内容查询满足条件的元素集合
     *
     * @param strXmlContent 指定xml文件内容
     * @param strXpath      查询条件
     * @return 元素集合
     */
    public List selectElementesByString(String strXmlContent, String strXpath) {
        // Follows the same rules as selectElementesByFile, but the XML comes from a string, so
        // there is no file check.
        List listResult = null;
        if (strXmlContent != null && strXmlContent.trim().length() > 0
                && strXpath != null && strXpath.trim().length() > 0) {
            try {
                this.document = parseText(strXmlContent);
                listResult = this.document.selectNodes(strXpath);
            } catch (Exception e) {
                System.out.println("类：XmlHandle；方法：selectElementesByString；信息：" + e);
                listResult = null;
            } finally {
                this.document = null;
            }
        } else {
            System.out.println(
                    "类：XmlHandle；方法：selectElementesByString；信息：内容与查询路径均不能为空,内容:"
                            + strXmlContent + ";查询路径：" + strXpath);
        }
        strXmlContent = null;
        strXpath = null;
        return listResult;
    }

    /**
     * 根据指定文件查询满足条件的某条元素文本
     *
     * @param strFilePath 指定的xml文件路径
     * @param strXpath    查询条件
     * @return 元素文本
     */
    public String selectElementByFile(String strFilePath, String strXpath) {
        String strResult = null;
        List listNodes = null;
        if (strFilePath != null && strFilePath.trim().length() > 0
                && strXpath != null && strXpath.trim().length() > 0) {
            this.file = new File(strFilePath);
            if (this.file.exists() && this.file.isFile()) {
                this.saxReader = new SAXReader();
                disableExternalEntities(this.saxReader);
                try {
                    this.document = this.saxReader.read(this.file);
                    listNodes = this.document.selectNodes(strXpath);
                    // Only the first match counts: its text is returned, and no match leaves the
                    // result null.
                    if (listNodes != null && listNodes.size() > 0) {
                        // The cast assumes the XPath selects elements; an attribute or text node
                        // throws here and the catch leaves the result null.
                        strResult = ((Element) listNodes.get(0)).getText();
                    }
                } catch (Exception e) {
                    System.out.println("类：XmlHandle；方法：selectElementesByFile；信息：" + e);
                    listNodes = null;
                } finally {
                    this.saxReader = null;
                    this.document = null;
                    this.file = null;
                }
            } else {
                System.out.println("类：XmlHandle；方法：selectElementesByFile；信息：指定文件不存在；");
            }
        } else {
            System.out.println("类：XmlHandle；方法：selectElementesByFile；信息：文件名与查询路径均不能为空,文件名:"
                    + strFilePath + ";查询路径：" + strXpath);
        }
        listNodes = null;
        strFilePath = null;
        strXpath = null;
        return strResult;
    }

    /**
     * 根据指定内容查询满足条件的某条元素文本
     *
     * @param strXmlContent 指定xml文件内容
     * @param strXpath      查询条件
     * @return 元素文本
     */
    public String selectElementByString(String strXmlContent, String strXpath) {
        String strResult = null;
        List listNodes = null;
        if (strXmlContent != null && strXmlContent.trim().length() > 0
                && strXpath != null && strXpath.trim().length() > 0) {
            try {
                this.document = parseText(strXmlContent);
                listNodes = this.document.selectNodes(strXpath);
                // Follows selectElementByFile: the text of the first matching element, or null.
                if (listNodes != null && listNodes.size() > 0) {
                    strResult = ((Element) listNodes.get(0)).getText();
                }
            } catch (Exception e) {
                System.out.println("类：XmlHandle；方法：selectElementesByString；信息：" + e);
                listNodes = null;
            } finally {
                this.document = null;
            }
        } else {
            System.out.println(
                    "类：XmlHandle；方法：selectElementesByString；信息：内容与查询路径均不能为空,内容:"
                            + strXmlContent + ";查询路径：" + strXpath);
        }
        listNodes = null;
        strXmlContent = null;
        strXpath = null;
        return strResult;
    }

    /**
     * 按路径更新指定文件XML内容
     *
     * @param strFilePath 文件全路径名
     * @param strXpath    更新路径
     * @param strText     更新后内容
     * @return true,操作成功;false,操作失败
     */
    public boolean updateElementByFile(String strFilePath, String strXpath, String strText) {
        boolean blnResult = false;
        List listNodes = null;
        // strText may be empty, which clears the element's text, but it must not be null.
        if (strFilePath != null && strFilePath.trim().length() > 0
                && strXpath != null && strXpath.trim().length() > 0 && strText != null) {
            this.file = new File(strFilePath);
            if (this.file.exists() && this.file.isFile()) {
                this.saxReader = new SAXReader();
                disableExternalEntities(this.saxReader);
                try {
                    this.document = this.saxReader.read(this.file);
                    listNodes = this.document.selectNodes(strXpath);
                    // Only the first matching element is changed, and the file is rewritten only
                    // when a match exists; a path with no match returns false and leaves the file
                    // untouched.
                    if (listNodes != null && listNodes.size() > 0) {
                        ((Element) listNodes.get(0)).setText(strText);
                        // saveXmlFile writes this.document, which still holds the tree just
                        // edited, because the finally block clears it only afterwards.
                        blnResult = this.saveXmlFile(strFilePath);
                    }
                } catch (Exception e) {
                    System.out.println("类：XmlHandle；方法：updateElementesByFile；信息：" + e);
                    listNodes = null;
                } finally {
                    this.saxReader = null;
                    this.document = null;
                    this.file = null;
                }
            } else {
                System.out.println("类：XmlHandle；方法：updateElementesList；信息：指定文件不存在；");
            }
        } else {
            System.out.println("类：XmlHandle；方法：updateElementesByFile；信息：文件名,查询路径与值均不能为空,文件名:"
                    + strFilePath + ";查询路径：" + strXpath + ";值：" + strText);
        }
        strFilePath = null;
        strXpath = null;
        strText = null;
        return blnResult;
    }

    /**
     * 删除指定子元素
     *
     * @param strFilePath     文件全路径名
     * @param strXpath        子元素父节点路径
     * @param strChildElement 删除子元素名
     * @return true,操作成功;false,操作失败
     */
    public boolean deleteElementByFile(String strFilePath, String strXpath, String strChildElement) {
        boolean blnResult = false;
        List listNodes = null;
        List listChildren = null;
        Element element = null;
        Element elementChild = null;
        if (strFilePath != null && strFilePath.trim().length() > 0
                && strXpath != null && strXpath.trim().length() > 0
                && strChildElement != null && strChildElement.trim().length() > 0) {
            this.file = new File(strFilePath);
            if (this.file.exists() && this.file.isFile()) {
                this.saxReader = new SAXReader();
                disableExternalEntities(this.saxReader);
                try {
                    this.document = this.saxReader.read(this.file);
                    listNodes = this.document.selectNodes(strXpath);
                    if (listNodes != null && listNodes.size() > 0) {
                        // The first node matched by strXpath is the parent from which children are
                        // removed.
                        element = (Element) listNodes.iterator().next();
                        // Example: strXpath /root/appdata with child Name selects
                        // /root/appdata/Name; the child string is joined into the XPath as it
                        // stands.
                        listChildren = this.document.selectNodes(strXpath + "/" + strChildElement);
                        if (listChildren != null && listChildren.size() > 0) {
                            for (Iterator iter = listChildren.iterator(); iter.hasNext(); ) {
                                elementChild = (Element) iter.next();
                                // remove only detaches direct children of element, so if strXpath
                                // matches several parents, matches under the other parents stay in
                                // place.
                                element.remove(elementChild);
                            }
                            // Saved once after all removals; true means the file was rewritten.
                            blnResult = this.saveXmlFile(strFilePath);
                        } else {
                            System.out.println("类：XmlHandle；方法：deleteElementesByFile；信息：无此元素,路径:"
                                    + strXpath + "/" + strChildElement);
                        }
                    } else {
                        System.out.println("类：XmlHandle；方法：deleteElementesByFile；信息：无此元素,路径:"
                                + strXpath);
                    }
                } catch (Exception e) {
                    System.out.println("类：XmlHandle；方法：deleteElementesList；信息：删除元素时发生错误,"
                            + e);
                } finally {
                    this.saxReader = null;
                    this.document = null;
                    this.file = null;
                }
            } else {
                System.out.println("类：XmlHandle；方法：deleteElementByFile；信息：指定文件不存在；");
            }
        } else {
            System.out.println("类：XmlHandle；方法：deleteElementesByFile；信息：文件名,查询路径与子元素均不能为空,文件名:"
                    + strFilePath + ";查询路径：" + strXpath + ";子元素:" + strChildElement);
        }
        listChildren = null;
        listNodes = null;
        element = null;
        elementChild = null;
        strFilePath = null;
        strChildElement = null;
        strXpath = null;
        return blnResult;
    }

    /**
     * 插入指定子元素
     *
     * @param strFilePath     文件全路径名
     * @param strXpath        子元素父节点路径
     * @param strArrayElement 子元素值(其中第一个元素为子元素名,第二个元素为子元素文本)
     * @return true,操作成功;false,操作失败
     */
    public boolean insertElementByFile(String strFilePath, String strXpath, String[] strArrayElement) {
        boolean blnResult = false;
        List listNodes = null;
        Element element = null;
        int i = 0;
        // The name slot must be non-blank; the text slot is read later without a check.
        if (strFilePath != null && strFilePath.trim().length() > 0
                && strXpath != null && strXpath.trim().length() > 0
                && strArrayElement != null && strArrayElement.length > 0
                && strArrayElement[0] != null && strArrayElement[0].trim().length() > 0) {
            this.file = new File(strFilePath);
            if (this.file.exists() && this.file.isFile()) {
                this.saxReader = new SAXReader();
                disableExternalEntities(this.saxReader);
                try {
                    this.document = this.saxReader.read(this.file);
                    listNodes = this.document.selectNodes(strXpath);
                    if (listNodes != null && listNodes.size() > 0) {
                        // The new child is appended as the last child of the first matching node.
                        element = (Element) listNodes.iterator().next();
                        // i steps from 0 to 1, so slot 0 is the element name and slot 1 its text.
                        // An array of length one throws on the second read and ends in the catch,
                        // returning false with no save.
                        element = element.addElement(strArrayElement[i++]);
                        element.setText(strArrayElement[i++]);
                        blnResult = this.saveXmlFile(strFilePath);
                    } else {
                        System.out.println("类：XmlHandle；方法：insertElementesByFile；信息：路径不存在:"
                                + strXpath);
                    }
                } catch (Exception e) {
                    System.out.println("类：XmlHandle；方法：insertElementesByFile；信息：插入元素时发生错误,"
                            + e);
                } finally {
                    this.saxReader = null;
                    this.document = null;
                    this.file = null;
                }
            } else {
                System.out.println("类：XmlHandle；方法：insertElementByFile；信息：指定文件不存在；");
            }
        } else {
            System.out.println("类：XmlHandle；方法：insertElementesByFile；信息：文件名,查询路径与值均不能为空,文件名:"
                    + strFilePath + ";查询路径：" + strXpath);
        }
        element = null;
        listNodes = null;
        strXpath = null;
        strFilePath = null;
        strArrayElement = null;
        return blnResult;
    }

    public final String getEncoding() {
        return this.encoding;
    }

    public final void setEncoding(String encoding) {
        // Null or blank values are ignored, so outputFormat never gets an empty encoding.
        if (encoding != null && encoding.trim().length() > 0) {
            this.encoding = encoding;
            this.outputFormat.setEncoding(this.encoding);
        }
    }
}
