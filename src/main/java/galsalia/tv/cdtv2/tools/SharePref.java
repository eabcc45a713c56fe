/*
 * Wraps one private SharedPreferences file with a setter and a getter per key. Each setter opens
 * its own editor and commits it synchronously, so every save is written before it returns and
 * saves made in a row are not batched. Getters fall back to false, "" or 0 for a key never
 * written.
 */
package galsalia.tv.cdtv2.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's values, in the private "CDTV2_USER" preferences file. getUid is "" while
 * logged out. The coins are kept for guests too, so logout leaves them.
 */
public class SharePref {
	private SharedPreferences shared;
	private final String SHARE_NAME = "CDTV2_USER";
	private final int SHARE_MODE = Context.MODE_PRIVATE;
	private final String KEY_LOGIN = "KEY_LOGIN";
	private final String KEY_UID = "KEY_UID";
	private final String KEY_UUID = "KEY_UUID";
	private final String KEY_USER_NUMBER = "KEY_USER_NUMBER";
	private final String KEY_USER_NAME = "KEY_USER_NAME";
	private final String KEY_UPLOAD_PIC = "KEY_UPLOAD_PIC";
	private final String KEY_INITIAL_COINS = "KEY_INITIAL_COINS";

	public SharePref(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		shared = context.getSharedPreferences(SHARE_NAME, SHARE_MODE);
	}

	public void saveLogin(boolean login) {
		// commit blocks until the write ends; LoginDialog and RegisterDialog call these setters
		// from worker threads.
		shared.edit().putBoolean(KEY_LOGIN, login).commit();
	}

	public boolean getLogin() {
		return shared.getBoolean(KEY_LOGIN, false);
	}

	public void saveUid(String uid) {
		shared.edit().putString(KEY_UID, uid).commit();
	}

	public String getUid() {
		return shared.getString(KEY_UID, "");
	}

	public void saveUuid(String uuid) {
		shared.edit().putString(KEY_UUID, uuid).commit();
	}

	public String getUuid() {
		return shared.getString(KEY_UUID, "");
	}

	public void saveUserNumber(String number) {
		shared.edit().putString(KEY_USER_NUMBER, number).commit();
	}

	public String getUserNumber() {
		return shared.getString(KEY_USER_NUMBER, "");
	}

	public void saveUserName(String name) {
		shared.edit().putString(KEY_USER_NAME, name).commit();
	}

	public String getUserName() {
		return shared.getString(KEY_USER_NAME, "");
	}

	public void saveUploadPicFromWeb(String url) {
		shared.edit().putString(KEY_UPLOAD_PIC, url).commit();
	}

	public String getUploadPicFromWeb() {
		return shared.getString(KEY_UPLOAD_PIC, "");
	}

	public void saveInitialCoins(int coins) {
		shared.edit().putInt(KEY_INITIAL_COINS, coins).commit();
	}

	public int getInitialCoins() {
		// Stays 0 until saveInitialCoins runs; RegisterDialog sends this value, as text, with a
		// registration.
		return shared.getInt(KEY_INITIAL_COINS, 0);
	}
}
