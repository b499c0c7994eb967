/*
 * Opens the app's SQLite file through SQLiteOpenHelper, creates five tables keyed by date text,
 * and hands subclasses such as CycleDatabase one cached writable connection. PeriodTable also
 * holds an end date, a day count and a type for each start. Row inserts log failures instead of
 * throwing, and countRows reads a table's size.
 */
package dorvania.wsense.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
	private SQLiteDatabase database = null;

	private static final String DATABASE_NAME = "wsense.db";
	/**
	 * Raising this makes onUpgrade run on existing databases; each new table needs both a CREATE
	 * in onCreate and a version-gated branch in onUpgrade.
	 */
	private static final int DATABASE_VERSION = 3;

	public static final String PeriodTable = "PeriodTable";
	public static final String START_DATE = "START_DATE";
	public static final String END_DATE = "END_DATE";
	public static final String DURATION = "DURATION";
	public static final String TYPE = "TYPE";

	public static final String LoveTable = "LoveTable";
	public static final String DATE = "DATE";

	public static final String MemoTable = "MemoTable";
	public static final String MEMO = "MEMO";

	public static final String BodyTempTable = "BodyTemp";
	public static final String TEMP = "TEMP";

	public static final String WeightTable = "Weight";
	public static final String WEIGHT = "WEIGHT";

	public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql1 = "CREATE TABLE " + PeriodTable + " (" + START_DATE
				+ " TEXT NOT NULL PRIMARY KEY, " + END_DATE + " TEXT, " + DURATION
				+ " INTEGER, " + TYPE + " INTEGER);";
		db.execSQL(sql1);

		String sql2 = "CREATE TABLE " + LoveTable + " (" + DATE
				+ " TEXT NOT NULL PRIMARY KEY, " + TYPE + " INTEGER);";
		db.execSQL(sql2);

		String sql3 = "CREATE TABLE " + MemoTable + " (" + DATE + " TEXT NOT NULL PRIMARY KEY, "
				+ MEMO + " TEXT);";
		db.execSQL(sql3);

		String sql4 = "CREATE TABLE " + BodyTempTable + " (" + DATE + " TEXT NOT NULL PRIMARY KEY, "
				+ TEMP + " TEXT);";
		db.execSQL(sql4);

		String sql5 = "CREATE TABLE " + WeightTable + " (" + DATE + " TEXT NOT NULL PRIMARY KEY, "
				+ WEIGHT + " TEXT);";
		db.execSQL(sql5);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The branches are separate ifs rather than else-if, so a version 1 database gets both the
		// BodyTemp and Weight tables in one upgrade.
		if(oldVersion < 2){
			String sql = "CREATE TABLE " + BodyTempTable + " (" + DATE + " TEXT NOT NULL PRIMARY KEY, "
					+ TEMP + " TEXT);";
			db.execSQL(sql);
		}
		if(oldVersion < 3){
			String sql = "CREATE TABLE " + WeightTable + " (" + DATE + " TEXT NOT NULL PRIMARY KEY, "
					+ WEIGHT + " TEXT);";
			db.execSQL(sql);
		}
	}

	/**
	 * Return a SQLiteDatabase
	 * 
	 * @return SQLiteDatabase instance
	 */
	public final SQLiteDatabase getDatabase() {
        // Opened lazily on first use, then reused for every query.
        if (database == null) {
        	database = this.getWritableDatabase();
        }
		return database;
    }

	/**
	 * A null cv is ignored. A constraint failure, such as a repeated date key, is printed and
	 * swallowed, so callers get no signal that nothing was stored.
	 */
	public final void insertRow(String table, ContentValues cv) {
		if (cv != null) {
			try {
				getDatabase().insertOrThrow(table, null, cv);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Get the row counts of the table
	 * 
	 * @param table
	 *            String The table name
	 * @return Integer The counts
	 */
	public final int countRows(String table) {
		int count = 0;
		if (table != null) {
			// The table name is concatenated because SQL identifiers can't be bound as ?
			// arguments. COUNT(*) returns exactly one row, and the count stays 0 when table is
			// null.
			String sqlGetCount = "SELECT COUNT(*) FROM " + table;
			Cursor cursor = getDatabase().rawQuery(sqlGetCount, null);
			if (cursor != null && cursor.getCount() == 1) {
				cursor.moveToFirst();
				count = cursor.getInt(0);
				cursor.close();
			}
		}
		return count;
	}
}
