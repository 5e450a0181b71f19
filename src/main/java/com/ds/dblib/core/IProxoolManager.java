/*
 * Loads the Proxool pool configuration once, through a lazily created singleton whose private
 * constructor passes the XML file found by configPath to JAXPConfigurator. configPath tries the
 * directory above the classpath root from two class lookups, then a path built from
 * InitPropLoader.
 */
package com.ds.dblib.core;

import com.ds.common.util.InitPropLoader;

import java.io.File;

import org.logicalcobwebs.proxool.ProxoolException;
import org.logicalcobwebs.proxool.configuration.JAXPConfigurator;
import org.logicalcobwebs.proxool.configuration.PropertyConfigurator;
import org.logicalcobwebs.proxool.configuration.XMLConfigurator;

public class IProxoolManager {
	XMLConfigurator xmlConfigurator = null;
	JAXPConfigurator jaxpConfigurator = null;
	PropertyConfigurator propertyConfigurator = null;

	private static String dbConfigName = "dbconfig.xml";
	private static IProxoolManager instance = null;
	/**
	 * Synchronized so that concurrent first calls create, and therefore configure, only one
	 * instance.
	 */
	public static synchronized IProxoolManager getInstance(){
		if (instance == null) {
			instance = new IProxoolManager();
		}
		return instance;
	}

	private IProxoolManager() {
		boolean validate = false;
		try {
			String dbconfigFileName = configPath();
			
			JAXPConfigurator.configure(dbconfigFileName, validate);
		} catch (ProxoolException e) {
			// A ProxoolException is swallowed, so getInstance still returns the instance.
			;
		}

	}

	public void setDBConfig(String name){
		dbConfigName = name;
	}
	public String getDBConfig(){
		return dbConfigName;
	}
	private String getConfigPathFile(String path){
		path = path.trim();
		// 去掉开头的 "file:"（Windows下连同盘符前的"/"）和结尾的 "classes/"
		path = path.substring(File.separatorChar == '/' ? 5 : 6,path.length() - 8);
		path = new StringBuffer().append(path).append("config/").append(dbConfigName).toString();
		File f=new File(path);
		// A missing file yields null, so configPath moves on to its next source.
		if(f != null && f.exists()){
			return path;
		}else{
			return null;
		}
	}
	private String configPath(){
	
		// 方法1
		String path = getConfigPathFile(IProxoolManager.class.getResource("/").toString());
		if(null != path){
			return path;
		}
		// 方法2
		path = getConfigPathFile(IProxoolManager.class.getClassLoader().getResource("").toString());
		if(null != path){
			return path;
		}
		// 方法3
		InitPropLoader ip = new InitPropLoader();
		path = ip.getJiveHome() + File.separator + "WEB-INF" + File.separator + "config"
		 + File.separator + dbConfigName;
		
		return path;
		
	}
}
