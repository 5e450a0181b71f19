/*
 * Returns, cast to this type, the object Registry.get holds under a factory name; the subclass
 * returned then hands out image handlers by handler name.
 */
package com.ds.unil.imagehandler;

/**
 *  图形工厂类
 *
 */
public abstract class ImageHandlerFactory {
	
	/**
	 * 功能: getInstance方法用于获得ImageHandlerFactory实例
	 * 参数：handleFactoryName
	 */
	public static ImageHandlerFactory getInstance(String handleFactoryName) throws Exception{
		return (ImageHandlerFactory) Registry.get(handleFactoryName);
	}

	
	/**
	 * 功能：根据参数的handlerName，获得对应的ImageHandler对象实例
	 * 参数：handlerName：取得对应ImageHandler的名字
	 */
	public abstract ImageHandler getImageHandler(String handlerName) throws Exception;
}
