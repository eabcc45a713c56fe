/*
 * Maps BaoDingCai objects to and from the BAO_DING_CAI SQLite table for greenDAO's AbstractDao.
 * Each property's ordinal is also its column position: bindValues writes it at ordinal + 1 because
 * statement parameters are 1-based, and readEntity reads it at offset + ordinal. DaoMaster calls
 * the static createTable and dropTable methods, and registers this class so sessions can build it
 * from a DaoConfig.
 */
package galsalia.tv.cdtv2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "BAO_DING_CAI". */
public class BaoDingCaiDao extends AbstractDao<BaoDingCai, Long> {

	public static final String TABLENAME = "BAO_DING_CAI";

	/** Columns of BaoDingCai, for QueryBuilder. */
	public static class Properties {
		/**
		 * Ordinal 0 is the primary key, stored in "_id". Ordinals must match the column order in
		 * createTable, bindValues and readEntity, or values land in the wrong columns.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property Bid = new Property(1, String.class, "bid", false, "BID");
		public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
	}

	public BaoDingCaiDao(DaoConfig config) {
		super(config);
	}

	public BaoDingCaiDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists set, calling this on an existing table does nothing; without it, the
		// CREATE fails if the table already exists.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"BAO_DING_CAI\" (" +
				"\"_id\" INTEGER PRIMARY KEY," +
				"\"BID\" TEXT," +
				"\"TYPE\" INTEGER);");
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BAO_DING_CAI\"");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, BaoDingCai entity) {
		// Null fields are skipped below, so without clearing, a reused statement would keep the
		// previous entity's value for that parameter instead of writing NULL.
		stmt.clearBindings();
		// A null id leaves parameter 1 unbound (NULL), so on insert SQLite assigns a new rowid to
		// the INTEGER PRIMARY KEY column.
		if (entity.getId() != null) stmt.bindLong(1, entity.getId());
		if (entity.getBid() != null) stmt.bindString(2, entity.getBid());
		if (entity.getType() != null) stmt.bindLong(3, entity.getType());
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// Reads only the key column at the given offset; a NULL there gives null rather than 0.
		return cursor.isNull(offset) ? null : cursor.getLong(offset);
	}

	@Override
	public BaoDingCai readEntity(Cursor cursor, int offset) {
		BaoDingCai entity = new BaoDingCai();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, BaoDingCai entity, int offset) {
		// Column n of this entity sits at offset + n, so the same code reads rows where other
		// columns come before these, e.g. with offset 3 the TYPE column is read at 5.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setBid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
	}

	@Override
	protected Long updateKeyAfterInsert(BaoDingCai entity, long rowId) {
		// Copies the SQLite rowid back into the entity so later updates and deletes can find the
		// same row.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	public Long getKey(BaoDingCai entity) {
		// Returns null both for a null entity and for one that has not been inserted yet.
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
