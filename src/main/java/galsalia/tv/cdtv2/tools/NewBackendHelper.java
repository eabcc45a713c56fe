/*
 * Fetches a backend JSON document from the server on a background thread, stores it and two rate
 * values through ShareData, and hands every image URL it lists to an AsyncImageLoader. getBackend
 * drives the work. The getAdTop, getAdMenuNN, getAdShop and getGoodsShop helpers each reparse the
 * same string and copy one named JSON array into a Vector, while getDay and getNight read single
 * strings. The loader is created once in the constructor and shared by every request, and
 * getBackend calls its stopThread when it finishes, whether it succeeded or gave up.
 */
package galsalia.tv.cdtv2.tools;

import android.content.Context;

import com.tencent.mm.sdk.platformtools.Log;

import java.io.IOException;
import java.util.Vector;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import galsalia.tv.cdtv2.net.ServerAPI;

public class NewBackendHelper {

	/**
	 * Created once per helper and stopped at the end of getBackend's worker, so a second
	 * getBackend call on the same helper reuses a loader on which stopThread has already been
	 * called.
	 */
	private AsyncImageLoader loader;

	private Context context;

	public NewBackendHelper(Context context) {

		this.context = context;
		loader = new AsyncImageLoader(context, 400, 1, null);
	}

	/**
	 * Returns at once and runs the work on a new thread, making up to five attempts. Any
	 * ClientProtocolException, IOException or JSONException in an attempt marks it failed, waits
	 * 5000 ms and retries from the fetch. For example, if the server answers but "ratenum" is
	 * missing, the raw JSON and rate are saved, then getInt throws and the whole attempt, saves
	 * included, repeats. If all five fail, the thread spends about 25 s sleeping before it stops
	 * the loader.
	 */
	public void getBackend() {
		new Thread() {
			@Override
			public void run() {

				// Reset to true at the start of each attempt; only the catch blocks clear it, so
				// reaching the end of the try counts as success.
				boolean isBreak = true;
				for (int i = 0; i < 5; i++) {
					isBreak = true;
					try {
						ServerAPI api = new ServerAPI(context);
						String str = api.getBackendNew();
						Log.i("info", "str:" + str.toString());
						NewBackendHelper backHelper = NewBackendHelper.this;
						ShareData share = new ShareData(context);
						// Saved before any field is read, so the stored JSON is updated even when
						// a later step in this attempt throws.
						share.saveBackendNew(str);
						// Each lookup reparses str; getInt throws JSONException when the key is
						// absent or cannot be read as an int, which fails the attempt.
						int rate = new JSONObject(str).getInt("rate");
						share.saveYszRate(rate);
						int ratenum = new JSONObject(str).getInt("ratenum");
						share.saveYszRateNum(ratenum);

						// Each array key must be present, because getJSONArray throws
						// JSONException otherwise, so one missing menu skips every later download
						// in this attempt and triggers a retry.
						Vector<String> myVec = backHelper.getAdTop(str);
						downZuPic(myVec);

						myVec = backHelper.getAdMenu01(str);
						downZuPic(myVec);

						myVec = backHelper.getAdMenu02(str);
						downZuPic(myVec);

						myVec = backHelper.getAdMenu03(str);
						downZuPic(myVec);
						
						myVec = backHelper.getAdMenu04(str);
						downZuPic(myVec);
						
						myVec = backHelper.getAdMenu05(str);
						downZuPic(myVec);
						
						myVec = backHelper.getAdMenu06(str);
						downZuPic(myVec);
						
						myVec = backHelper.getAdMenu07(str);
						downZuPic(myVec);
						
						myVec = backHelper.getAdMenu08(str);
						downZuPic(myVec);
						
						myVec = backHelper.getAdMenu09(str);
						downZuPic(myVec);
						
						myVec = backHelper.getAdMenu10(str);
						downZuPic(myVec);

						downZuPic(myVec);

						String strTmp = backHelper.getDay(str);
						loader.loadImage(strTmp);

						strTmp = backHelper.getNight(str);
						loader.loadImage(strTmp);

						Vector<String> vec = backHelper.getAdShop(str);
						if (vec != null) {
							for (int ix = 0; ix < vec.size(); ix++) {
								String tmp = vec.elementAt(ix) + "";
								loader.loadImage(tmp);
							}
						}
						
						Vector<String> vecgoods = backHelper.getGoodsShop(str);
						if (vecgoods != null) {
							for (int ix = 0; ix < vecgoods.size(); ix++) {
								String tmp = vecgoods.elementAt(ix) + "";
								loader.loadImage(tmp);
							}
						}

					} catch (ClientProtocolException e) {
						e.printStackTrace();
						isBreak = false;
					} catch (IOException e) {
						e.printStackTrace();
						isBreak = false;
					} catch (JSONException e) {
						e.printStackTrace();
						isBreak = false;
					}

					// Success leaves the loop; a failure sleeps even after the fifth attempt,
					// before the loop ends.
					if (isBreak) {
						break;
					} else {
						try {
							// An interrupt cuts this wait short but does not end the loop, so the
							// next attempt starts at once.
							sleep(5000l);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				// Runs once, after success or after the fifth failure.
				loader.stopThread();
			}
		}.start();
	}

	/**
	 * Passes every element to loader.loadImage in order; a null vector is skipped and an empty one
	 * loads nothing.
	 */
	private void downZuPic(Vector<String> myVec) {
		if (myVec != null) {
			for (int ix = 0; ix < myVec.size(); ix++) {
				String tmp = myVec.elementAt(ix) + "";
				loader.loadImage(tmp);
			}
		}
	}

	/**
	 * Reparses str and copies the "adtopa" array into a new Vector, converting each element with +
	 * "", so numbers become their decimal text and a JSON null becomes the string "null". A
	 * missing or non-array key throws JSONException rather than reaching the null branch. The
	 * menu, shop and goods methods below follow the same pattern with their own keys.
	 */
	public Vector<String> getAdTop(String str) throws JSONException {
		JSONArray array = new JSONObject(str).getJSONArray("adtopa");
		Vector<String> result = new Vector<String>();
		if (array != null) {
			for (int ix = 0; ix < array.length(); ix++) {
				String strTmp = array.get(ix) + "";
				result.add(strTmp);
			}
			return result;
		} else {
			return result;
		}
	}

	public Vector<String> getAdMenu01(String str) throws JSONException {
		JSONArray array = new JSONObject(str).getJSONArray("admenu01a");
		Vector<String> result = new Vector<String>();
		if (array != null) {
			for (int ix = 0; ix < array.length(); ix++) {
				String strTmp = array.get(ix) + "";
				result.add(strTmp);
			}
			return result;
		} else {
			return result;
		}
	}

	public Vector<String> getAdMenu02(String str) throws JSONException {
		JSONArray array = new JSONObject(str).getJSONArray("admenu02a");
		Vector<String> result = new Vector<String>();
		if (array != null) {
			for (int ix = 0; ix < array.length(); ix++) {
				String strTmp = array.get(ix) + "";
				result.add(strTmp);
			}
			return result;
		} else {
			return result;
		}
	}

	public Vector<String> getAdMenu03(String str) throws JSONException {
		JSONArray array = new JSONObject(str).getJSONArray("admenu03a");
		Vector<String> result = new Vector<String>();
		if (array != null) {
			for (int ix = 0; ix < array.length(); ix++) {
				String strTmp = array.get(ix) + "";
				result.add(strTmp);
			}
			return result;
		} else {
			return result;
		}
	}
	
	public Vector<String> getAdMenu04(String str) throws JSONException {
		JSONArray array = new JSONObject(str).getJSONArray("admenu04a");
		Vector<String> result = new Vector<String>();
		if (array != null) {
			for (int ix = 0; ix < array.length(); ix++) {
				String strTmp = array.get(ix) + "";
				result.add(strTmp);
			}
			return result;
		} else {
			return result;
		}
	}
	
	public Vector<String> getAdMenu05(String str) throws JSONException {
		JSONArray array = new JSONObject(str).getJSONArray("admenu05a");
		Vector<String> result = new Vector<String>();
		if (array != null) {
			for (int ix = 0; ix < array.length(); ix++) {
				String strTmp = array.get(ix) + "";
				result.add(strTmp);
			}
			return result;
		} else {
			return result;
		}
	}
	
	public Vector<String> getAdMenu06(String str) throws JSONException {
		JSONArray array = new JSONObject(str).getJSONArray("admenu06a");
		Vector<String> result = new Vector<String>();
		if (array != null) {
			for (int ix = 0; ix < array.length(); ix++) {
				String strTmp = array.get(ix) + "";
				result.add(strTmp);
			}
			return result;
		} else {
			return result;
		}
	}
	
	public Vector<String> getAdMenu07(String str) throws JSONException {
		JSONArray array = new JSONObject(str).getJSONArray("admenu07a");
		Vector<String> result = new Vector<String>();
		if (array != null) {
			for (int ix = 0; ix < array.length(); ix++) {
				String strTmp = array.get(ix) + "";
				result.add(strTmp);
			}
			return result;
		} else {
			return result;
		}
	}
	
	public Vector<String> getAdMenu08(String str) throws JSONException {
		JSONArray array = new JSONObject(str).getJSONArray("admenu08a");
		Vector<String> result = new Vector<String>();
		if (array != null) {
			for (int ix = 0; ix < array.length(); ix++) {
				String strTmp = array.get(ix) + "";
				result.add(strTmp);
			}
			return result;
		} else {
			return result;
		}
	}
	
	public Vector<String> getAdMenu09(String str) throws JSONException {
		JSONArray array = new JSONObject(str).getJSONArray("admenu09a");
		Vector<String> result = new Vector<String>();
		if (array != null) {
			for (int ix = 0; ix < array.length(); ix++) {
				String strTmp = array.get(ix) + "";
				result.add(strTmp);
			}
			return result;
		} else {
			return result;
		}
	}
	
	public Vector<String> getAdMenu10(String str) throws JSONException {
		JSONArray array = new JSONObject(str).getJSONArray("admenu10a");
		Vector<String> result = new Vector<String>();
		if (array != null) {
			for (int ix = 0; ix < array.length(); ix++) {
				String strTmp = array.get(ix) + "";
				result.add(strTmp);
			}
			return result;
		} else {
			return result;
		}
	}

	public Vector<String> getAdShop(String str) throws JSONException {
		JSONArray array = new JSONObject(str).getJSONArray("adpicarray");
		Vector<String> result = new Vector<String>();
		if (array != null) {
			for (int ix = 0; ix < array.length(); ix++) {
				String strTmp = array.get(ix) + "";
				result.add(strTmp);
			}
			return result;
		} else {
			return result;
		}
	}

	public Vector<String> getGoodsShop(String str) throws JSONException {
		JSONArray array = new JSONObject(str).getJSONArray("goodsarray");
		Vector<String> result = new Vector<String>();
		if (array != null) {
			for (int ix = 0; ix < array.length(); ix++) {
				String strTmp = array.get(ix) + "";
				result.add(strTmp);
			}
			return result;
		} else {
			return result;
		}
	}

	/**
	 * getString throws JSONException when "daya" is absent; getNight does the same for "nighta".
	 */
	public String getDay(String str) throws JSONException {
		return new JSONObject(str).getString("daya");
	}

	public String getNight(String str) throws JSONException {
		return new JSONObject(str).getString("nighta");
	}
}
