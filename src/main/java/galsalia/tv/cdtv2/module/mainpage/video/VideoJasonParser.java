/*
 * getEntity fetches a URL through HttpHelper, and parseAwardlist reads the body as UTF-8 and turns
 * it into VideoAwardlist objects, one per awardlist entry in order. getString throws if name,
 * image or coin is missing, so one incomplete entry fails the whole list rather than yielding a
 * partial one.
 */
package galsalia.tv.cdtv2.module.mainpage.video;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import galsalia.tv.cdtv2.beans.VideoAwardlist;
import galsalia.tv.cdtv2.net.HttpHelper;

/**
 * 我要上传的奖励列表 (uploadindex.php): {"awardlist":[{"name":"…","image":"…","coin":"…"}]}
 */
public class VideoJasonParser {

	public HttpEntity getEntity(String url) throws Exception {
		return HttpHelper.getEntity(url, null, 1);
	}

	public ArrayList<VideoAwardlist> parseAwardlist(HttpEntity entity) throws Exception {
		ArrayList<VideoAwardlist> list = new ArrayList<VideoAwardlist>();
		JSONArray array = new JSONObject(EntityUtils.toString(entity, "UTF-8")).getJSONArray("awardlist");
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			VideoAwardlist award = new VideoAwardlist();
			award.setName(o.getString("name"));
			award.setImage(o.getString("image"));
			award.setCoin(o.getString("coin"));
			list.add(award);
		}
		return list;
	}
}
