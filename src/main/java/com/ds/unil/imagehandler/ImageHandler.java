package com.ds.unil.imagehandler;

import com.sun.jimi.core.JimiException;

import java.io.IOException;

/**
 *  图形句柄接口
 *
 */
public interface ImageHandler {
	
	/**
	 * 功能：该方法为图片等比例缩放
	 * 参数：imageHandlerEntity 包含源文件路径、目标文件路径及缩放比例
	 */
	public boolean changeDimension(ImageHandlerEntity imageHandlerEntity) throws JimiException,IOException;
	
	/**
	 * 功能：该方法为图片加图片水印
	 * 参数：imageHandlerEntity 图片加水印时需要的文件参数
	 */
	public boolean waterMark(ImageHandlerEntity imageHandlerEntity) throws IOException;
}
