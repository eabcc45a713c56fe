/*
 * Compares the version in the saved backend JSON with the installed versionCode, then downloads
 * the package and hands it to the system installer. checkAppEdtion must run first and return true,
 * since it is the only place url is set and downLoadFile opens that URL. downLoadFile reads the
 * whole body on the calling thread and reports progress through the Handler. Its result feeds
 * openFile, which returns at once on null.
 */
package galsalia.tv.cdtv2.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import galsalia.tv.cdtv2.framework.MainActivity;

/**
 * 应用更新。版本信息取自已保存的后台数据 (getbackend107，ShareData.getBackend)：
 * version 最新版本号 (int，与本应用 versionCode 比较)，versionmsg 更新说明，versionurl 安装包地址。
 */
public class AppUpdate {

	private String msg = "";
	private String url;

	/**
	 * 后台数据中的版本号大于本应用的 versionCode 时返回 true；无数据或数据不全时返回 false
	 */
	public boolean checkAppEdtion(Context context) {
		try {
			JSONObject obj = new JSONObject(new ShareData(context).getBackend());
			int version = obj.getInt("version");
			// A missing key or unparsable backend text throws JSONException, and the method
			// answers false.
			int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			if (version > current) {
				msg = obj.getString("versionmsg");
				url = obj.getString("versionurl");
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	public String getMsg() {
		return msg;
	}

	/**
	 * 下载安装包到 Utils.DIR_ROOT。进度 (百分比) 以 MainActivity.APP_DOWNING 的 arg1 发出，
	 * 失败时发出 MainActivity.APP_DOWNLOAD_FAILED 并返回 null
	 */
	public File downLoadFile(Handler handler) {
		File file = new File(Utils.DIR_ROOT, "update.apk");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			int length = conn.getContentLength();
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int n;
			long done = 0;
			// Starts at -1 so the first chunk always sends a message, even one for 0%.
			int percent = -1;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				done += n;
				// Percent of bytes read over the declared length; with no length (-1) it stays 0.
				// Example: 1,500,000 of 6,000,000 bytes gives 25, and a message goes out only when
				// this whole number changes.
				int p = length > 0 ? (int) (done * 100 / length) : 0;
				if (p != percent) {
					percent = p;
					handler.sendMessage(handler.obtainMessage(MainActivity.APP_DOWNING, p, 0));
				}
			}
			out.close();
			in.close();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(MainActivity.APP_DOWNLOAD_FAILED);
			return null;
		}
	}

	/**
	 * 打开安装界面
	 */
	public void openFile(File file, Context context) {
		if (file == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a context that is not an activity start the installer screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
