/*
 * Works out the top-left corner at which a watermark should be drawn inside a source picture,
 * given a padding and a two-letter alignment code (row t/m/b, then column l/m/r). Sizes come from
 * image files read with ImageIO, from font metrics for text marks, or from the plain setters.
 * setXY must run after both sizes are set; callers then copy posX and posY into the entity's X and
 * Y. A failed file read is only logged and leaves the previous sizes, which start at 0.
 */
package com.ds.unil.imagehandler;

import com.ds.common.log.LogWriter;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class ImageWaterMarkPosition {
	// 需要显示的图片高度和宽度
	private int sourcePicWidth = 0; 
	private int sourcePicHeight = 0;
	// 水印文字或图片的宽度和高度
	private int waterMarkWidth = 0;
	private int waterMarkHeight = 0;
	// 水印图片加入后的X和Y值
	private int posX = 0;
	private int posY = 0;
	// 边距
	private int padding = 5;
	
	// 图片的对齐方式
	private String position = "br";
	
	public ImageWaterMarkPosition(){
	}
	
	/**
	 * Both files are read in one try, so a failure on the source also leaves the watermark size
	 * unread.
	 */
	public ImageWaterMarkPosition(String sourcePicPath, String waterMarkPath){
		try {
			File file = new File(sourcePicPath);
			// ImageIO.read returns null for an unrecognised format; the following getWidth then
			// throws, and the catch logs it.
			Image src = ImageIO.read(file);
			sourcePicWidth = src.getWidth(null);
			sourcePicHeight = src.getHeight(null);
			file = new File(waterMarkPath);
			src = ImageIO.read(file);
			waterMarkWidth = src.getWidth(null);
			waterMarkHeight = src.getHeight(null);
		} catch (Exception e) {
			LogWriter.error(e.toString(),ImageWaterMarkPosition.class);
		}
	}
	
	/**
	 * A 1x1 image exists only to obtain a Graphics2D for font metrics. Height is the ascent alone,
	 * which matches how the font handler offsets Y by the ascent, and the bold style matches the
	 * font that handler draws with.
	 */
	public void setFontWH(String fontFamily, int fontSize, String fontContent){
		BufferedImage bimage = new BufferedImage(1,1,BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bimage.createGraphics();
		Font f = new Font(fontFamily, Font.BOLD,fontSize);
		FontMetrics fm = g.getFontMetrics(f);
		waterMarkWidth = fm.stringWidth(fontContent);
		waterMarkHeight = fm.getAscent();
	}
	
	public void setSourceWH(String sourcePicPath){
		try {
			File file = new File(sourcePicPath);
			Image src = ImageIO.read(file);
			sourcePicWidth = src.getWidth(null);
			sourcePicHeight = src.getHeight(null);
		} catch (Exception e) {
			LogWriter.error(e.toString(),ImageWaterMarkPosition.class);
		}
	}

	public void setWaterMarkWH(String waterMarkPath){
		try {
			  File file = new File(waterMarkPath);
			  Image src = ImageIO.read(file);
			  waterMarkWidth = src.getWidth(null);
			  waterMarkHeight = src.getHeight(null);
		} catch (Exception e) {
			LogWriter.error(e.toString(),ImageWaterMarkPosition.class);
		}
	}
	
	/**
	 * Example: a 400x300 source, a 100x50 mark and padding 5 give "br" = (295,245) and "mm" =
	 * (150,125); integer division truncates, so a 101-wide mark still subtracts 50. The fit test
	 * subtracts padding once, so a mark 395 wide still passes. Middle rows and columns ignore
	 * padding. An unknown or differently cased code leaves posX and posY unchanged.
	 */
	public void setXY(){
		//水印加边距后须放得进源图片
		if(waterMarkWidth > sourcePicWidth - padding || waterMarkHeight > sourcePicHeight - padding)
		{
			// Marks the mark as not fitting; no range check downstream is shown, so these values
			// reach the drawing code as they are.
			posX = -1000;
			posY = -1000;
			return;
		}
		if(position.equals("tl")){
			posX = 0 + padding;
			posY = 0 + padding;
		}
		else if(position.equals("tm")){
			posX = sourcePicWidth/2-waterMarkWidth/2;
			posY = 0 + padding;
		}
		else if(position.equals("tr")){
			posX = sourcePicWidth - padding - waterMarkWidth;
			posY = 0 + padding;
		}
		else if(position.equals("ml")){
			posX = 0 + padding;
			posY = sourcePicHeight/2-waterMarkHeight/2;
		}
		else if(position.equals("mm")){
			posX = sourcePicWidth/2-waterMarkWidth/2;
			posY = sourcePicHeight/2-waterMarkHeight/2;
		}
		else if(position.equals("mr")){
			posX = sourcePicWidth - padding - waterMarkWidth;
			posY = sourcePicHeight/2-waterMarkHeight/2;
		}
		else if(position.equals("bl")){
			posX = 0 + padding;
			posY = sourcePicHeight - padding - waterMarkHeight;
		}
		else if(position.equals("bm")){
			posX = sourcePicWidth/2 - waterMarkWidth/2;
			posY = sourcePicHeight - padding - waterMarkHeight;
		}
		else if(position.equals("br")){
			posX = sourcePicWidth - padding - waterMarkWidth;
			posY = sourcePicHeight - padding - waterMarkHeight;
		}
	}
	
	
	public int getPadding() {
		return padding;
	}

	public void setPadding(int padding) {
		this.padding = padding;
	}

	public String getPosition() {
		return position;
	}

	/**
	 * Codes are compared with equals in setXY, so a null code makes setXY throw a
	 * NullPointerException.
	 */
	public void setPosition(String position) {
		this.position = position;
	}


	public int getPosX() {
		return posX;
	}

	public void setPosX(int posX) {
		this.posX = posX;
	}

	public int getPosY() {
		return posY;
	}

	public void setPosY(int posY) {
		this.posY = posY;
	}

	public int getSourcePicHeight() {
		return sourcePicHeight;
	}

	public void setSourcePicHeight(int sourcePicHeight) {
		this.sourcePicHeight = sourcePicHeight;
	}

	public int getSourcePicWidth() {
		return sourcePicWidth;
	}

	public void setSourcePicWidth(int sourcePicWidth) {
		this.sourcePicWidth = sourcePicWidth;
	}

	public int getWaterMarkHeight() {
		return waterMarkHeight;
	}

	public void setWaterMarkHeight(int waterMarkHeight) {
		this.waterMarkHeight = waterMarkHeight;
	}

	public int getWaterMarkWidth() {
		return waterMarkWidth;
	}

	public void setWaterMarkWidth(int waterMarkWidth) {
		this.waterMarkWidth = waterMarkWidth;
	}
}
