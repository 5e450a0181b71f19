/*
 * Runs FtpClientHandle against an in-memory FTP server that each test starts, with one account
 * whose home directory is /home. One test uploads, lists, downloads, renames and deletes a binary
 * file; the other checks that a wrong password makes the calls fail. The server field is shared by
 * start, stop and client, so client must be called after start.
 */
package com.ds.util;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FtpClientHandleTest {
	private FakeFtpServer server;

	@Before
	public void start() {
		server = new FakeFtpServer();
		// Port 0 lets the server pick a free port; client() reads the real port after start.
		server.setServerControlPort(0);
		server.addUserAccount(new UserAccount("user", "secret", "/home"));
		UnixFakeFileSystem fs = new UnixFakeFileSystem();
		fs.add(new DirectoryEntry("/home"));
		server.setFileSystem(fs);
		server.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	private FtpClientHandle client(String password) {
		FtpClientHandle ftp = new FtpClientHandle();
		ftp.setFtpIP("127.0.0.1");
		ftp.setFtpPort(server.getServerControlPort());
		ftp.setUserName("user");
		ftp.setPassWord(password);
		ftp.setStorePath("store");
		return ftp;
	}

	@Test
	public void uploadListDownloadRenameAndDeleteABinaryFile() throws Exception {
		File dir = Files.createTempDirectory("ftp").toFile();
		// The data mixes CR, LF, NUL and 0xFF, so a transfer that changed line endings or bytes
		// would fail the comparison after download.
		byte[] data = {'a', '\r', '\n', 'b', '\n', 0, (byte) 0xff, '\r'};
		File local = new File(dir, "data.bin");
		Files.write(local.toPath(), data);

		FtpClientHandle ftp = client("secret");
		assertTrue(ftp.uploadFile(local.getPath()));
		// fileList gives bare file names, with no directory part.
		List files = ftp.fileList();
		assertEquals(1, files.size());
		assertEquals("data.bin", files.get(0));

		File back = new File(dir, "back.bin");
		assertTrue(ftp.downloadFile("data.bin", back.getPath()));
		assertArrayEquals(data, Files.readAllBytes(back.toPath()));

		assertTrue(ftp.renameFileName("data.bin", "renamed.bin"));
		assertEquals("renamed.bin", ftp.fileList().get(0));
		// Renaming a missing file returns false instead of throwing.
		assertFalse(ftp.renameFileName("missing.bin", "x.bin"));

		assertTrue(ftp.deleteFile("renamed.bin"));
		assertEquals(0, ftp.fileList().size());
	}

	@Test
	public void wrongPasswordFails() throws Exception {
		File local = Files.createTempFile("ftp", ".txt").toFile();
		FtpClientHandle ftp = client("wrong");
		assertFalse(ftp.uploadFile(local.getPath()));
		// After a failed login, fileList returns null, not an empty list.
		assertEquals(null, ftp.fileList());
	}
}
