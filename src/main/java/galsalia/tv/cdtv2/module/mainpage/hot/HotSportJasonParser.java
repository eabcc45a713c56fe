/*
 * Reads the whole entity as UTF-8 text and turns each gualist entry into a SportImage; getString
 * throws when image or aid is missing, so one bad entry fails the whole parse and no partial list
 * is returned.
 */
package galsalia.tv.cdtv2.module.mainpage.hot;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析刮刮卡列表 (gualist107): {"gualist":[{"image":"…","aid":"…"}]}
 */
public class HotSportJasonParser {

	public ArrayList<SportImage> parse(HttpEntity entity) throws Exception {
		ArrayList<SportImage> list = new ArrayList<SportImage>();
		JSONArray array = new JSONObject(EntityUtils.toString(entity, "UTF-8")).getJSONArray("gualist");
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			SportImage image = new SportImage();
			image.setImage(o.getString("image"));
			image.setAid(o.getString("aid"));
			list.add(image);
		}
		return list;
	}
}
