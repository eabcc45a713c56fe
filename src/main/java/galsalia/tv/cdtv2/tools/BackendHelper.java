/*
 * Fetches the backend text on a new thread and saves it, and reads single string fields out of
 * such text. getBackend returns at once without waiting for the save, so text read right after may
 * still be the previous copy. Each getter parses the whole string again and throws JSONException
 * on bad text or a missing key, leaving the handling to the caller.
 */
package galsalia.tv.cdtv2.tools;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import galsalia.tv.cdtv2.net.ServerAPI;

/**
 * 旧后台数据 (getbackend107)：获取后保存在 ShareData.saveBackend，
 * 读取时传入 ShareData.getBackend() 的文本。
 * 
 * 所读的键：adtop 首页广告，admenu01 .. admenu10 各菜单广告，day 白天背景，night 夜间背景
 * (每个值为一张图片的URL)；videopid 视点影像栏目 id。AppUpdate 另读其中的版本信息。
 */
public class BackendHelper {

	private Context context;

	public BackendHelper(Context context) {
		this.context = context;
	}

	/**
	 * 在工作线程中获取后台数据并保存，失败时保留原有数据
	 */
	public void getBackend() {
		// A new thread on every call; if two calls overlap, whichever save finishes last is kept.
		new Thread() {
			@Override
			public void run() {
				try {
					String str = new ServerAPI(context).getBackend();
					// Saved only after the fetch succeeds, so a failed fetch never writes
					// anything.
					new ShareData(context).saveBackend(str);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public String getAdTop(String data) throws JSONException {
		// JSONObject.getString also returns non-string values as text, e.g. a number becomes its
		// digits.
		return new JSONObject(data).getString("adtop");
	}

	public String getAdMenu01(String data) throws JSONException {
		return new JSONObject(data).getString("admenu01");
	}

	public String getAdMenu02(String data) throws JSONException {
		return new JSONObject(data).getString("admenu02");
	}

	public String getAdMenu03(String data) throws JSONException {
		return new JSONObject(data).getString("admenu03");
	}

	public String getAdMenu04(String data) throws JSONException {
		return new JSONObject(data).getString("admenu04");
	}

	public String getAdMenu05(String data) throws JSONException {
		return new JSONObject(data).getString("admenu05");
	}

	public String getAdMenu06(String data) throws JSONException {
		return new JSONObject(data).getString("admenu06");
	}

	public String getAdMenu07(String data) throws JSONException {
		return new JSONObject(data).getString("admenu07");
	}

	public String getAdMenu08(String data) throws JSONException {
		return new JSONObject(data).getString("admenu08");
	}

	public String getAdMenu09(String data) throws JSONException {
		return new JSONObject(data).getString("admenu09");
	}

	public String getAdMenu10(String data) throws JSONException {
		return new JSONObject(data).getString("admenu10");
	}

	public String getDay(String data) throws JSONException {
		return new JSONObject(data).getString("day");
	}

	public String getNight(String data) throws JSONException {
		return new JSONObject(data).getString("night");
	}

	/** 视点影像栏目 id (videopid) */
	public String getVideoPid(String data) throws JSONException {
		return new JSONObject(data).getString("videopid");
	}
}
