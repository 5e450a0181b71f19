/*
 * Loads css.properties once into a shared singleton and serves its values as strings. The private
 * constructor calls getProperties(), which opens the path that configPath chooses from the
 * classpath root URL or the InitPropLoader home.
 */
package com.ds.taglib.baseclass;

import com.ds.common.log.LogWriter;
import com.ds.common.util.InitPropLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class ParserProperties {

	private Properties properties = null;

	private String cfg = "css.properties";

	private static ParserProperties pp = null;

	/**
	 * Synchronized so concurrent first calls build one instance; the file is read only once, so
	 * later edits to it are not seen.
	 */
	public synchronized static ParserProperties getInstance() {
		if (pp == null) {
			pp = new ParserProperties();
		}

		return pp;
	}

	private ParserProperties() {
		properties = getProperties();
	}

	private Properties getProperties() {
		Properties properties = new Properties();
		InputStream in = null;
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(configPath());
			in = new BufferedInputStream(fin);
			properties.load(in);
		} catch (Exception e) {
			LogWriter.debug("[taglib] getProperties Exception :", ParserProperties.class);
		} finally {
			try {
				if (fin != null)
					fin.close();
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}
		return properties;
	}

	public String getProperties(String lable) {
		String tmp = "";
		try {
			tmp = properties.getProperty(lable, "");
			// Properties.load decodes bytes as ISO-8859-1, so re-encoding with that charset and
			// decoding as UTF-8 recovers values stored in UTF-8.
			tmp = new String(tmp.getBytes("ISO-8859-1"), "UTF-8");
		} catch (Exception e) {
			LogWriter.debug(new StringBuffer("[taglib] getProperties ").append('“').append(lable).append('”').append(" no data :").toString(), ParserProperties.class);
		}
		// Returns "" when the key is absent.
		return tmp;
	}

	private String getConfigPathFile(String path) {
		path = path.trim();
		// strip the leading "file:" (and on Windows the "/" before the drive) and the trailing
		// "classes/" of the resource URL
		path = path.substring(File.separatorChar == '/' ? 5 : 6, path.length() - 8);
		// For example "file:/app/WEB-INF/classes/" becomes "/app/WEB-INF/" and then
		// "/app/WEB-INF/ini/css.properties".
		path = new StringBuffer(path).append("ini/").append(cfg).toString();
		File f = new File(path);
		if (f != null && f.exists()) {
			return path;
		} else {
			return null;
		}
	}

	private String configPath() {
		String path = getConfigPathFile(ParserProperties.class.getResource("/").toString() );
		if (path != null) {
			return path;
		}

		path = getConfigPathFile(ParserProperties.class.getClassLoader().getResource("").toString());
		if (path != null) {
			return path;
		}

		// Last resort: unlike the two tries above, this path is returned without checking that the
		// file exists.
		InitPropLoader ip = new InitPropLoader();
		path =new StringBuffer(String.valueOf(ip.getJiveHome()))
			  .append(File.separator)
			  .append("WEB-INF")
			  .append(File.separator)
			  .append("ini")
			  .append(File.separator)
			  .append(cfg)
			  .toString();

		return path;
	}

}
