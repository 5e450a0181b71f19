/*
 * Scales a GIF by the entity's ratio and writes it through AnimatedGifEncoder as a single frame,
 * reusing the source path for an empty destination and appending .gif when the name lacks it.
 * Exceptions are logged and give false; both images are flushed in finally.
 */
package com.ds.unil.imagehandler;

import com.ds.common.log.LogWriter;
import com.ds.unil.imagehandler.gif.AnimatedGifEncoder;
import com.sun.jimi.core.JimiException;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * 该类为GIF图片的缩放处理
 *
 */
public class ImageShrinkGifHandler extends ImageHandlerShrinkAbstacter{
	/**
	 * 功能：该方法为GIF图片等比例缩放
	 * 待解决问题：1，动态GIF被缩成静态
	 *          2，多栈GIF将丢失
	 */
	
	public boolean changeDimension(ImageHandlerEntity imageHandlerEntity)throws JimiException, IOException {				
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
            //描述文件不是gif格式时，补全目标文件的后缀
            if(!(desc.toLowerCase().trim().endsWith("gif"))){
            	desc = desc.trim()+".gif";
            }
            _file = new File(source);
            // ImageIO.read returns null when no reader fits the file; the getWidth call then
            // throws and the method returns false.
            src = ImageIO.read(_file);
           	
			double wideth = src.getWidth(null);
			double height = src.getHeight(null);
			
			int iWideth = (int)(wideth * imageHandlerEntity.getIns());
			int iHeight = (int)(height * imageHandlerEntity.getIns());
						
			// The RGB buffer has no alpha channel, so transparent GIF pixels come out over its
			// initial black.
			tag = new BufferedImage(iWideth,iHeight,BufferedImage.TYPE_INT_RGB);
			
			// Draw first frame only
	    	Graphics2D g = tag.createGraphics();
	    	g.drawImage(src, 0,0,iWideth,iHeight,null);

			// 重新编码目标目录
			if(desc.toLowerCase().trim().endsWith("gif")){
				AnimatedGifEncoder e = new AnimatedGifEncoder();
				// One frame is added between start and finish, so the written file holds exactly
				// that frame.
				e.start(desc);
				e.addFrame(tag);
				e.finish();
			}
			g.dispose();
		}catch (Exception ex){
			String s="changeDimension error!"+ex.getMessage();
			LogWriter.error(s,ImageShrinkGifHandler.class);
			return false;
		}finally{
			if (src != null) src.flush();
			if (tag != null) tag.flush();
		}
		return true;
	}
}
