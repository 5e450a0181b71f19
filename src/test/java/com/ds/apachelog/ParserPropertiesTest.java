/*
 * Checks that properties loaded from a file can be read, added, removed and written back, and that
 * a missing file reads as empty.
 */
package com.ds.apachelog;

import com.ds.apachelog.properties.ParserProperties;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ParserPropertiesTest {

	@Test
	public void getSetRemoveAndWrite() throws Exception {
		File file = Files.createTempFile("log", ".properties").toFile();
		// Only ASCII pairs are written, so the file content is the same in any charset.
		Files.write(file.toPath(), "a=1\nb=2\n".getBytes("ISO-8859-1"));
		ParserProperties props = new ParserProperties(file.getPath());
		assertEquals("1", props.getProperties("a"));
		props.setProperties("c", "3");
		props.removeProperties("b");
		// Writing back over the same file means the reread below proves the changes were saved.
		props.writeProperties(file.getPath());

		ParserProperties back = new ParserProperties(file.getPath());
		assertEquals("1", back.getProperties("a"));
		assertEquals("3", back.getProperties("c"));
		assertNull(back.getProperties("b"));
		// A path that does not exist gives null for every key rather than an exception.
		assertNull(new ParserProperties(file.getPath() + ".none").getProperties("a"));
	}
}
