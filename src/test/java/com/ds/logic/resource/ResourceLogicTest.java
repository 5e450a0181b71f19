/*
 * Exercises PictureLogic, AttachLogic and MediumCommon on a database installed afresh before each
 * test, so ids start anew every time. Pictures and attachments are looked up by stored file name
 * and soft-deleted by setting b_trashed to 1. After that, PictureLogic.getEntity no longer finds
 * the picture.
 */
package com.ds.logic.resource;

import com.ds.TestDb;
import com.ds.entity.resource.AttachEntity;
import com.ds.entity.resource.PictureEntity;
import com.ds.entity.user.Pub_UserEntity;

import java.awt.Color;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ResourceLogicTest {

	@Before
	public void setUp() throws Exception {
		TestDb.install();
	}

	private static PictureEntity picture(String name, String file) {
		PictureEntity entity = new PictureEntity();
		entity.setVc_name(name);
		entity.setVc_filename(file);
		entity.setI_typeid(3);
		entity.setVc_filetype("jpg");
		entity.setVc_userid("00000");
		entity.setC_time("2026-12-01 10:00:00");
		return entity;
	}

	@Test
	public void picturesAreStoredForTheSiteAndSoftDeletedByFileName() {
		PictureLogic logic = new PictureLogic();
		assertTrue(logic.doInsertExcute(picture("a.jpg", "p1.jpg")));
		assertTrue(logic.doInsertExcute(picture("b's.jpg", "p2.jpg")));
		PictureEntity stored = logic.getEntityWithFileName("p2.jpg");
		assertEquals("b's.jpg", stored.getVc_name());
		// The site id comes out as 1, though the entity never set it.
		assertEquals(1, stored.getI_webid());
		// The two inserts got consecutive ids, so p1.jpg sits one below p2.jpg.
		assertEquals("p1.jpg", logic.getEntity(stored.getI_id() - 1).getVc_filename());

		assertTrue(logic.doUpdateExcute("p1.jpg,p2.jpg"));
		assertNull(logic.getEntity(stored.getI_id()));
		assertEquals(1, logic.getEntityWithFileName("p2.jpg").getB_trashed());
	}

	@Test
	public void attachmentsCarryUserAndSiteAndRefuseForbiddenDownloads() {
		// The second constructor argument, "2", becomes the stored site id.
		AttachLogic logic = new AttachLogic("1", "2");
		Pub_UserEntity user = new Pub_UserEntity();
		user.setC_id("00000");
		logic.setUserinfo(user);
		AttachEntity entity = new AttachEntity();
		entity.setVc_name("report.doc");
		entity.setVc_filename("f1.doc");
		entity.setI_typeid(1);
		// A trashed value of 5 on insert is expected to be stored as 0.
		entity.setB_trashed(5);
		assertTrue(logic.doInsertExcute(entity));

		AttachEntity stored = logic.getEntityByFileName("f1.doc");
		assertEquals("00000", stored.getVc_userid());
		assertEquals(2, stored.getI_webid());
		assertEquals(0, stored.getB_trashed());
		assertEquals("report.doc", logic.getEntity(stored.getI_id()).getVc_name());
		assertNull(logic.getEntityByFileName(""));

		assertTrue(logic.doUpdateExcute("f1.doc"));
		assertEquals(1, logic.getEntityByFileName("f1.doc").getB_trashed());

		assertTrue(logic.doCheakDownFile("/upfile/attach/1/f1.doc", "jsp,exe"));
		assertFalse(logic.doCheakDownFile("/upfile/attach/1/run.exe", "jsp,exe"));
		// The extension check ignores case, so RUN.Exe is refused like run.exe.
		assertFalse(logic.doCheakDownFile("/upfile/attach/1/RUN.Exe", "jsp,exe"));
		// A path outside /upfile is refused whatever its extension.
		assertFalse(logic.doCheakDownFile("/module/a.doc", "jsp,exe"));
	}

	@Test
	public void mediaHelpers() {
		assertTrue(new PictureLogic().doInsertExcute(picture("it's.jpg", "p3.jpg")));
		MediumCommon common = new MediumCommon();
		assertTrue(common.checkRepeat(4, "vc_name", "it's.jpg", 3));
		assertFalse(common.checkRepeat(4, "vc_name", "it's.jpg", 4));
		assertFalse(common.checkRepeat(6, "vc_name", "it's.jpg", 3));
		assertTrue(common.checkRepeat(7, "vc_name", "x", 3));

		// The hex pairs ff, 10 and 00 give red 255, green 16 and blue 0.
		assertEquals(new Color(255, 16, 0), common.getColor("ff1000"));
		assertNull(common.getColor(""));
		// The result is five: each Chinese character counts as 2 and the letter a as 1.
		assertEquals(5, common.getLenth("中文a"));
	}
}
