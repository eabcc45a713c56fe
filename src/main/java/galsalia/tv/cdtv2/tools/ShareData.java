/*
 * Wraps one private SharedPreferences file named "CDTV2" with typed getters and setters, one key
 * per setting. Each save writes a single value and commits synchronously, and each get supplies
 * its own default when the key was never written. The per-user daily record is the only compound
 * value: a JSON object string mapping each uid to a timestamp, read and rewritten as a whole by
 * saveErverDay and checked by isErverDay.
 */
package galsalia.tv.cdtv2.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareData {
	/**
	 * Opened in the constructor; every instance built on the same application reads and writes the
	 * same preferences file.
	 */
	private SharedPreferences shared;
	private final String SHARE_NAME = "CDTV2";
	private final int SHARE_MODE = Context.MODE_PRIVATE;
	private final String KEY_SIGN_TIME = "KEY_SIGN_TIME";
	private final String KEY_IS_LOGIN = "KEY_IS_LOGIN";
	private final String KEY_AD_JSON = "KEY_AD_JSON";
	private final String KEY_BACKEND_JSON = "KEY_BACKEND_JSON";
	private final String KEY_AD_JSON_NEW = "KEY_AD_JSON_NEW";
	private final String KEY_BACKEND_JSON_NEW = "KEY_BACKEND_JSON_NEW";
	private final String KEY_MP3 = "KEY_MP3";
	private final String KEY_PUSH_USER_ID = "KEY_PUSH_USER_ID";
	private final String KEY_UTERM = "KEY_UTERM";
	private final String KEY_LAST_MSG_ID = "KEY_LAST_MSG_ID";
	private final String KEY_FIRST = "KEY_FIRST";
	private final String KEY_300_RIGESTER = "KEY_300_RIGESTER";
	private final String KEY_YSZ_RATE = "KEY_YSZ_RATE";
	private final String KEY_YSZ_RATENUM = "KEY_YSZ_RATENUM";
	private final String KEY_YSZ_GOD_GUIZE = "KEY_YSZ_GOD_GUIZE";
	private final String KEY_YAO_MSG = "KEY_YAO_MSG";
	private final String KEY_UNIQUE_GAME_NUM = "KEY_UNIQUE_GAME_NUM";
	private final String KEY_UNIQUE_GAME_TERMNUM = "KEY_UNIQUE_GAME_TERMNUM";
	private final String KEY_YSZ_2_GUIZI_SHOW = "KEY_YSZ_2_GUIZI_SHOW";
	private final String KEY_EREVER_DAY = "KEY_EREVER_DAY";

	public ShareData(Context context) {
		shared = context.getSharedPreferences(SHARE_NAME, SHARE_MODE);
	}

	public void saveSignTime(long time) {
		// commit blocks until the write finishes, so calls from the UI thread wait on disk I/O.
		shared.edit().putLong(KEY_SIGN_TIME, time).commit();
	}

	public long getSignTime() {
		return shared.getLong(KEY_SIGN_TIME, 0);
	}

	public void saveIsLogin(boolean isLogin) {
		shared.edit().putBoolean(KEY_IS_LOGIN, isLogin).commit();
	}

	public boolean getIsLogin() {
		return shared.getBoolean(KEY_IS_LOGIN, false);
	}

	public void saveAD(String ad) {
		shared.edit().putString(KEY_AD_JSON, ad).commit();
	}

	public String getAD() {
		// Returns an empty string, not null, when nothing was saved; the other string getters do
		// the same except getErverDay.
		return shared.getString(KEY_AD_JSON, "");
	}

	public void saveBackend(String json) {
		shared.edit().putString(KEY_BACKEND_JSON, json).commit();
	}

	public String getBackend() {
		return shared.getString(KEY_BACKEND_JSON, "");
	}

	public void saveBackendNew(String json) {
		shared.edit().putString(KEY_BACKEND_JSON_NEW, json).commit();
	}

	public String getBackendNew() {
		return shared.getString(KEY_BACKEND_JSON_NEW, "");
	}

	public void saveMp3(String mp3) {
		shared.edit().putString(KEY_MP3, mp3).commit();
	}

	public String getMp3() {
		return shared.getString(KEY_MP3, "");
	}

	public void savePushUserID(String userId) {
		shared.edit().putString(KEY_PUSH_USER_ID, userId).commit();
	}

	public String getPushUserID() {
		return shared.getString(KEY_PUSH_USER_ID, "");
	}

	public void saveUterm(String uterm) {
		shared.edit().putString(KEY_UTERM, uterm).commit();
	}

	public String getUterm() {
		return shared.getString(KEY_UTERM, "");
	}

	public void saveLastSysMsgID(String sys_msg_id) {
		shared.edit().putString(KEY_LAST_MSG_ID, sys_msg_id).commit();
	}

	public String getLastSysMsgID() {
		return shared.getString(KEY_LAST_MSG_ID, "");
	}

	public void saveFirst() {
		// Only ever writes false, so getFirst returns true until this is called once and false
		// afterwards.
		shared.edit().putBoolean(KEY_FIRST, false).commit();
	}

	public boolean getFirst() {
		return shared.getBoolean(KEY_FIRST, true);
	}

	public void save300(boolean is300) {
		shared.edit().putBoolean(KEY_300_RIGESTER, is300).commit();
	}

	public boolean get300() {
		return shared.getBoolean(KEY_300_RIGESTER, false);
	}

	public void saveYszRate(int rate) {
		shared.edit().putInt(KEY_YSZ_RATE, rate).commit();
	}

	public int getYszRate() {
		// Defaults to 10 until a rate is saved; getYszRateNum defaults to 100.
		return shared.getInt(KEY_YSZ_RATE, 10);
	}
	
	public void saveYszRateNum(int ratenum) {
		shared.edit().putInt(KEY_YSZ_RATENUM, ratenum).commit();
	}

	public int getYszRateNum() {
		return shared.getInt(KEY_YSZ_RATENUM, 100);
	}

	public void saveYSZGodGuize(boolean isGod) {
		shared.edit().putBoolean(KEY_YSZ_GOD_GUIZE, isGod).commit();
	}

	public boolean getYSZGodGuize() {
		return shared.getBoolean(KEY_YSZ_GOD_GUIZE, true);
	}

	public void saveYaoMsg(String yao_msg) {
		shared.edit().putString(KEY_YAO_MSG, yao_msg).commit();
	}

	public String getYaoMsg() {
		return shared.getString(KEY_YAO_MSG, "");
	}

	public void saveUniqueTermnum(String termnum) {
		shared.edit().putString(KEY_UNIQUE_GAME_TERMNUM, termnum).commit();
	}

	public String getUniqueTermnum() {
		return shared.getString(KEY_UNIQUE_GAME_TERMNUM, "");
	}

	public void saveUniqueNum(int num) {
		shared.edit().putInt(KEY_UNIQUE_GAME_NUM, num).commit();
	}

	public int getUniqueNum() {
		return shared.getInt(KEY_UNIQUE_GAME_NUM, 0);
	}

	public void saveYSZ2GuizeShow(boolean ysz_2_guize) {
		shared.edit().putBoolean(KEY_YSZ_2_GUIZI_SHOW, ysz_2_guize).commit();
	}

	public boolean getYSZ2GuizeShow() {
		return shared.getBoolean(KEY_YSZ_2_GUIZI_SHOW, true);
	}

	/**
	 * Loads the stored map, sets uid to time, replacing any earlier entry for that uid, and writes
	 * the whole object back, so other users' entries are kept.
	 */
	public void saveErverDay(long time, String uid) {
		JSONObject obj = null;
		try {
			obj = new JSONObject(getErverDay());
			obj.put(uid, time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		shared.edit().putString(KEY_EREVER_DAY, obj.toString()).commit();
	}

	public String getErverDay() {
		// The "{}" default lets the first save or check start from an empty object.
		return shared.getString(KEY_EREVER_DAY, "{}");
	}

	/**
	 * Returns true when the uid has no entry or its stored time is not today, and false only when
	 * a time from today is found; a parse failure also leaves it true. DateUtils.isToday reads the
	 * value as epoch milliseconds in local time, so saveErverDay must be given milliseconds.
	 * Example: a time saved yesterday yields true, and one saved an hour ago today yields false.
	 */
	public boolean isErverDay(String uid) {
		boolean result = true;
		try {
			JSONObject obj = new JSONObject(getErverDay());
			if (obj.has(uid)) {
				long time = obj.getLong(uid);
				result = !DateUtils.isToday(time);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

}
