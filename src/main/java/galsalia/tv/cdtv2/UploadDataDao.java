/*
 * Maps UploadData objects to the UPLOAD_DATA SQLite table for greenDAO's AbstractDao. One order
 * ties the methods together: property ordinal n is column n of createTable, parameter n + 1 of
 * bindValues and cursor column offset + n of readEntity. Writes go entity, then bindValues, then
 * statement; reads go cursor, then readEntity, then entity, and inserts finish with
 * updateKeyAfterInsert copying the rowid back. DaoMaster creates and drops the table through the
 * static methods and registers this class for sessions.
 */
package galsalia.tv.cdtv2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "UPLOAD_DATA". */
public class UploadDataDao extends AbstractDao<UploadData, Long> {

	public static final String TABLENAME = "UPLOAD_DATA";

	/** Columns of UploadData, for QueryBuilder. */
	public static class Properties {
		/**
		 * Ordinals 0 to 17 must stay in column order; a column inserted in the middle shifts every
		 * later bind index and cursor offset.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
		public final static Property Info = new Property(2, String.class, "info", false, "INFO");
		public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
		public final static Property Vtime = new Property(4, String.class, "vtime", false, "VTIME");
		public final static Property Url = new Property(5, String.class, "url", false, "URL");
		public final static Property Key = new Property(6, String.class, "key", false, "KEY");
		public final static Property Path = new Property(7, String.class, "path", false, "PATH");
		public final static Property Good = new Property(8, Integer.class, "good", false, "GOOD");
		public final static Property Idx = new Property(9, Integer.class, "idx", false, "IDX");
		public final static Property Type = new Property(10, Integer.class, "type", false, "TYPE");
		public final static Property Watch = new Property(11, Integer.class, "watch", false, "WATCH");
		public final static Property Blok = new Property(12, Integer.class, "blok", false, "BLOK");
		/**
		 * The column name is the field name with camelCase turned into underscores (fileSize to
		 * FILE_SIZE); queries built from Properties use the column name.
		 */
		public final static Property FileSize = new Property(13, Long.class, "fileSize", false, "FILE_SIZE");
		public final static Property IsDone = new Property(14, Integer.class, "isDone", false, "IS_DONE");
		public final static Property Progress = new Property(15, Integer.class, "progress", false, "PROGRESS");
		public final static Property ReadLength = new Property(16, Integer.class, "readLength", false, "READ_LENGTH");
		public final static Property Vid = new Property(17, Integer.class, "vid", false, "VID");
	}

	public UploadDataDao(DaoConfig config) {
		super(config);
	}

	public UploadDataDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists false, a second call fails because the table already exists.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_DATA\" (" +
				"\"_id\" INTEGER PRIMARY KEY," +
				"\"TITLE\" TEXT," +
				"\"INFO\" TEXT," +
				"\"IMAGE\" TEXT," +
				"\"VTIME\" TEXT," +
				"\"URL\" TEXT," +
				"\"KEY\" TEXT," +
				"\"PATH\" TEXT," +
				"\"GOOD\" INTEGER," +
				"\"IDX\" INTEGER," +
				"\"TYPE\" INTEGER," +
				"\"WATCH\" INTEGER," +
				"\"BLOK\" INTEGER," +
				"\"FILE_SIZE\" INTEGER," +
				"\"IS_DONE\" INTEGER," +
				"\"PROGRESS\" INTEGER," +
				"\"READ_LENGTH\" INTEGER," +
				"\"VID\" INTEGER);");
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// IF EXISTS makes the drop a no-op for a missing table instead of an error.
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_DATA\"");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, UploadData entity) {
		// Required because null fields are skipped below; a reused statement would otherwise carry
		// the previous row's value into this one.
		stmt.clearBindings();
		// A null id leaves parameter 1 as NULL, which makes SQLite assign a new rowid on insert.
		if (entity.getId() != null) stmt.bindLong(1, entity.getId());
		if (entity.getTitle() != null) stmt.bindString(2, entity.getTitle());
		if (entity.getInfo() != null) stmt.bindString(3, entity.getInfo());
		if (entity.getImage() != null) stmt.bindString(4, entity.getImage());
		if (entity.getVtime() != null) stmt.bindString(5, entity.getVtime());
		if (entity.getUrl() != null) stmt.bindString(6, entity.getUrl());
		if (entity.getKey() != null) stmt.bindString(7, entity.getKey());
		// Path has ordinal 7, so it goes to parameter 8 and is read back from cursor column offset
		// + 7.
		if (entity.getPath() != null) stmt.bindString(8, entity.getPath());
		if (entity.getGood() != null) stmt.bindLong(9, entity.getGood());
		if (entity.getIdx() != null) stmt.bindLong(10, entity.getIdx());
		if (entity.getType() != null) stmt.bindLong(11, entity.getType());
		if (entity.getWatch() != null) stmt.bindLong(12, entity.getWatch());
		if (entity.getBlok() != null) stmt.bindLong(13, entity.getBlok());
		// fileSize is a Long and goes straight to bindLong; the Integer fields around it are
		// widened to long first.
		if (entity.getFileSize() != null) stmt.bindLong(14, entity.getFileSize());
		if (entity.getIsDone() != null) stmt.bindLong(15, entity.getIsDone());
		if (entity.getProgress() != null) stmt.bindLong(16, entity.getProgress());
		if (entity.getReadLength() != null) stmt.bindLong(17, entity.getReadLength());
		// Vid, ordinal 17, takes the last parameter, 18, matching the 18 columns in createTable.
		if (entity.getVid() != null) stmt.bindLong(18, entity.getVid());
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// Reads only the key column; NULL there gives null.
		return cursor.isNull(offset) ? null : cursor.getLong(offset);
	}

	@Override
	public UploadData readEntity(Cursor cursor, int offset) {
		// A new entity per row; the column reads happen in the overload below.
		UploadData entity = new UploadData();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, UploadData entity, int offset) {
		// Every column is tested with isNull first, because getInt or getLong on a NULL column
		// returns 0 and the null would turn into a real-looking value.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setInfo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setVtime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setKey(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setGood(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
		entity.setIdx(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
		entity.setType(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
		entity.setWatch(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
		entity.setBlok(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
		// FILE_SIZE is read with getLong to match the Long field; the other integer columns use
		// getInt.
		entity.setFileSize(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
		entity.setIsDone(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
		entity.setProgress(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
		entity.setReadLength(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
		entity.setVid(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
	}

	@Override
	protected Long updateKeyAfterInsert(UploadData entity, long rowId) {
		// Writes the SQLite rowid into the entity so it can later be updated or deleted by key.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	public Long getKey(UploadData entity) {
		// Returns null for a null entity as well as for one not yet inserted.
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		// True lets AbstractDao update existing rows instead of only inserting them.
		return true;
	}
}
