/*
 * Checks that images are shrunk into new files while the originals stay as they are. Each test
 * draws a 200x100 picture, half red and half blue, in every listed format into a temporary folder.
 * One test covers Miniature, which writes a fixed-width copy beside the source, named with an "s"
 * prefix. The other gets a shrink handler per format from ImageHandlerFactory, scales by a factor,
 * and checks the output's extension, size and colours, and what happens with an empty destination.
 */
package com.ds.unil.imagehandler;

import com.ds.logic.resource.Miniature;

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

public class ImageShrinkTest {
	/**
	 * Both tests loop over these five formats, so each picture is written and read through ImageIO
	 * in every one of them.
	 */
	static final String[] FORMATS = {"jpg", "gif", "png", "bmp", "tif"};

	/** a 200x100 picture in the given format, left half red, right half blue */
	static File picture(File dir, String name, String format) throws Exception {
		// The two solid halves give the colour check after scaling an unambiguous colour to find.
		BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 100, 100);
		g.setColor(Color.BLUE);
		g.fillRect(100, 0, 100, 100);
		g.dispose();
		File file = new File(dir, name);
		// ImageIO.write returns false when it has no writer for the format, so a missing writer
		// fails here rather than as an unreadable file later.
		assertTrue(ImageIO.write(image, format, file));
		return file;
	}

	@Test
	public void miniatureWritesSmallCopyBesideEachFormat() throws Exception {
		File dir = Files.createTempDirectory("mini").toFile();
		Miniature miniature = new Miniature();
		miniature.setNWidth(50);
		for (String format : FORMATS) {
			File source = picture(dir, "p." + format, format);
			// On success the copy is expected as "sp.<format>" in the same folder, with the "s"
			// prefix on the source name.
			assertTrue(format, miniature.buildMiniature(source.getPath()));
			BufferedImage small = ImageIO.read(new File(dir, "sp." + format));
			assertEquals(format, 50, small.getWidth());
			// The height keeps the aspect ratio: 100 * 50 / 200 = 25.
			assertEquals(format, 25, small.getHeight());
			assertEquals(200, ImageIO.read(source).getWidth());
		}
		// A target width of 201 is wider than the 200-pixel source, so buildMiniature must refuse
		// it and return false.
		miniature.setNWidth(201);
		assertFalse(miniature.buildMiniature(new File(dir, "p.jpg").getPath()));
		assertFalse(new File(dir, "sp.jpg").getPath(), miniature.buildMiniature(new File(dir, "none.jpg").getPath()));
	}

	@Test
	public void eachShrinkHandlerScalesAndCompletesTheDestinationExtension() throws Exception {
		File dir = Files.createTempDirectory("shrink").toFile();
		// The factory is chosen by a class-name string, and each format then gets its own handler
		// from it.
		ImageHandlerFactory factory = ImageHandlerFactory.getInstance("ImageShrinkFactoryImp");
		for (String format : FORMATS) {
			File source = picture(dir, "src." + format, format);
			ImageHandlerEntity entity = new ImageHandlerEntity();
			entity.setSourceFilePath(source.getPath());
			// The destination is given without an extension; the handler adds ".<format>", which
			// is why the output is read back from desc + "." + format.
			String desc = new File(dir, format + "_out").getPath();
			entity.setDestinationFilePath(desc);
			// A factor of 0.5 turns 200x100 into 100x50.
			entity.setIns(0.5f);
			assertTrue(format, factory.getImageHandler(format).changeDimension(entity));

			BufferedImage out = ImageIO.read(new File(desc + "." + format));
			assertEquals(format, 100, out.getWidth());
			assertEquals(format, 50, out.getHeight());
			// After halving, the red half spans x 0 to 49, so (20, 25) is red; the loose
			// thresholds allow for JPEG's lossy colours.
			Color left = new Color(out.getRGB(20, 25));
			assertTrue(format, left.getRed() > 200 && left.getBlue() < 60);
			assertEquals(200, ImageIO.read(source).getWidth());

			// an empty destination means the source
			entity.setDestinationFilePath("");
			assertTrue(format, factory.getImageHandler(format).changeDimension(entity));
			assertEquals(format, 100, ImageIO.read(source).getWidth());
		}

		// a .tiff destination is written as named
		ImageHandlerEntity tiff = new ImageHandlerEntity();
		// src.tif was already halved to 100 pixels in the loop, so another 0.5 gives the 50
		// checked below.
		tiff.setSourceFilePath(new File(dir, "src.tif").getPath());
		tiff.setDestinationFilePath(new File(dir, "out.tiff").getPath());
		tiff.setIns(0.5f);
		assertTrue(factory.getImageHandler("tif").changeDimension(tiff));
		assertEquals(50, ImageIO.read(new File(dir, "out.tiff")).getWidth());
		// The handler must not add ".tif" to a name that already ends in ".tiff".
		assertFalse(new File(dir, "out.tiff.tif").exists());
	}
}
