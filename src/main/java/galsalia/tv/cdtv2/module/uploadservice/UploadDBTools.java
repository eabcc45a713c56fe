/*
 * Keeps one DAO session over the upload-record database. The database is opened writable from the
 * application context, and the instance is handed out by the synchronized getObj.
 */
package galsalia.tv.cdtv2.module.uploadservice;

import android.content.Context;

import java.util.List;

import galsalia.tv.cdtv2.DaoMaster;
import galsalia.tv.cdtv2.DaoSession;
import galsalia.tv.cdtv2.UploadData;
import galsalia.tv.cdtv2.UploadDataDao;

/** 上传记录的数据库: 整个应用共用一个 DaoSession */
public class UploadDBTools {

	public static final String DB_NAME = "cdtv2-db";

	private static UploadDBTools obj;
	private final Context app;
	private final DaoSession session;

	private UploadDBTools(Context app) {
		this.app = app;
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(app, DB_NAME, null);
		session = new DaoMaster(helper.getWritableDatabase()).newSession();
	}

	public static synchronized UploadDBTools getObj(Context context) {
		Context app = context.getApplicationContext();
		// A different application context rebuilds the instance. Using getApplicationContext keeps
		// an Activity from being held by the static field.
		if (obj == null || obj.app != app) {
			obj = new UploadDBTools(app);
		}
		return obj;
	}

	public DaoSession getSession() {
		return session;
	}

	/** 按本地路径查询上传记录, 没有则返回 null */
	public UploadData queryDataByPath(String path) {
		List<UploadData> list = session.getUploadDataDao().queryBuilder()
				.where(UploadDataDao.Properties.Path.eq(path)).limit(1).list();
		// limit(1) keeps the first matching row when several share a path; with no match the
		// method returns null.
		return list.isEmpty() ? null : list.get(0);
	}
}
