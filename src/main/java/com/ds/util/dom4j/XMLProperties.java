/*
 * Loads one XML file into a dom4j tree when constructed, then gets and sets element text by dotted
 * names or by absolute XPath paths. getNodeName turns each dotted name into a path: it prefixes
 * the root element's name and joins the parts that parsePropertyName splits out. Setters change
 * the in-memory document and then call saveProperty, so every set call rewrites the whole file.
 * Errors are printed rather than thrown, and reads fall back to empty results.
 */
package com.ds.util.dom4j;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * XML属性读取部类
 */
public class XMLProperties {
    /**
     * Source of the initial read and the target that every save overwrites.
     */
    private File file;
    /**
     * Stays null if the constructor's read fails, so later calls end up in their catch blocks.
     */
    private Document doc = null;

    /**
     * 用XML文件构建 Properties
     */
    public XMLProperties(String filename) {
        this.file = new File(filename);
        try {
            SAXReader saxReader = new SAXReader();
            // External general and parameter entities are turned off before reading, so entity
            // references to outside resources are not fetched during parsing.
            disableExternalEntities(saxReader);
            doc = saxReader.read(file);
        } catch (Exception e) {
            System.err.println("Error creating XML parser in XMLProperties.java");
            e.printStackTrace();
        }
    }

    /**
     * 关闭外部实体解析
     */
    private static void disableExternalEntities(SAXReader reader) {
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            // parser does not support these features; read with its defaults
        }
    }

    /**
     * 取得属性
     */
    public String getProperty(String name) {
        try {
            // Example: with root element config, the name db.user resolves to /config/db/user and
            // the text of the first matching element is returned; if nothing matches, element is
            // null and the catch returns an empty string.
            String nodename = this.getNodeName(name);
            Element element = (Element) doc.selectSingleNode(nodename);
            return element.getText();
        } catch (Exception e) {
            System.out.println(" get node Error:" + this.getNodeName(name));
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 取得子点属性集合
     */
    public String[] getChildrenProperties(String parent) {
        try {
            Element element = (Element) doc.selectSingleNode(this.getNodeName(parent));
            // The number of child elements fixes the array length; the iterator below walks the
            // same child elements in document order, so each slot gets one name.
            List list = element.elements();

            Iterator it = element.elementIterator();
            String array[] = new String[list.size()];
            int i = 0;
            while (it.hasNext()) {
                element = (Element) it.next();
                array[i] = element.getName();
                i++;
            }
            return array;

        } catch (Exception e) {
            // A missing parent node throws when it is dereferenced and ends here with an empty
            // array.
            e.printStackTrace();
            return new String[0];
        }

    }

    /**
     * 设置属性
     */
    public void setProperty(String name, String value) {
        try {
            // A null value is stored as empty text.
            if (value == null) {
                value = "";
            }
            String nodename = getNodeName(name);
            Element element = (Element) doc.selectSingleNode(nodename);
            // A name that matches nothing changes nothing, yet the file is still rewritten below.
            if (element != null)
                element.setText(value);
            saveProperty();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCDATAProperty(String name, String value) {
        try {
            if (value == null) {
                value = "";
            }
            String nodename = getNodeName(name);
            Element element = (Element) doc.selectSingleNode(nodename);
            if (element != null) {
                // Resets the text first, because addCDATA appends a section to whatever content
                // the element already holds.
                element.setText("");
                element.addCDATA(value);
            }
            saveProperty();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 保存属性
     */
    private void saveProperty() {
        try {
            // Writes with XMLWriter's default format to the constructor's file, replacing its
            // contents; a failure is only printed.
            XMLWriter writer = new XMLWriter(new FileOutputStream(this.file));
            writer.write(doc);
            writer.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 取得属性全路径
     */
    private String getNodeName(String name) {
        try {
            String node = "";
            // Names starting with / are taken as complete XPath paths and pass through unchanged,
            // as does null.
            if (name != null && !name.startsWith("/")) {
                Element root = doc.getRootElement();
                String rootname = root.getName();
                String[] array = parsePropertyName(name);
                // Example: root config and name db.user give /config/db/user.
                node = "/" + rootname;
                for (int i = 0; i < array.length; i++) {
                    node += "/" + array[i];
                }
            } else {
                node = name;
            }
            return node;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the path throws, for instance when the document was never
        // loaded.
        return "";
    }

    /**
     * Works on the given document rather than this instance's, returning the first node the XPath
     * matches, cast to Element.
     */
    public Element getNode(Document d, String eleName) {
        Element ele = (Element) d.selectSingleNode(eleName);
        return ele;
    }

    public void setNodeText(Element ele, String newValue) {
        if (ele != null)
            ele.setText(newValue);
    }

    /**
     * Breaks a property name into its component tokens. For example, the name
     * <code>prop.name.blah</code> would be broken to <code>prop, name,
     * blah</code>.
     */
    private String[] parsePropertyName(String name) {
        // Array length is the dot count plus one; for example, a.b.c has two dots and yields three
        // slots.
        int size = 1;
        for (int i = 0; i < name.length(); i++) {
            if (name.charAt(i) == '.') {
                size++;
            }
        }
        String[] propName = new String[size];
        StringTokenizer tokenizer = new StringTokenizer(name, ".");
        int i = 0;
        while (tokenizer.hasMoreTokens()) {
            propName[i] = tokenizer.nextToken();
            i++;
        }
        return propName;
    }

    /**
     * Demonstrates reads by absolute path against a fixed local file.
     */
    public static void main(String argv[]) {

        XMLProperties xml = new XMLProperties("c:/070716_104339.xml");
        System.out.println(xml.getProperty("/root/appdata/CategoryID"));
        System.out.println(xml.getProperty("/root/appdata/Name"));
    }

}
