/*
 * Checks the upload database helper inside a Robolectric application. setUp stores one UploadData
 * row under the path "/sdcard/v1.mp4". The tests read that row back in two ways: directly through
 * UploadDBTools, and through ServerAPI.uploadLoacalVideoInfo, which turns the row into a request
 * to the video-upload endpoint. Backend.start runs before every test, so each test starts with a
 * fresh request log and fresh answers.
 */
package galsalia.tv.cdtv2.module.uploadservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import galsalia.tv.cdtv2.UploadData;
import galsalia.tv.cdtv2.net.ServerAPI;
import galsalia.tv.cdtv2.tools.SharePref;
import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class UploadDBToolsTest {
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		ctx = RuntimeEnvironment.getApplication();
		UploadData d = new UploadData();
		d.setPath("/sdcard/v1.mp4");
		d.setKey("k1");
		d.setTitle("我的视频");
		d.setInfo("简介");
		d.setVtime("20140501");
		// The row goes in through the DAO of the UploadDBTools.getObj session, the same accessor
		// the tests later query by path.
		UploadDBTools.getObj(ctx).getSession().getUploadDataDao().insert(d);
	}

	@Test
	public void tablesExistAndRowIsFoundByPath() {
		Set<String> tables = new HashSet<String>();
		Cursor c = UploadDBTools.getObj(ctx).getSession().getDatabase()
				.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
		while (c.moveToNext()) {
			tables.add(c.getString(0));
		}
		c.close();
		// The found table names are passed as the failure message, so a failing run shows which
		// tables do exist.
		assertTrue(tables.toString(), tables.containsAll(java.util.Arrays.asList("UPLOAD_DATA", "MY_VIDEO", "BAO_DING_CAI")));
		assertEquals("k1", UploadDBTools.getObj(ctx).queryDataByPath("/sdcard/v1.mp4").getKey());
		// A path with no stored row gives null, not an exception.
		assertNull(UploadDBTools.getObj(ctx).queryDataByPath("/sdcard/v2.mp4"));
	}

	@Test
	public void uploadLoacalVideoInfoSendsOnlyAStoredVideo() {
		new SharePref(ctx).saveUid("15");
		Backend.answer("/capi/video/uploadvideo.php", "{}");
		ServerAPI api = new ServerAPI(ctx);
		// The key, title, info and vtime come from the row inserted in setUp; uid comes from the
		// SharePref value saved just above.
		assertTrue(api.uploadLoacalVideoInfo("/sdcard/v1.mp4"));
		Backend.Request r = Backend.last("/capi/video/uploadvideo.php");
		assertEquals("k1 15 我的视频 简介 20140501", r.param("key") + " " + r.param("uid") + " " + r.param("title")
				+ " " + r.param("desc") + " " + r.param("stime"));
		// For a path with no row the call returns false, and the total of 1 request below shows it
		// sent nothing.
		assertFalse(api.uploadLoacalVideoInfo("/sdcard/none.mp4"));
		assertEquals(1, Backend.requests().size());
	}
}
