/*
 * Imports a zip of pictures and other files into a temporary folder through Unzip, then compares
 * the copied files with the picture and attach rows it writes. The archive holds five images
 * across nested folders, a text file and an SVG. setInit's first argument ends up as the site id
 * and its second as the type id.
 */
package com.ds.logic.resource;

import com.ds.TestDb;
import com.ds.dbmanager.Manager;
import com.ds.unil.imagehandler.ImageHandlerEntity;
import com.ds.unil.imagehandler.ImageWaterMarkFontHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UnzipTest {

	private static byte[] image(String format) throws Exception {
		BufferedImage image = new BufferedImage(120, 60, BufferedImage.TYPE_INT_RGB);
		image.getGraphics().setColor(Color.WHITE);
		image.getGraphics().fillRect(0, 0, 120, 60);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, format, out);
		return out.toByteArray();
	}

	private static File zip(File dir) throws Exception {
		File file = new File(dir, "pics.zip");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			String[] names = {"a.jpg", "b.png", "sub/c.jpg", "sub/d.png", "sub/deeper/e.gif", "sub/notes.txt", "sub/page.svg"};
			for (String name : names) {
				zip.putNextEntry(new ZipEntry(name));
				// Entries ending in txt or svg get one plain byte; the rest are real images in the
				// format of their three-letter extension.
				zip.write(name.endsWith("txt") || name.endsWith("svg") ? "x".getBytes() : image(name.substring(name.length() - 3)));
				zip.closeEntry();
			}
		}
		return file;
	}

	@Test
	public void zipImportCopiesEveryPictureUnderItsOwnNameWithOneRowEach() throws Exception {
		TestDb.install();
		File work = Files.createTempDirectory("unzip").toFile();
		File dest = Files.createTempDirectory("pictures").toFile();
		zip(work);

		Unzip unzip = new Unzip();
		unzip.setInit(1, "7");
		unzip.doUnZip(work.getPath() + "/", dest.getPath() + "/", "pics.zip");
		// With no user id and no watermark set, the import is expected to copy nothing.
		assertEquals(0, dest.list().length);

		unzip.setStrUserID("00000");
		unzip.setInit(1, "7");
		ImageHandlerEntity mark = new ImageHandlerEntity();
		mark.setDestinationFilePath("");
		mark.setMarkContent("M");
		mark.setMarkContentColor(Color.BLACK);
		mark.setFontType("Dialog");
		mark.setFontsize(12);
		mark.setTansparants(1f);
		mark.setQualNum(0.9f);
		unzip.setImgEntity(mark);
		unzip.setWaterMark(new ImageWaterMarkFontHandler());
		unzip.setB_needwebimage(1);
		unzip.doUnZip(work.getPath() + "/", dest.getPath() + "/", "pics.zip");

		String[] files = dest.list();
		// Five of the seven entries are pictures; the text file and the SVG are left out, and
		// nested entries keep only their base names in vc_name.
		assertEquals(5, files.length);
		String[][] rows = Manager.doQuery("1", "SELECT vc_name, vc_filename, vc_userid, i_typeid, i_webid FROM picture ORDER BY vc_name");
		assertEquals(5, rows.length);
		assertEquals(Arrays.asList("a.jpg", "b.png", "c.jpg", "d.png", "e.gif"),
				Arrays.asList(rows[0][0], rows[1][0], rows[2][0], rows[3][0], rows[4][0]));
		HashSet names = new HashSet(Arrays.asList(files));
		for (String[] row : rows) {
			// Removing each stored file name from the set proves that every row points at a
			// distinct copied file.
			assertTrue(names.remove(row[1]));
			assertEquals("00000", row[2]);
			assertEquals("7", row[3]);
			assertEquals("1", row[4]);
		}
		// A pixel with red below 100 on each copy is taken as the black M watermark.
		for (String name : files) {
			BufferedImage copy = ImageIO.read(new File(dest, name));
			boolean dark = false;
			for (int i = 0; i < copy.getWidth(); i++)
				for (int j = 0; j < copy.getHeight(); j++)
					dark |= new Color(copy.getRGB(i, j)).getRed() < 100;
			assertTrue(name, dark);
		}
		assertFalse(unzip.checkFile("txt"));

		// attachments take every entry but pages and scripts, and neither the archive itself nor
		// the files that were in its folder before
		Files.write(new File(work, "old.doc").toPath(), "x".getBytes());
		Unzip attach = new Unzip();
		attach.setStrUserID("00000");
		attach.setInit(4, "2");
		attach.doUnZip(work.getPath() + "/", Files.createTempDirectory("attach").toFile().getPath() + "/", "pics.zip");
		// Six rows: all seven entries but page.svg, with neither old.doc nor pics.zip counted.
		assertEquals(6, Manager.doQuery("1", "SELECT * FROM attach").length);
		assertEquals(0, Manager.doQuery("1", "SELECT * FROM attach WHERE vc_name='pics.zip'").length);
	}
}
