/*
 * Writes BufferedImage frames, one after another, into a single GIF file through the first GIF
 * ImageWriter that ImageIO lists. The writer and the stream are shared fields, so start must run
 * before any addFrame, and finish must come last.
 */
package com.ds.unil.imagehandler.gif;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * 写GIF文件：start打开文件，addFrame依次写入各帧，finish结束并关闭。编码由ImageIO的GIF写入器完成。
 */
public class AnimatedGifEncoder {
	private ImageWriter writer = null;
	private ImageOutputStream out = null;

	public boolean start(String file) throws IOException {
		File f = new File(file);
		f.delete();
		out = ImageIO.createImageOutputStream(f);
		writer = ImageIO.getImageWritersByFormatName("gif").next();
		writer.setOutput(out);
		writer.prepareWriteSequence(null);
		return true;
	}

	public boolean addFrame(BufferedImage im) throws IOException {
		// Frames carry no metadata and no write parameters, so the writer's defaults apply.
		writer.writeToSequence(new IIOImage(im, null, null), null);
		return true;
	}

	public boolean finish() throws IOException {
		writer.endWriteSequence();
		writer.dispose();
		out.close();
		return true;
	}
}
