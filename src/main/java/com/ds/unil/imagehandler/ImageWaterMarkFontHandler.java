/*
 * Renders the entity's mark text onto the source picture and writes the result back over the same
 * file as a JPEG. After the fits check, a non-BMP source is loaded through ImageIcon and copied
 * into an RGB buffer. Bold text in the entity's font, size and colour is drawn over it under an
 * alpha composite built from the entity's transparency. The buffer is then encoded at the entity's
 * quality. A path ending in bmp is read, but the method returns false without writing anything.
 */
package com.ds.unil.imagehandler;

import com.ds.common.log.LogWriter;
import com.ds.unil.imagehandler.bmp.BmpReader;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.swing.ImageIcon;

public class ImageWaterMarkFontHandler extends ImageHandlerWaterMarkAbstacter {
  
	public boolean waterMark(ImageHandlerEntity imageHandlerEntity)
			throws IOException {
		if (!fits(imageHandlerEntity)) {
			return false;
		}
		String source = imageHandlerEntity.getSourceFilePath();
		Image theImg = null;
		// The test is case-insensitive on the trimmed path, and no dot is required, so any name
		// ending in those three letters takes the BMP branch.
		if (!source.toLowerCase().trim().endsWith("bmp")) {
			ImageIcon imgIconOthers = new ImageIcon(source);
			theImg = imgIconOthers.getImage();
			int width = theImg.getWidth(null);
			int height = theImg.getHeight(null);
			// If ImageIcon could not load the file, width and height are -1 and this constructor
			// throws IllegalArgumentException; that call sits outside the try, so the exception
			// propagates to the caller.
			BufferedImage bimage = new BufferedImage(width, height,
					BufferedImage.TYPE_INT_RGB);
			Graphics2D g = bimage.createGraphics();
			g.setColor(imageHandlerEntity.getMarkContentColor());
			g.setBackground(Color.white);
			g.drawImage(theImg, 0, 0, null);
			AttributedString ats = new AttributedString(imageHandlerEntity
					.getMarkContent());

			Font f = new Font(imageHandlerEntity.getFontType(), Font.BOLD,
					imageHandlerEntity.getFontsize());
			FontMetrics fm = g.getFontMetrics(f);
			AlphaComposite comp = AlphaComposite
					.getInstance(
							AlphaComposite.SRC_OVER,
							imageHandlerEntity
									.getTansparants());
			g.setComposite(comp);
			// Applies the font over the whole text; an empty mark content gives an empty range,
			// and addAttribute throws IllegalArgumentException.
			ats.addAttribute(TextAttribute.FONT, f, 0, imageHandlerEntity
					.getMarkContent().length());

			AttributedCharacterIterator iter = ats.getIterator();
			// Y is the top of the text box that setFontWH measured (ascent tall): adding the ascent
			// moves it to the baseline.
			g.drawString(iter, imageHandlerEntity.getX(), imageHandlerEntity
					.getY()
					+ fm.getAscent());
			g.dispose();

			try {
				FileOutputStream out = new FileOutputStream(source);
				JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
				JPEGEncodeParam param = encoder
						.getDefaultJPEGEncodeParam(bimage);
				// JPEGEncodeParam reads quality on a 0.0 to 1.0 scale.
				param.setQuality(imageHandlerEntity.getQualNum(), true);
				encoder.encode(bimage, param);
				out.close();
				return true;
			} catch (Exception e) {
				LogWriter.error(" waterMark error!" + e.getMessage(),ImageWaterMarkFontHandler.class);
				return false;
			}
		} else {
			theImg = BmpReader.LoadBitmap(source);
			return false;
		}
	}
}
