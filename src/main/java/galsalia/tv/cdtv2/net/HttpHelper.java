/*
 * Sends GET or form-POST requests and returns the reply as text or as a buffered entity. Both
 * doGet variants turn a JSONObject into name-value pairs and go through getEntity; the signed one
 * first adds an MD5 sign pair. getEntity builds a new http-only client per call and treats any
 * status but 200 as an IOException. It closes the client before returning.
 */
package galsalia.tv.cdtv2.net;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import galsalia.tv.cdtv2.tools.Utils;

/** ServerAPI 的 HTTP 请求 (Apache HttpClient) */
public class HttpHelper {

	/** 签名参数名 */
	public static final String SIGN = "sign";

	/** GET, params 的键值作为查询参数 (null: 无参数), 返回响应文本 */
	public static String doGet(String url, JSONObject params) throws ClientProtocolException, IOException {
		// The 1 selects the GET branch of getEntity.
		HttpEntity entity = getEntity(url, toPairs(params), 1);
		return EntityUtils.toString(entity, "UTF-8");
	}

	/** 同上, 另加签名参数: md5Keys 各键按顺序写成 "键=值", 末尾加 "ac=SIGN_SECRET_PLACEHOLDER", 取 MD5 (同 ServerAPI.doTestHotMD5) */
	public static String doGet(String url, JSONObject params, ArrayList<String> md5Keys)
			throws ClientProtocolException, IOException {
		List<NameValuePair> pairs = toPairs(params);
		StringBuilder sb = new StringBuilder();
		// Pairs are joined with no separator: keys uid and t with values 5 and 9 give "uid=5t=9"
		// before the fixed suffix. A key missing from params contributes an empty value.
		for (String key : md5Keys) {
			sb.append(key).append('=').append(params.optString(key));
		}
		// The sign pair is appended after the request's own pairs and goes into the query string
		// with them.
		pairs.add(new BasicNameValuePair(SIGN, Utils.MD5(sb.append("ac=SIGN_SECRET_PLACEHOLDER").toString())));
		return EntityUtils.toString(getEntity(url, pairs, 1), "UTF-8");
	}

	/** method 2: 表单 POST (UTF-8); 1: GET, pairs 作为查询参数. 返回响应实体 */
	public static HttpEntity getEntity(String url, List<NameValuePair> pairs, int method)
			throws ClientProtocolException, IOException {
		HttpUriRequest request;
		// Only 2 means POST; every other value, 1 included, takes the GET branch.
		if (method == 2) {
			HttpPost post = new HttpPost(url);
			if (pairs != null) {
				post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			}
			request = post;
		} else {
			if (pairs != null && !pairs.isEmpty()) {
				// Appends with & when the URL already has a query, so "a.php?x=1" plus pair b=2
				// becomes "a.php?x=1&b=2".
				url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(pairs, "UTF-8");
			}
			request = new HttpGet(url);
		}
		// 只用 http: 默认的 SSL 工厂与 Android 自带的 org.apache.http.conn.ssl 类冲突
		CloseableHttpClient client = HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();
		try {
			HttpResponse response = client.execute(request);
			int code = response.getStatusLine().getStatusCode();
			// Any other status, 204 included, becomes an IOException carrying the code and the
			// URL.
			if (code != 200) {
				throw new IOException("HTTP " + code + ": " + url);
			}
			// The body is read into memory here because the client, and with it the connection, is
			// closed in finally before the caller reads.
			return new BufferedHttpEntity(response.getEntity());
		} finally {
			client.close();
		}
	}

	private static List<NameValuePair> toPairs(JSONObject params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (params != null) {
			Iterator<String> keys = params.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Values are sent through toString, so numbers and booleans go out in their text
				// form.
				pairs.add(new BasicNameValuePair(key, params.opt(key).toString()));
			}
		}
		return pairs;
	}
}
