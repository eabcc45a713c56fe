/*
 * Tests HttpHelper's static calls against stub.Backend. doGet turns a JSONObject into query params
 * and can add an MD5 sign over chosen keys. getEntity picks GET or POST from its method number.
 * Any status other than 200 surfaces as an IOException. setUp answers only /capi/t.php, and the
 * unanswered none.php path is what yields the non-200 case.
 */
package galsalia.tv.cdtv2.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import galsalia.tv.cdtv2.tools.Utils;
import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
	private static final String URL = "http://api-main.example/capi/t.php";

	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.answer("/capi/t.php", "{\"result\":\"好\"}");
	}

	@Test
	public void doGetSendsJsonKeysAsQueryAndReturnsBody() throws Exception {
		// The space and the non-ASCII text check that values survive query encoding unchanged.
		JSONObject p = new JSONObject().put("uid", "12").put("name", "成都 台");
		assertEquals("{\"result\":\"好\"}", HttpHelper.doGet(URL, p));
		Backend.Request r = Backend.last("/capi/t.php");
		assertEquals("GET", r.method);
		assertEquals("12", r.param("uid"));
		assertEquals("成都 台", r.param("name"));
		HttpHelper.doGet(URL, null);
		// Null params send a bare URL with no query.
		assertTrue(Backend.last("/capi/t.php").params.isEmpty());
	}

	@Test
	public void doGetWithMd5KeysSignsTheirValuesInOrder() throws Exception {
		JSONObject p = new JSONObject().put("uid", "4").put("num", "7").put("t", 99L);
		// Only t and uid are listed, so the sign covers "t=99uid=4" in list order followed by the
		// fixed ac= suffix; num is sent but left out of the sign.
		HttpHelper.doGet(URL, p, new ArrayList<String>(Arrays.asList("t", "uid")));
		Backend.Request r = Backend.last("/capi/t.php");
		assertEquals("7", r.param("num"));
		assertEquals(Utils.MD5("t=99uid=4ac=SIGN_SECRET_PLACEHOLDER"), r.param("sign"));
	}

	@Test
	public void getEntityPostsFormForMethod2AndGetsForMethod1() throws Exception {
		List<NameValuePair> pairs = Arrays.<NameValuePair>asList(new BasicNameValuePair("m", "电话1"));
		HttpEntity e = HttpHelper.getEntity(URL, pairs, 2);
		assertEquals("{\"result\":\"好\"}", EntityUtils.toString(e, "UTF-8"));
		Backend.Request r = Backend.last("/capi/t.php");
		assertEquals("POST", r.method);
		// The POST body is a UTF-8 form-encoded pair, so the non-ASCII value appears as
		// percent-escaped bytes.
		assertEquals("m=%E7%94%B5%E8%AF%9D1", r.bodyText());
		HttpHelper.getEntity(URL, null, 1);
		assertEquals("GET", Backend.last("/capi/t.php").method);
	}

	@Test
	public void statusOtherThan200ThrowsIOException() throws Exception {
		try {
			HttpHelper.doGet("http://api-main.example/capi/none.php", null);
			fail("no IOException");
		} catch (IOException expected) {
			// The request is still logged, showing that the call reached the server and failed
			// only on the status.
			assertEquals("GET", Backend.last("/capi/none.php").method);
		}
		try {
			HttpHelper.getEntity("http://api-main.example/capi/none.php", null, 2);
			fail("no IOException");
		} catch (IOException expected) {
			// Method 2 uses POST even when the status makes the call fail.
			assertEquals("POST", Backend.last("/capi/none.php").method);
		}
	}
}
