/*
 * Scales a PNG by the entity's ratio and writes it as PNG through Jimi, reusing the source path
 * when no destination is given and appending .png when the name lacks it. Exceptions are logged
 * and yield false; both images are flushed in finally.
 */
package com.ds.unil.imagehandler;

import com.ds.common.log.LogWriter;
import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiException;
import com.sun.jimi.core.JimiWriter;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageShrinkPngHandler extends ImageHandlerShrinkAbstacter{

	/**
	 * 功能：该方法为PNG图片等比例缩放
	 */
	public boolean changeDimension(ImageHandlerEntity imageHandlerEntity) throws JimiException, IOException {				
		/*
		 *源文件及目标文件路径或名称
		 */	
		String source=imageHandlerEntity.getSourceFilePath();
		String desc=imageHandlerEntity.getDestinationFilePath();
		Image src = null;
		BufferedImage tag = null;
		try {	
            File _file = null;
		    //描述文件为空，保存到源文件中去
            if(desc == null || desc.trim().equals("")){
            	desc = source;
            }
            //描述文件不是png格式时，补全目标文件的后缀
            if(!(desc.toLowerCase().trim().endsWith("png"))){
            	desc = desc.trim()+".png";
            }
            _file = new File(source);
            src = ImageIO.read(_file);
           	
			double wideth = src.getWidth(null);
			double height = src.getHeight(null);
			
			// With ratio 2 a 150x100 source becomes 300x200; fractional results are truncated
			// toward zero.
			int iWideth = (int)(wideth * imageHandlerEntity.getIns());
			int iHeight = (int)(height * imageHandlerEntity.getIns());
			
			// TYPE_INT_RGB has no alpha channel, so transparent PNG areas end up over the buffer's
			// initial black.
			tag = new BufferedImage(iWideth,iHeight,BufferedImage.TYPE_INT_RGB);
			
	    	Graphics2D g = tag.createGraphics();
	    	g.drawImage(src, 0,0,iWideth,iHeight,null);

			//重新编码目标目录
			if(desc.toLowerCase().trim().endsWith("png")){
				JimiWriter writer = Jimi.createJimiWriter(desc);
				writer.setSource(tag);
				writer.putImage(desc);
			}
			g.dispose();
		}catch (Exception ex){
			String s=" changeDimension error!"+ex.getMessage();
			LogWriter.error(s,ImageShrinkPngHandler.class);
			return false;
		}finally{
			if (src != null) src.flush();
			if (tag != null) tag.flush();
		}
		return true;
	}
}
