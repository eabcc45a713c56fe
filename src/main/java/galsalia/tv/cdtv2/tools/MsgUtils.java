/*
 * Parses the stored shake answer and returns one trimmed entry of its question array, picked by a
 * 1-based slot. Example: slot 2 reads index 1; slot 0, a slot past the end, a missing array or
 * unparsable text all give "".
 */
package galsalia.tv.cdtv2.tools;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tips of the shake screen, read from the last shake answer (ServerAPI.parsePrize stores it in
 * ShareData): tip 1 and 2 are the answer's "question" texts 1 and 2.
 */
public class MsgUtils {

	/** @return tip 1 or 2 of the last shake answer, "" when it has none */
	public static String getYaoMainMsg(Context context, int slot) {
		try {
			JSONObject obj = new JSONObject(new ShareData(context).getYaoMsg());
			JSONArray array = obj.optJSONArray("question");
			if (array == null || slot < 1 || slot > array.length())
				return "";
			return array.optString(slot - 1, "").trim();
		} catch (Exception e) {
			return "";
		}
	}
}
