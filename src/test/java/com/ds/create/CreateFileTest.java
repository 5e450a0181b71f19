/*
 * Generates entity, DAO and BLF sources for two new tables with CreateFile, compiles them with the
 * JDK compiler and loads them through a child class loader. It then checks that the generated DAOs
 * insert rows and read them back from the freshly installed database.
 */
package com.ds.create;

import com.ds.TestDb;
import com.ds.dbmanager.Manager;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CreateFileTest {

	/**
	 * Names always come in pairs, one per table, so the tables argument decides whether the counts
	 * match.
	 */
	private static EntityObject object(File dir, String tables) {
		EntityObject object = new EntityObject();
		object.setPath(dir.getPath());
		object.setEntityPackage("gen.entity");
		object.setDAOPackage("gen.dao");
		object.setBLFPackage("gen.blf");
		object.setTableName(tables);
		object.setEntityName("GenA,GenB");
		object.setDAOName("GenADAO,GenBDAO");
		object.setBLFName("GenABLF,GenBBLF");
		return object;
	}

	@Test
	public void generatedSourcesCompileAndTheDaoReadsAndWritesItsTable() throws Exception {
		TestDb.install();
		assertTrue(Manager.doExcute("1", "CREATE TABLE t_gen_a (i_id INT AUTO_INCREMENT PRIMARY KEY, vc_name VARCHAR(50), n_count INT, c_date DATETIME, f_score DOUBLE)"));
		assertTrue(Manager.doExcute("1", "CREATE TABLE t_gen_b (i_id INT AUTO_INCREMENT PRIMARY KEY, vc_title VARCHAR(50))"));
		File dir = Files.createTempDirectory("gen").toFile();

		// One table for two entity names is refused, as is a pair naming a table that does not
		// exist.
		assertFalse(new CreateFile().createFile(object(dir, "t_gen_a")));
		assertFalse(new CreateFile().createFile(object(dir, "t_gen_a,t_gen_none")));
		assertTrue(new CreateFile().createFile(object(dir, "t_gen_a,t_gen_b")));
		// a field name with capitals, as a direct caller may give it
		assertTrue(new CreateEntity().createEntityFile("GenMixed", new String[][] {{"vc_Title", "2"}, {"n_Num", "1"}}, "gen.entity",
				dir.getPath() + "/"));

		List<String> sources;
		try (Stream<java.nio.file.Path> files = Files.walk(dir.toPath())) {
			sources = files.filter(p -> p.toString().endsWith(".java")).map(Object::toString).collect(Collectors.toList());
		}
		// Seven files: entity, DAO and BLF for each of the two tables, plus the GenMixed entity.
		assertEquals(7, sources.size());
		File classes = new File(dir, "classes");
		classes.mkdirs();
		List<String> args = new ArrayList<>();
		args.add("-d");
		args.add(classes.getPath());
		args.add("-cp");
		// Compiling against the test class path lets the generated code resolve the program's own
		// classes.
		args.add(System.getProperty("java.class.path"));
		args.addAll(sources);
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		assertEquals(0, javac.run(null, null, null, args.toArray(new String[0])));

		// The test's own loader is the parent, so generated classes share Manager and its
		// connection pool with the test.
		try (URLClassLoader loader = new URLClassLoader(new URL[] {classes.toURI().toURL()}, getClass().getClassLoader())) {
			Class entityClass = loader.loadClass("gen.entity.GenA");
			Object entity = entityClass.getConstructor().newInstance();
			// Generated accessors keep the column name as is after set or get.
			entityClass.getMethod("setvc_name", String.class).invoke(entity, "it's a");
			entityClass.getMethod("setn_count", int.class).invoke(entity, 5);
			entityClass.getMethod("setf_score", double.class).invoke(entity, 88.5);
			Class daoClass = loader.loadClass("gen.dao.GenADAO");
			Object dao = daoClass.getConstructor().newInstance();
			assertEquals(true, daoClass.getMethod("doInsertExcute", Object.class).invoke(dao, entity));

			// The id is 1 because t_gen_a was just created, so the insert got the first
			// AUTO_INCREMENT value.
			Object back = daoClass.getMethod("getEntiyByID", int.class).invoke(dao, 1);
			assertEquals("it's a", entityClass.getMethod("getvc_name").invoke(back));
			assertEquals(5, entityClass.getMethod("getn_count").invoke(back));
			assertEquals(88.5, entityClass.getMethod("getf_score").invoke(back));
			assertEquals(1, entityClass.getMethod("geti_id").invoke(back));

			Class bDao = loader.loadClass("gen.dao.GenBDAO");
			Object bEntity = loader.loadClass("gen.entity.GenB").getConstructor().newInstance();
			bEntity.getClass().getMethod("setvc_title", String.class).invoke(bEntity, "b");
			// GenBDAO is built through its String constructor, given the same "1" that the test
			// passes to Manager.
			assertEquals(true, bDao.getMethod("doInsertExcute", Object.class).invoke(bDao.getConstructor(String.class).newInstance("1"), bEntity));
			assertEquals("b", Manager.doQuery("1", "SELECT vc_title FROM t_gen_b")[0][0]);
			assertTrue(loader.loadClass("gen.blf.GenBBLF").getConstructor().newInstance() != null);
		}
	}
}
