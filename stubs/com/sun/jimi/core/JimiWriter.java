package com.sun.jimi.core;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * STAND-IN for the old Jimi image library, which is not served: writes the source image in the
 * format chosen at creation to the file that putImage names, through javax.imageio.
 */
public class JimiWriter {
	private String suffix;
	private Image source;

	JimiWriter(String suffix) {
		this.suffix = suffix;
	}

	public void setSource(Image source) {
		this.source = source;
	}

	public void putImage(String file) throws JimiException {
		Iterator writers = ImageIO.getImageWritersBySuffix(suffix);
		if (!writers.hasNext()) {
			throw new JimiException("no writer for " + suffix);
		}
		BufferedImage image;
		if (source instanceof BufferedImage) {
			image = (BufferedImage) source;
		} else {
			image = new BufferedImage(source.getWidth(null), source.getHeight(null), BufferedImage.TYPE_INT_RGB);
			image.getGraphics().drawImage(source, 0, 0, null);
		}
		ImageWriter writer = (ImageWriter) writers.next();
		File f = new File(file);
		f.delete();
		try {
			ImageOutputStream out = ImageIO.createImageOutputStream(f);
			try {
				writer.setOutput(out);
				writer.write(image);
			} finally {
				out.close();
				writer.dispose();
			}
		} catch (Exception e) {
			throw new JimiException(e.toString());
		}
	}
}
