/*
 * Scales an image by the entity's ratio and writes it as JPEG through Jimi; an empty destination
 * reuses the source path, with .jpg appended when missing. Unlike the sibling handlers it loads
 * through the AWT Toolkit, and any failure is logged and returned as false.
 */
package com.ds.unil.imagehandler;

import com.ds.common.log.LogWriter;
import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiException;
import com.sun.jimi.core.JimiWriter;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;

public class ImageShrinkJpgHandler extends ImageHandlerShrinkAbstacter {
	
	public boolean changeDimension(ImageHandlerEntity imageHandlerEntity) throws JimiException, IOException {		
		/*
		 *源文件路径
		 */		
		String source = imageHandlerEntity.getSourceFilePath();
		/*
		 *目标文件路径或名称
		 */	
		String desc = imageHandlerEntity.getDestinationFilePath();
		Image src = null;
		BufferedImage tag = null;
		try {	
		    //描述文件为空，保存到源文件中去
            if(desc == null || desc.trim().equals("")){
            	desc = source;
            }
            //描述文件不是jpg格式时，补全目标文件的后缀
            if(!(desc.toLowerCase().trim().endsWith("jpg"))){
            	desc = desc.trim()+".jpg";
            }
            src = Toolkit.getDefaultToolkit().createImage(source);
            // 等待图片加载完成
            MediaTracker tracker = new MediaTracker(new Component() {});
            // Toolkit images load asynchronously and report width -1 until loaded, so blocking on
            // the tracker yields real sizes before scaling; the anonymous Component only satisfies
            // the MediaTracker constructor.
            tracker.addImage(src,0);
            tracker.waitForID(0);
            tracker.removeImage(src);
            
			// A file that fails to load still reports -1 here; the negative size makes the
			// BufferedImage constructor throw, so the call returns false.
			double wideth = src.getWidth(null);
			double height = src.getHeight(null);
			
			int iWideth = (int)(wideth * imageHandlerEntity.getIns());
			int iHeight = (int)(height * imageHandlerEntity.getIns());
			tag = new BufferedImage(iWideth,iHeight,BufferedImage.TYPE_INT_RGB);
			tag.getGraphics().drawImage(src,0,0,iWideth,iHeight,null);
			
			if(desc.toLowerCase().trim().endsWith("jpg")){
				JimiWriter writer = Jimi.createJimiWriter(desc);
				writer.setSource(tag);
				writer.putImage(desc);
			}			
		}catch (Exception ex){
			String s="changeDimension error!"+ex.getMessage();
			LogWriter.error(s,ImageShrinkJpgHandler.class);
			return false;
		}finally{
			if (src != null) src.flush();
			if (tag != null) tag.flush();
		}
		return true;
	}
}
