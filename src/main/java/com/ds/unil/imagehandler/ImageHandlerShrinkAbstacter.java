package com.ds.unil.imagehandler;

import com.sun.jimi.core.JimiException;

import java.io.IOException;

/** 
 * This abstract class for ImageHandler implementation 
 * it used template pattern 
 * 
 */ 
public abstract class ImageHandlerShrinkAbstacter implements ImageHandler{
	
	public boolean waterMark(ImageHandlerEntity imageEntity)
			throws IOException {
		return false;
	}
	
	public abstract boolean changeDimension(ImageHandlerEntity imageEntity)throws JimiException,IOException;
	
}
