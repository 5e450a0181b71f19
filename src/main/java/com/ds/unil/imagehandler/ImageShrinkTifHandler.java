/*
 * Scales a TIFF by the entity's ratio and writes it through Jimi, accepting .tif or .tiff on the
 * destination and appending .tif otherwise; an empty destination reuses the source path.
 * Exceptions are logged and give false, and both images are flushed in finally.
 */
package com.ds.unil.imagehandler;

import com.ds.common.log.LogWriter;
import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiException;
import com.sun.jimi.core.JimiWriter;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageShrinkTifHandler extends ImageHandlerShrinkAbstacter{
	
	/**
	 * 功能：该方法为TIF图片等比例缩放
	 */
	public boolean changeDimension(ImageHandlerEntity imageHandleEntity) throws JimiException, IOException {				
		/*
		 *源文件路径
		 */		
		String source = imageHandleEntity.getSourceFilePath();
		/*
		 *目标文件路径或名称
		 */	
		String desc = imageHandleEntity.getDestinationFilePath();
		
		Image src = null;
		BufferedImage tag = null;
		
		try {				
            File _file = null;
		    //描述文件为空，保存到源文件中去
            if(desc == null || desc.trim().equals("")){
            	desc = source;
            }
            //描述文件不是tif格式时，补全目标文件的后缀
            if(!(desc.toLowerCase().trim().endsWith("tif") || desc.toLowerCase().trim().endsWith("tiff"))){
            	desc = desc.trim()+".tif";
            }
            _file = new File(source);
            // ImageIO.read returns null when no installed reader handles the file, which makes
            // getWidth throw and the method return false.
            src = ImageIO.read(_file);
           	
			double wideth = src.getWidth(null);
			double height = src.getHeight(null);
			
			int iWideth = (int)(wideth * imageHandleEntity.getIns());
			int iHeight = (int)(height * imageHandleEntity.getIns());
					
			tag = new BufferedImage(iWideth,iHeight,BufferedImage.TYPE_INT_RGB);
			
			tag.getGraphics().drawImage(src,0,0,iWideth,iHeight,null);
			//重新编码目标目录
			
			if(desc.toLowerCase().trim().endsWith("tif") || desc.toLowerCase().trim().endsWith("tiff")){
				// 保留目标文件的后缀（.tif或.tiff）
				String strSuffix = desc.substring(desc.lastIndexOf("."));
				// 以jpg后缀创建写入器，再写入tif文件
				desc = desc.substring(0,desc.lastIndexOf(".")) + ".jpg";
				// Example: "out/a.tiff" keeps strSuffix ".tiff", the writer is created for
				// "out/a.jpg", and the image is then put to "out/a.tiff".
				JimiWriter writer = Jimi.createJimiWriter(desc);
				writer.setSource(tag);
				// The name is cut at its last dot, so only the final suffix is swapped back.
				desc = desc.substring(0,desc.lastIndexOf(".")) + strSuffix;
				writer.putImage(desc);	
			}
			
		}catch (Exception ex){
			String s=" changeDimension error!"+ex.getMessage();
			LogWriter.error(s,ImageShrinkTifHandler.class);
			return false;
		}finally{
			if (src != null) src.flush();
			if (tag != null) tag.flush();
		}
		return true;
	}
}
