/*
 * Overlays a second image file onto the source picture and rewrites the source file as a
 * full-quality JPEG. The source is loaded through Toolkit and waited on with a MediaTracker, so
 * its size is known, then copied into an RGB buffer. The mark image is read with ImageIO and drawn
 * under an alpha composite at the entity's X and Y, or pinned to the bottom-right corner when it
 * would overflow. main shows the expected order: get the factory, get the "image" handler, measure
 * both files with ImageWaterMarkPosition, copy its position into the entity, then call waterMark.
 */
package com.ds.unil.imagehandler;

import com.ds.common.log.LogWriter;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageWaterMarkImageHandler extends ImageHandlerWaterMarkAbstacter {

    public boolean waterMark(ImageHandlerEntity imageHandlerEntity) throws IOException {
    	if (!fits(imageHandlerEntity)) {
    		return false;
    	}
    	String sourceFilePath = imageHandlerEntity.getSourceFilePath();
    	// Despite its name, this path holds the mark image read below; the output goes back to
    	// sourceFilePath.
    	String destinationFilePath = imageHandlerEntity.getDestinationFilePath();
    	
        Image src = null;
        BufferedImage image = null;
        FileOutputStream out     =   null ;
          
        try  {
              
            src  =  Toolkit.getDefaultToolkit().createImage(sourceFilePath);
               
            // MediaTracker only needs some Component, so an empty anonymous one serves.
            MediaTracker tracker  =   new  MediaTracker( new  Component()  {
              
             });
              
            tracker.addImage(src,  0 );
              
            // Blocks until the image has loaded, so getWidth(null) and getHeight(null) return real
            // sizes rather than -1.
            tracker.waitForID( 0 );
              
            tracker.removeImage(src);
              
  
            int  wideth  =  src.getWidth( null );
              
            int  height  =  src.getHeight( null );
              
            image  =   new  BufferedImage(wideth, height,BufferedImage.TYPE_INT_RGB);
              
            Graphics2D g  =  image.createGraphics();
              
            g.drawImage(src,  0 , 0 , wideth, height,  null );
              
  
            File _filebiao  =   new  File(destinationFilePath);
              
            // ImageIO.read returns null when no reader handles the file; the getWidth call then
            // throws, and the catch returns false.
            Image src_biao  =  ImageIO.read(_filebiao);
              
            int  wideth_biao  =  src_biao.getWidth( null );
              
            int  height_biao  =  src_biao.getHeight( null );
              
            AlphaComposite comp  =  AlphaComposite.getInstance(AlphaComposite.SRC_OVER,  imageHandlerEntity.getTansparants());
              
            g.setComposite(comp);
              
            
            //水印超出图片右边界，或超出图片下边界
            if ((wideth  -  imageHandlerEntity.getX()) < wideth_biao  ||   
            		(height  -  imageHandlerEntity.getY()) < height_biao) 
            {  
                // Example: a 400x300 source, a 100x50 mark and X=350 give 400-350=50<100, so the
                // mark lands at (300,250) with no padding. The -1000 position from
                // ImageWaterMarkPosition.setXY passes both tests (400+1000 is not below 100) and
                // is drawn at (-1000,-1000), entirely outside the image.
                g.drawImage(src_biao,  wideth - wideth_biao,  height - height_biao, wideth_biao, height_biao,  null );   
            } else  {   
                g.drawImage(src_biao, (int)imageHandlerEntity.getX(), (int)imageHandlerEntity.getY(), wideth_biao,  height_biao,  null );   
            }  
            
            g.dispose();
              
            out  =   new  FileOutputStream(sourceFilePath);
              
            JPEGImageEncoder encoder  =  JPEGCodec.createJPEGEncoder(out);
              
            JPEGEncodeParam param  =  encoder.getDefaultJPEGEncodeParam(image);
              
            // Fixed at maximum quality; the entity's qualNum is not read by this handler.
            param.setQuality( 1.0f , true );
              
            encoder.encode(image, param);
              
            out.close();
              
        } catch  (Exception e) {
        	LogWriter.error(" waterMark error!"+e.getMessage(), ImageWaterMarkImageHandler.class);
            return   false ;
        } 
        finally{
        	if(src != null){
        		src.flush();
        	}
        	if(image != null){
        		image.flush();
        	}
        	if(out != null){
        		out.close();
        	}
        }
        return   true ;
    }
    
    
    public static void main(String[] args) {
    	ImageWaterMarkPosition positionVal = new ImageWaterMarkPosition();
		ImageHandlerEntity imageHandleEntity = new ImageHandlerEntity();
		
		ImageHandlerFactory imageHandlerFactory = null;
		ImageHandlerWaterMarkAbstacter waterMark = null;
		
		String strSYPath = "C:\\Documents and Settings\\user\\My Documents\\My Pictures\\新建文件夹\\index5_04.jpg";
		String strSource = "C:\\Documents and Settings\\user\\My Documents\\My Pictures\\test.jpg";

		imageHandleEntity.setDestinationFilePath(strSYPath);
		imageHandleEntity.setQualNum(100f);
		imageHandleEntity.setFontType("");
		imageHandleEntity.setFontsize(20);
		imageHandleEntity.setTansparants(1.0f);
		
		positionVal.setPadding(5);
		positionVal.setPosition("br");
		
		try {
			// If this lookup fails, waterMark stays null and the call below throws a
			// NullPointerException, which its catch logs.
			imageHandlerFactory = ImageHandlerFactory.getInstance("ImageWaterMarkFactoryImp");
			waterMark = (ImageHandlerWaterMarkAbstacter)imageHandlerFactory.getImageHandler("image");
		} catch (Exception e) {
			LogWriter.error("生成图片水印出错!" + e. getMessage());
		}
		
	    imageHandleEntity.setSourceFilePath(strSource);  
	    // Both sizes must be set before setXY, which reads all four size fields.
	    positionVal.setSourceWH(imageHandleEntity.getSourceFilePath());
	    positionVal.setWaterMarkWH(strSYPath);
	    positionVal.setXY();
	    imageHandleEntity.setX(positionVal.getPosX());
		imageHandleEntity.setY(positionVal.getPosY());
		try {
			waterMark.waterMark(imageHandleEntity);
		} catch (Exception e) {
			LogWriter.error("生成图片水印出错!" + e. getMessage());
		}
	}
}
