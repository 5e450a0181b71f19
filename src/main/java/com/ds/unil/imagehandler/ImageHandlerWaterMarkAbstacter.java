package com.ds.unil.imagehandler;

import com.ds.common.log.LogWriter;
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

	/**
	 * False, and logged, at -1000: the marker ImageWaterMarkPosition.setXY writes when the
	 * watermark does not fit inside the source image.
	 */
	protected boolean fits(ImageHandlerEntity imageHandlerEntity) {
		if (imageHandlerEntity.getX() == -1000f || imageHandlerEntity.getY() == -1000f) {
			LogWriter.error("The size of this watermark is bigger than the source image", getClass());
			return false;
		}
		return true;
	}
	
	
}
