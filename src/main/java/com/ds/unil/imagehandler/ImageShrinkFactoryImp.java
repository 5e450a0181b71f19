/*
 * At construction reads the comma-separated names under registry.imageshrinkhandlers in the
 * ImageResources bundle, instantiates the class named by registry.<name>.className for each, and
 * keys that instance by name; getImageHandler returns it, or null for an unknown name.
 */
package com.ds.unil.imagehandler;

import com.ds.common.log.LogWriter;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class ImageShrinkFactoryImp extends ImageHandlerFactory{
	
	/*
	 * 文件处理句柄映射容器
	 */
	private transient Map imageHandlerMap = new HashMap();
	
	public ImageShrinkFactoryImp(){
		try {
			ResourceBundle rb = ResourceBundle.getBundle("com.ds.unil.imagehandler.ImageResources");
			String names = rb.getString("registry.imageshrinkhandlers");
			StringTokenizer st = new StringTokenizer(names,",");
			while(st.hasMoreTokens()){
				String name = st.nextToken();
				String className = rb.getString("registry."+name+".className");
				Object o = Class.forName(className).newInstance();
				// If a lookup or instantiation fails, the remaining names are skipped but handlers
				// already stored stay available.
				imageHandlerMap.put(name,o);
			}	
		}catch(Exception e){
			String s="ImageShrinkFactoryImps error!"+e.getMessage();
			LogWriter.error(s,ImageShrinkFactoryImp.class);
		}
	}
	
	/**
	 * 功能：根据参数的handlerName，获得对应的ImageHandler对象实例
	 * 参数：handlerName：取得对应ImageHandler的名字
	 */
	public ImageHandler getImageHandler(String handlername) throws Exception{
		return (ImageHandler)imageHandlerMap.get(handlername);
	}

	
	
}
