/*
 * Checks the file helpers against real temporary files and Spring's mock servlet objects. ZipFile
 * zips files and folders and unzips them, including into folders that don't exist yet. TxtHandle
 * saves and reads text in a set encoding. DownFile streams a file into a response as an
 * attachment. Two CommonUploadFile classes parse a multipart request, save the files with a
 * numbered name when the name is taken, and apply extension and size limits. The multipart helper
 * builds the requests the upload test sends.
 */
package com.ds.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FilesTest {

	@Test
	public void zipFilesAndAFolderThenUnzip() throws Exception {
		File dir = Files.createTempDirectory("zip").toFile();
		File folder = new File(dir, "文件夹");
		new File(folder, "子").mkdirs();
		Files.write(new File(folder, "子/内容.txt").toPath(), "深".getBytes("UTF-8"));
		Files.write(new File(folder, "a.txt").toPath(), "a".getBytes("UTF-8"));
		File single = new File(dir, "单独.txt");
		Files.write(single.toPath(), "单".getBytes("UTF-8"));

		File archive = new File(dir, "out/all.zip");
		// The count is files only, not folders: 子/内容.txt, a.txt and 单独.txt give 3; "out" doesn't
		// exist yet, so zip must create it.
		assertEquals(3, new ZipFile().zip(new String[] {folder.getPath(), single.getPath()}, archive.getPath()));

		// the same instance again, on a folder whose name recurs deeper and given by a relative path
		ZipFile twice = new ZipFile();
		twice.zip(new String[] {single.getPath()}, new File(dir, "out/one.zip").getPath());
		new File(folder, "子/文件夹").mkdirs();
		Files.write(new File(folder, "子/文件夹/b.txt").toPath(), "b".getBytes("UTF-8"));
		File relative = new File(new File("").getAbsoluteFile().toPath().relativize(folder.toPath()).toString());
		// Again 3: 子/内容.txt, 子/文件夹/b.txt and a.txt, with the folder given by a path relative to
		// the working directory.
		assertEquals(3, twice.zip(new String[] {relative.getPath()}, archive.getPath()));
		File target = new File(dir, "unzipped");
		assertTrue(new ZipFile().unzip(true, archive.getPath(), target.getPath()));
		// The inner 文件夹 under 子 must keep its name; only the outer folder given to zip is left out
		// of the entry names.
		assertEquals("b", new String(Files.readAllBytes(new File(target, "子/文件夹/b.txt").toPath()), "UTF-8"));
		assertTrue(new ZipFile().zip(true, new String[] {folder.getPath(), single.getPath()}, archive.getPath()));
		target = new File(dir, "unzipped2");
		assertTrue(new ZipFile().unzip(true, archive.getPath(), target.getPath()));
		// Folder contents unzip straight under the target, without the folder's own name:
		// target/子/内容.txt, not target/文件夹/子/内容.txt.
		assertEquals("深", new String(Files.readAllBytes(new File(target, "子/内容.txt").toPath()), "UTF-8"));
		assertEquals("a", new String(Files.readAllBytes(new File(target, "a.txt").toPath()), "UTF-8"));
		assertEquals("单", new String(Files.readAllBytes(new File(target, "单独.txt").toPath()), "UTF-8"));

		File evil = new File(dir, "evil.zip");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(evil))) {
			// An entry whose name climbs out with ".." must not land outside the target folder,
			// while the plain entry after it still must.
			zip.putNextEntry(new ZipEntry("../escaped.txt"));
			zip.write('x');
			zip.closeEntry();
			zip.putNextEntry(new ZipEntry("ok.txt"));
			zip.write('y');
			zip.closeEntry();
		}
		File inner = new File(dir, "inner");
		new ZipFile().unzip(evil.getPath(), inner.getPath());
		assertFalse(new File(dir, "escaped.txt").exists());
		assertTrue(new File(inner, "ok.txt").exists());
	}

	@Test
	public void textSavedAndReadInAnEncoding() throws Exception {
		String path = Files.createTempFile("txt", ".txt").toString();
		TxtHandle txt = new TxtHandle();
		txt.setEncoding("GBK");
		// The file must hold exactly the GBK bytes of the text, leading spaces and newline
		// included.
		assertTrue(txt.saveTxt(path, "  中文内容\n"));
		assertArrayEquals("  中文内容\n".getBytes("GBK"), Files.readAllBytes(new File(path).toPath()));
		// readTxt returns the text trimmed, and "" for a file that doesn't exist.
		assertEquals("中文内容", txt.readTxt(path));
		assertEquals("", txt.readTxt(path + ".none"));
	}

	@Test
	public void downloadStreamsAnAttachment() throws Exception {
		File dir = Files.createTempDirectory("down").toFile();
		File file = new File(dir, "report.bin");
		byte[] data = new byte[3000];
		// The byte cast wraps, so values run 0 to 255 and repeat over the 3000 bytes.
		for (int i = 0; i < data.length; i++) data[i] = (byte) i;
		Files.write(file.toPath(), data);

		MockHttpServletResponse response = new MockHttpServletResponse();
		assertTrue(DownFile.getFile(file.getPath(), "报表.bin", response, "UTF-8"));
		// The file name goes into the header as the given characters, in quotes.
		assertEquals("attachment; filename=\"报表.bin\"", response.getHeader("Content-Disposition"));
		assertArrayEquals(data, response.getContentAsByteArray());

		File nested = new File(dir, "report.bin.d");
		nested.mkdirs();
		Files.write(new File(nested, "report.bin").toPath(), new byte[] {9});
		response = new MockHttpServletResponse();
		// A folder named like the file plus ".d" sits beside it, and the path inside that folder
		// must still be the one served.
		assertTrue(DownFile.getFile(nested.getPath() + "/report.bin", "x.bin", response, "UTF-8"));
		assertArrayEquals(new byte[] {9}, response.getContentAsByteArray());

		assertFalse(DownFile.getFile(dir.getPath() + "/none.bin", "x.bin", new MockHttpServletResponse(), "UTF-8"));
		// A response whose stream can't be opened must make getFile return false, not throw.
		MockHttpServletResponse broken = new MockHttpServletResponse() {
			public javax.servlet.ServletOutputStream getOutputStream() {
				throw new IllegalStateException("connection closed");
			}
		};
		assertFalse(DownFile.getFile(file.getPath(), "x.bin", broken, "UTF-8"));
	}

	/** a multipart request holding a field and one file per name/content pair */
	static MockHttpServletRequest multipart(String... nameContent) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		String boundary = "----b0undary";
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\n标题\r\n").getBytes("UTF-8"));
		// Each name and content pair becomes one file part; i steps by 2, so the fields are file0,
		// file2, file4, and so on.
		for (int i = 0; i < nameContent.length; i += 2) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file" + i + "\"; filename=\"" + nameContent[i]
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n" + nameContent[i + 1] + "\r\n").getBytes("UTF-8"));
		}
		// The closing boundary ends with "--", which ends the body.
		body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/upload");
		request.setContentType("multipart/form-data; boundary=" + boundary);
		request.setContent(body.toByteArray());
		return request;
	}

	@Test
	public void uploadsSaveTheFilesWithinTheLimits() throws Exception {
		File dir = Files.createTempDirectory("up").toFile();
		CommonUploadFile checked = new CommonUploadFile(dir.getPath(), 1, "jpg,png");
		assertTrue(checked.uploadFile(multipart("a.jpg", "AAA", "b.png", "BB")));
		assertEquals("标题", checked.getFormValue("title"));
		// The order of getAllFileName isn't fixed, so it is sorted before comparing.
		assertEquals(Arrays.asList("a.jpg", "b.png"), Arrays.asList(sorted(checked.getAllFileName())));
		assertEquals("AAA", new String(Files.readAllBytes(new File(dir, "a.jpg").toPath())));
		// a file of the same name is kept: the new one gets a numbered name
		CommonUploadFile again = new CommonUploadFile(dir.getPath(), 1, "jpg");
		assertTrue(again.uploadFile(multipart("a.jpg", "NEW")));
		// "a.jpg" already exists, so the new file is saved as a1.jpg and the old one keeps "AAA".
		assertEquals("a1.jpg", again.getFileName());
		assertEquals("AAA", new String(Files.readAllBytes(new File(dir, "a.jpg").toPath())));

		File refused = Files.createTempDirectory("up").toFile();
		// d.exe isn't allowed, so the whole upload fails and c.jpg isn't saved either; the folder
		// stays empty.
		assertFalse(new CommonUploadFile(refused.getPath(), 1, "jpg").uploadFile(multipart("c.jpg", "C", "d.exe", "D")));
		assertEquals(0, refused.list().length);
		CommonUploadFile small = new CommonUploadFile(refused.getPath(), 1, "");
		// With a limit of 0, even the 1-byte part "E" is refused.
		small.setM_nFilesize(0);
		assertFalse(small.uploadFile(multipart("e.jpg", "E")));
		// An empty extension list still refuses p.Jsp whatever its case, and the allowed e.jpg
		// beside it isn't saved.
		assertFalse(new CommonUploadFile(refused.getPath(), 1, "").uploadFile(multipart("e.jpg", "E", "p.Jsp", "P")));
		assertEquals(0, refused.list().length);

		File plain = Files.createTempDirectory("up").toFile();
		com.ds.common.util.CommonUploadFile any = new com.ds.common.util.CommonUploadFile(plain.getPath(), "");
		// This class returns true and saves only f.bin; the .JSP part is skipped without failing
		// the upload.
		assertTrue(any.uploadFile(multipart("f.bin", "FF", "p.JSP", "P")));
		assertEquals("f.bin", any.getFileName());
		assertEquals(Arrays.asList("f.bin"), Arrays.asList(plain.list()));
		com.ds.common.util.CommonUploadFile second = new com.ds.common.util.CommonUploadFile(plain.getPath(), "");
		assertTrue(second.uploadFile(multipart("f.bin", "GGG")));
		assertEquals("f1.bin", second.getFileName());
		// getFileSize is the first instance's own file: "FF" is 2 bytes, not the 3 of the later
		// upload.
		assertEquals(2, any.getFileSize());
		assertEquals("标题", any.getFormValue("title"));
		// A request with only the title field and no file parts gives false.
		assertFalse(new com.ds.common.util.CommonUploadFile(plain.getPath(), "").uploadFile(multipart()));
	}

	/**
	 * Sorts the array in place and returns that same array.
	 */
	private static String[] sorted(String[] a) {
		Arrays.sort(a);
		return a;
	}
}
