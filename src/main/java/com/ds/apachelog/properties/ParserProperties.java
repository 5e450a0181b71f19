/*
 * Wraps a java.util.Properties map that the path constructor loads from a file, which callers then
 * read, edit with set and remove, and save back with writeProperties. Load and save errors are
 * logged through LogWriter and never thrown, so callers cannot tell a missing file from an empty
 * one.
 */
package com.ds.apachelog.properties;

import com.ds.common.log.LogWriter;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ParserProperties {
	private Properties properties = null;

	/**
	 * Leaves the map null, because only the path constructor creates it, so the accessors and
	 * writeProperties need that constructor.
	 */
	public ParserProperties() {

	}

	public ParserProperties(String filepath) {
		// The map is created before the file is opened, so a failed load still leaves an empty,
		// usable map.
		properties = new Properties();
		InputStream in = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(filepath);
			in = new BufferedInputStream(fis);
			properties.load(in);
			fis.close();
		} catch (Exception e) {
			LogWriter.error("ParserProperties Exception filepath=" + filepath
					+ e, ParserProperties.class);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e1) {
					LogWriter.error("ParserProperties Exception filepath="
							+ filepath + e1, ParserProperties.class);
				}
			}
		}
	}

	public void writeProperties(String filepath) {
		FileOutputStream fos = null;
		try {
			// Truncates any existing file and writes every entry back in Properties text form.
			fos = new FileOutputStream(filepath);
			properties.store(fos, null);
			fos.close();
		} catch (FileNotFoundException e1) {
			LogWriter.error("writeProperties FileNotFoundException filepath="
					+ filepath + e1, ParserProperties.class);

		} catch (IOException e2) {
			LogWriter.error("writeProperties IOException filepath=" + filepath
					+ e2, ParserProperties.class);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					LogWriter.error("writeProperties IOException filepath="
							+ filepath + e1, ParserProperties.class);
				}
			}
		}
	}

	public String getProperties(String key) {
		return properties.getProperty(key);
	}

	
	public void removeProperties(String key)
	{
		properties.remove(key);
	}

	public void setProperties(String key, String value) {
		properties.setProperty(key, value);
	}
}
