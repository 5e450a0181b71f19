package com.ds.unil.imagehandler;

import com.sun.jimi.core.JimiException;

import java.io.IOException;

/** 
 * This abstract class for ImageHandler implementation 
 * it used template pattern 
 * 
 */ 
public abstract class ImageHandlerWaterMarkAbstacter implements ImageHandler{
	
	public boolean changeDimension(ImageHandlerEntity imageHandlerEntity)
			throws JimiException, IOException {
		return false;
	}
	public abstract boolean waterMark(ImageHandlerEntity imageEntity)throws IOException;
	
	
}
