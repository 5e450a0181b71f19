/*
 * Tests text and image watermarks on JPEG pictures that each test writes into a fresh temporary
 * directory. A white picture is written, ImageWaterMarkPosition works out the mark's size and
 * top-left corner, and those coordinates are copied into an ImageHandlerEntity that a handler
 * draws from. The handler writes the result back over the source file, so each test re-reads that
 * file and checks pixels or bytes. The position must be fully computed before X and Y are copied
 * into the entity.
 */
package com.ds.unil.imagehandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ImageWaterMarkTest {

	/**
	 * Builds a plain white RGB picture of the given size and saves it as JPEG; asserting on
	 * ImageIO.write makes a missing JPEG writer fail here instead of later.
	 */
	static File white(File dir, String name, int width, int height) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.dispose();
		File file = new File(dir, name);
		assertTrue(ImageIO.write(image, "jpg", file));
		return file;
	}

	/**
	 * Order matters: setSourceWH and setFontWH give the position both sizes, setXY is called only
	 * after both, and X and Y are copied into the entity only after setXY.
	 */
	private static ImageHandlerEntity textMark(File source, ImageWaterMarkPosition position) {
		ImageHandlerEntity entity = new ImageHandlerEntity();
		entity.setSourceFilePath(source.getPath());
		entity.setDestinationFilePath("");
		entity.setMarkContent("WM");
		entity.setMarkContentColor(Color.BLACK);
		entity.setFontType("Dialog");
		entity.setFontsize(20);
		entity.setTansparants(1f);
		entity.setQualNum(1f);
		position.setSourceWH(source.getPath());
		position.setFontWH(entity.getFontType(), entity.getFontsize(), entity.getMarkContent());
		position.setXY();
		entity.setX(position.getPosX());
		entity.setY(position.getPosY());
		return entity;
	}

	@Test
	public void textMarkIsDrawnInsideTheBoxThatPositionGave() throws Exception {
		File source = white(Files.createTempDirectory("font").toFile(), "p.jpg", 200, 100);
		ImageWaterMarkPosition position = new ImageWaterMarkPosition();
		// "tl" puts the corner 5 pixels in from the top and left, as the alignment table below
		// confirms with (5, 5).
		position.setPosition("tl");
		ImageHandlerEntity entity = textMark(source, position);

		assertTrue(new ImageWaterMarkFontHandler().waterMark(entity));

		BufferedImage out = ImageIO.read(source);
		int x = position.getPosX(), y = position.getPosY();
		int w = position.getWaterMarkWidth(), h = position.getWaterMarkHeight();
		int inside = 0, outside = 0;
		// Counts dark pixels (red below 100) as text on the white background. The accepted box
		// runs from x-1 to x+w and from y-1 to y+h, one pixel wider than the mark on each side.
		for (int i = 0; i < out.getWidth(); i++) {
			for (int j = 0; j < out.getHeight(); j++) {
				if (new Color(out.getRGB(i, j)).getRed() < 100) {
					if (i >= x - 1 && i <= x + w && j >= y - 1 && j <= y + h) inside++; else outside++;
				}
			}
		}
		// More than 20 dark pixels shows the text was drawn; none outside shows it stayed in its
		// box.
		assertTrue(inside > 20);
		assertEquals(0, outside);
	}

	@Test
	public void textMarkThatDoesNotFitIsRefused() throws Exception {
		// A 30x12 picture cannot hold "WM" at size 20, so the position reports -1000 for X and the
		// handler returns false.
		File source = white(Files.createTempDirectory("font").toFile(), "p.jpg", 30, 12);
		ImageWaterMarkPosition position = new ImageWaterMarkPosition();
		ImageHandlerEntity entity = textMark(source, position);
		assertEquals(-1000f, entity.getX(), 0f);
		assertFalse(new ImageWaterMarkFontHandler().waterMark(entity));
	}

	@Test
	public void imageMarkThroughTheFactory() throws Exception {
		File dir = Files.createTempDirectory("mark").toFile();
		File source = white(dir, "p.jpg", 200, 100);
		BufferedImage red = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = red.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 20, 10);
		g.dispose();
		File mark = new File(dir, "mark.png");
		ImageIO.write(red, "png", mark);

		// Without setPosition the mark lands bottom-right. With a 200x100 picture and a 20x10 mark
		// that gives X = 200-5-20 = 175 and Y = 100-5-10 = 85.
		ImageWaterMarkPosition position = new ImageWaterMarkPosition(source.getPath(), mark.getPath());
		position.setXY();
		ImageHandlerEntity entity = new ImageHandlerEntity();
		entity.setSourceFilePath(source.getPath());
		// For the image handler, the destination path names the mark picture.
		entity.setDestinationFilePath(mark.getPath());
		entity.setTansparants(1f);
		entity.setX(position.getPosX());
		entity.setY(position.getPosY());
		ImageHandler handler = ImageHandlerFactory.getInstance("ImageWaterMarkFactoryImp").getImageHandler("image");
		assertTrue(handler.waterMark(entity));

		BufferedImage out = ImageIO.read(source);
		// Samples (185, 90), the centre of the mark that spans 175..194 by 85..94.
		Color inMark = new Color(out.getRGB(200 - 5 - 10, 100 - 5 - 5));
		assertTrue(inMark.getRed() > 200 && inMark.getGreen() < 60);
		// Masking with 0xf0f0f0 drops the low bits of each channel, so JPEG noise near white still
		// compares equal; (20, 20) lies far from the mark.
		assertEquals(Color.WHITE.getRGB() & 0xf0f0f0, out.getRGB(20, 20) & 0xf0f0f0);

		// a mark larger than the picture is refused and the file stays as it was
		ImageIO.write(new BufferedImage(300, 10, BufferedImage.TYPE_INT_RGB), "png", mark);
		position = new ImageWaterMarkPosition(source.getPath(), mark.getPath());
		position.setXY();
		entity.setX(position.getPosX());
		entity.setY(position.getPosY());
		// The bytes are read first, to prove that the refused call leaves the file unchanged byte
		// for byte.
		byte[] before = Files.readAllBytes(source.toPath());
		assertFalse(handler.waterMark(entity));
		assertTrue(java.util.Arrays.equals(before, Files.readAllBytes(source.toPath())));
	}

	@Test
	public void positionForEachAlignmentAndForATooLargeMark() {
		ImageWaterMarkPosition p = new ImageWaterMarkPosition();
		p.setSourcePicWidth(100);
		p.setSourcePicHeight(60);
		p.setWaterMarkWidth(20);
		p.setWaterMarkHeight(10);
		// Expected corners with a 5-pixel margin: middle X = (100-20)/2 = 40 and middle Y =
		// (60-10)/2 = 25; right X = 100-5-20 = 75; bottom Y = 60-5-10 = 45.
		String[] codes = {"tl", "tm", "tr", "ml", "mm", "mr", "bl", "bm", "br"};
		int[][] xy = {{5, 5}, {40, 5}, {75, 5}, {5, 25}, {40, 25}, {75, 25}, {5, 45}, {40, 45}, {75, 45}};
		for (int i = 0; i < codes.length; i++) {
			p.setPosition(codes[i]);
			p.setXY();
			assertEquals(codes[i], xy[i][0], p.getPosX());
			assertEquals(codes[i], xy[i][1], p.getPosY());
		}
		// A width of 96 on the 100-wide picture makes X -1000. Then, with the width back at 95, a
		// height of 56 on the 60-high picture makes Y -1000.
		p.setWaterMarkWidth(96);
		p.setXY();
		assertEquals(-1000, p.getPosX());
		p.setWaterMarkWidth(95);
		p.setWaterMarkHeight(56);
		p.setXY();
		assertEquals(-1000, p.getPosY());
	}
}
