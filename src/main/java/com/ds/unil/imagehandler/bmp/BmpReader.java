/*
 * Reads an image file through the standard ImageIO decoders.
 */
package com.ds.unil.imagehandler.bmp;

import java.awt.Image;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * 读取BMP图片
 */
public class BmpReader {

	public static Image LoadBitmap(String path) throws IOException {
		// ImageIO.read returns null when no installed reader can decode the file, and throws
		// IOException if the file cannot be read.
		return ImageIO.read(new File(path));
	}
}
