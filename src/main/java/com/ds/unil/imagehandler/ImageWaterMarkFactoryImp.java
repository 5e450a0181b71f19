/*
 * Instantiates, once per factory object, each handler class named under the ImageResources key
 * registry.imagewatermarkhandlers and maps its list name to that instance, so getImageHandler
 * returns the same object for a name on every call.
 */
package com.ds.unil.imagehandler;

import com.ds.common.log.LogWriter;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class ImageWaterMarkFactoryImp  extends ImageHandlerFactory{
	private transient Map waterMarkMap = new HashMap();
	public ImageWaterMarkFactoryImp() {
		try {
			ResourceBundle rb = ResourceBundle
					.getBundle("com.ds.unil.imagehandler.ImageResources");
			String names = rb.getString("registry.imagewatermarkhandlers");
			StringTokenizer st = new StringTokenizer(names, ",");
			while (st.hasMoreTokens()) {
				String name = st.nextToken();
				String className = rb.getString("registry." + name
						+ ".className");
				Object o = Class.forName(className).newInstance();
				waterMarkMap.put(name, o);
			}
		} catch (Exception e) {
			// One bad entry (missing key or class, or no usable no-arg constructor) ends loading;
			// names before it stay mapped and later ones are simply missing, so lookups for them
			// return null.
			LogWriter.error(" ImageWaterMarkFactoryImp error!"
					+ e.getMessage(),ImageWaterMarkFactoryImp.class);
		}
	}

	public ImageHandler getImageHandler(String handlername) throws Exception{
		return (ImageHandler) waterMarkMap.get(handlername);
	}
}
