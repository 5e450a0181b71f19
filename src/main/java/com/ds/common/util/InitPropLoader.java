/*
 * Reads a properties file from the classpath root as UTF-8 and returns one key's value, trimmed
 * and with trailing slashes or backslashes removed. It falls back to the JVM's user.dir when the
 * file cannot be read or the key is absent. A blank file name or key yields an empty string
 * instead.
 */
package com.ds.common.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Loads a property file from the classpath root.
 *  
 */
public class InitPropLoader {

    /**
     * Returns the value of the "webpath" key in path.properties, without trailing slashes.
     */
    public String getJiveHome() {
        String strPropertiesFileName = "path.properties";
        String strKey = "webpath";
        return getJiveHome(strPropertiesFileName, strKey);
    }

    public String getJiveHome(String strPropertiesFileName, String strKey) {
        if (strPropertiesFileName == null || strPropertiesFileName.trim().length() == 0) {
            return "";
        }
        if (strKey == null || strKey.trim().length() == 0) {
            return "";
        }
        String jiveHome = null;
        Properties initProps = new Properties();
        InputStream in = null;

        try {
            in = getClass().getResourceAsStream("/" + strPropertiesFileName);
            // A missing resource leaves in null, so the reader constructor throws and the catch
            // below logs it, leaving the properties empty.
            initProps.load(new InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            System.err.println("Error reading " + strPropertiesFileName + "in InitPropLoader!");
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
        if (initProps != null) {
            jiveHome = initProps.getProperty(strKey);
            if (jiveHome != null) {
                jiveHome = jiveHome.trim();
                // Strip off ending slashes
                while (jiveHome.endsWith("/") || jiveHome.endsWith("\\")) {
                    jiveHome = jiveHome.substring(0, jiveHome.length() - 1);
                }
            }
        }
        if (jiveHome == null) {
            jiveHome = System.getProperty("user.dir");
        }

        return jiveHome;
    }

}
