/*
 * Maps MyVideo objects to the ten-column MY_VIDEO SQLite table for greenDAO's AbstractDao. One
 * order ties everything together: property ordinal n is column n in createTable, parameter n + 1
 * in bindValues and cursor column offset + n in readEntity. DaoMaster calls the static schema
 * methods and registers this DAO so a DaoSession can build it.
 */
package galsalia.tv.cdtv2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "MY_VIDEO". */
public class MyVideoDao extends AbstractDao<MyVideo, Long> {

	public static final String TABLENAME = "MY_VIDEO";

	/** Columns of MyVideo, for QueryBuilder. */
	public static class Properties {
		/**
		 * Ordinals run 0 to 9 in column order; adding a column means updating createTable,
		 * bindValues and readEntity at the same position.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property Name = new Property(1, String.class, "name", false, "NAME");
		public final static Property Descmsg = new Property(2, String.class, "descmsg", false, "DESCMSG");
		public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
		public final static Property Time = new Property(4, String.class, "time", false, "TIME");
		public final static Property Url = new Property(5, String.class, "url", false, "URL");
		public final static Property Good = new Property(6, Integer.class, "good", false, "GOOD");
		public final static Property Idx = new Property(7, Integer.class, "idx", false, "IDX");
		public final static Property Type = new Property(8, Integer.class, "type", false, "TYPE");
		public final static Property Watch = new Property(9, Integer.class, "watch", false, "WATCH");
	}

	public MyVideoDao(DaoConfig config) {
		super(config);
	}

	public MyVideoDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// An empty constraint gives a plain CREATE TABLE, which fails if MY_VIDEO already exists.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"MY_VIDEO\" (" +
				"\"_id\" INTEGER PRIMARY KEY," +
				"\"NAME\" TEXT," +
				"\"DESCMSG\" TEXT," +
				"\"IMAGE\" TEXT," +
				"\"TIME\" TEXT," +
				"\"URL\" TEXT," +
				"\"GOOD\" INTEGER," +
				"\"IDX\" INTEGER," +
				"\"TYPE\" INTEGER," +
				"\"WATCH\" INTEGER);");
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// Without ifExists, dropping a missing table throws an SQL exception.
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_VIDEO\"");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, MyVideo entity) {
		// Clearing first matters because null fields are left unbound below; a reused statement
		// would otherwise keep the previous row's value.
		stmt.clearBindings();
		// Bind positions are the property ordinal plus one, e.g. Url has ordinal 5 and is bound at
		// 6, then read back from cursor column offset + 5.
		if (entity.getId() != null) stmt.bindLong(1, entity.getId());
		if (entity.getName() != null) stmt.bindString(2, entity.getName());
		if (entity.getDescmsg() != null) stmt.bindString(3, entity.getDescmsg());
		if (entity.getImage() != null) stmt.bindString(4, entity.getImage());
		if (entity.getTime() != null) stmt.bindString(5, entity.getTime());
		if (entity.getUrl() != null) stmt.bindString(6, entity.getUrl());
		// Integer values are widened to long for bindLong and stored in the INTEGER column;
		// readEntity narrows them back with getInt.
		if (entity.getGood() != null) stmt.bindLong(7, entity.getGood());
		if (entity.getIdx() != null) stmt.bindLong(8, entity.getIdx());
		if (entity.getType() != null) stmt.bindLong(9, entity.getType());
		if (entity.getWatch() != null) stmt.bindLong(10, entity.getWatch());
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// A NULL key column gives null, not 0.
		return cursor.isNull(offset) ? null : cursor.getLong(offset);
	}

	@Override
	public MyVideo readEntity(Cursor cursor, int offset) {
		// A fresh entity for each row; the overload below does the per-column reads.
		MyVideo entity = new MyVideo();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, MyVideo entity, int offset) {
		// Each column is checked with isNull first, because getInt or getLong on a NULL column
		// returns 0 and the null would be lost.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setDescmsg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setGood(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
		entity.setIdx(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
		entity.setType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
		entity.setWatch(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
	}

	@Override
	protected Long updateKeyAfterInsert(MyVideo entity, long rowId) {
		// The rowid SQLite assigned becomes the entity's id, so later updates address that row.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	public Long getKey(MyVideo entity) {
		// Null for both a null entity and one not yet inserted.
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		// Returning true lets AbstractDao update existing rows of this table in place.
		return true;
	}
}
