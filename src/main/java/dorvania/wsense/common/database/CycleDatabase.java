/*
 * Stores and reads cycle-tracking records on top of DbHelper's tables: period starts with their
 * end dates and the day count since the previous start, plus per-date love types, memos, body
 * temperatures and weights. Adding or deleting a period start recomputes the neighbouring row's
 * DURATION and then the average cycle, which is written to AppPreferences. The prediction methods
 * chain from the latest start through the preference-held cycle length to ovulation and the
 * fertile window. Dates travel as CalendarDate.toString() text, and every SQL range, order and
 * before/after test compares that text, so it must sort in date order. One shared instance comes
 * from getInstance.
 */
package dorvania.wsense.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import dorvania.wsense.common.data.AppPreferences;
import dorvania.wsense.common.data.DateUtil;
import dorvania.wsense.common.data.CalendarDate;

import java.util.Hashtable;
import java.util.TreeMap;

public final class CycleDatabase extends DbHelper{
	/**
	 * updateAverageCycle writes the average cycle here, and the getters read the cycle length and
	 * the fertile-window offsets from it.
	 */
	private AppPreferences settings;

	/* Create singleton instance */
	private static CycleDatabase instance = null;

	private CycleDatabase(Context context) {
		super(context);
		settings = AppPreferences.getInstance(context);
	}

	/**
	 * Returns the START_DATE text of the newest period starting strictly before date. It returns
	 * null when there is none, when date is null, or when that newest row has a nonzero TYPE; an
	 * older row is not tried in that last case.
	 */
	private String findLastStartBefore(CalendarDate date) {
		String startDate = null;
		if (date != null) {
			String[] columns = new String[]{START_DATE, TYPE};
			String selection = START_DATE + " < ?";
			String[] selectionArgs = new String[]{
					date.toString()};
			Cursor cursor = getDatabase().query(PeriodTable, columns, selection,
					selectionArgs, null, null, START_DATE + " DESC");
			if (cursor.getCount() == 0) {
				cursor.close();
			} else {
				cursor.moveToFirst();
				startDate = cursor.getString(0);
				int type = cursor.getInt(1);
				cursor.close();
				if (type != 0)
					startDate = null;
			}
		}
		return startDate;
	}

	/**
	 * Mirror of findLastStartBefore: the oldest start strictly after date, with the same null
	 * results.
	 */
	private String findFirstStartAfter(CalendarDate date) {
		String startDate = null;
		if (date != null) {
			String[] columns = new String[]{START_DATE, TYPE};
			String selection = START_DATE + " > ?";
			String[] selectionArgs = new String[]{
					date.toString()};
			Cursor cursor = getDatabase().query(PeriodTable, columns, selection,
					selectionArgs, null, null, START_DATE);
			if (cursor.getCount() == 0) {
				cursor.close();
			} else {
				cursor.moveToFirst();
				startDate = cursor.getString(0);
				int type = cursor.getInt(1);
				cursor.close();
				if (type != 0)
					startDate = null;
			}
		}
		return startDate;
	}

    public static CycleDatabase getInstance(Context context) {
        if (instance == null) {
            instance  = new CycleDatabase(context);
        }
        return instance;
    }

	/**
	 * Averages DURATION over TYPE 0 rows and leaves out 0, which marks a start that had no earlier
	 * start to measure from. The float is truncated, so durations 28, 29 and 31 average 29.33 and
	 * store 29; a result of 0 stores 30 instead.
	 */
	private void updateAverageCycle(){
		String cycle = "AVG(" + DURATION + ")";
		String[] columns = new String[] {cycle };
		String selection = TYPE + " = ? AND " + DURATION + " <> 0";
		String[] selectionArgs = new String[] { Integer.toString(0) };
		Cursor cursor = getDatabase().query(PeriodTable, columns, selection, selectionArgs, null, null, START_DATE);

		if(cursor.getCount() == 0){
			cursor.close();
		}else{
			cursor.moveToFirst();
			int cycleDays = (int) cursor.getFloat(0);
			if(cycleDays == 0){
				// Fall back to a 30-day cycle
				cycleDays = 30;
			}
			cursor.close();
			settings.setAveragePeriod(cycleDays);
		}
	}

	/**
	 * Maps each period's start text to its end text (null while still open), sorted by start text,
	 * for rows whose start or whose end lies in the inclusive range.
	 */
	public final TreeMap getPeriodsBetween(CalendarDate startDate, CalendarDate endDate) {
		TreeMap periodMap = new TreeMap();
		String sql = "SELECT " + START_DATE + "," + END_DATE + " FROM " + PeriodTable + " WHERE ("+START_DATE + " >= ? " + " AND " + START_DATE + " <= ? )" +
				" OR (" + END_DATE +" >= ? " + " AND " + END_DATE + " <= ? )";
		String startDateString = startDate.toString();
		String endDateString = endDate.toString();
		Cursor cursor = getDatabase().rawQuery(sql, new String[]{startDateString, endDateString, startDateString, endDateString});
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			String startDateStr = cursor.getString(0);
			String endDateStr = cursor.getString(1);
			periodMap.put(startDateStr, endDateStr);
			cursor.moveToNext();
		}
		cursor.close();

		return periodMap;
	}

	/**
	 * Inserts a start whose DURATION is the days since the previous start (0 if none), then
	 * re-measures the next later start from this one, then refreshes the average. Example: starts
	 * 56 days apart get a new start at day 28; the new row stores 28 and the later row changes
	 * from 56 to 28. insertRow only logs a failed insert, such as a start already stored, so the
	 * later steps still run.
	 */
	public final void addPeriod(CalendarDate date) {
		ContentValues cv = new ContentValues();

		String latestStart = findLastStartBefore(date);
		int duration = (latestStart != null) ? DateUtil.daysBetween(new CalendarDate(latestStart), date) : 0;

		cv.put(START_DATE, date.toString());
		cv.put(DURATION, duration);
		cv.put(TYPE, 0);
		insertRow(PeriodTable, cv);

		// Update the duration of the following period
		String earliestStart = findFirstStartAfter(date);
		// The strict after-comparison in findFirstStartAfter keeps the just-inserted row from
		// matching itself.
		if (earliestStart != null) {
			int newDuration = DateUtil.daysBetween(date, new CalendarDate(earliestStart));
			cv = new ContentValues();
			cv.put(DURATION, newDuration);
			getDatabase().update(PeriodTable, cv, START_DATE + "=?", new String[] { earliestStart });
		}

		// Update the cycle length
		updateAverageCycle();
	}

	/**
	 * Insert only: a second save for an existing date fails on the DATE primary key, insertRow
	 * just prints the exception, and the first type stays.
	 */
	public final void saveLoveType(CalendarDate date, int type) {
		ContentValues cv = new ContentValues();
		cv.put(DATE, date.toString());
		cv.put(TYPE, type);
		insertRow(LoveTable, cv);
	}

	/**
	 * Upsert: getMemo returning null means no row exists for the date, so a row is inserted with
	 * DATE; otherwise only the MEMO column of the existing row is rewritten.
	 */
	public final void saveMemo(CalendarDate date, String memo) {
		ContentValues cv = new ContentValues();
		cv.put(MEMO, memo);
		String originalMemo = getMemo(date);
		if (originalMemo == null) {
			cv.put(DATE, date.toString());
			insertRow(MemoTable, cv);
		} else {
			getDatabase().update(MemoTable, cv, DATE + "=?", new String[] { date.toString() });
		}
	}

	public final int getCycleLength() {
		return settings.getCyclePeriod();
	}

	/**
	 * Maps date text to stored type for the inclusive date range.
	 */
	public final Hashtable getLoveTypes(CalendarDate startDate, CalendarDate endDate) {
		Hashtable loveTypes = new Hashtable();
		String sql = "SELECT * FROM " + LoveTable + " WHERE " + DATE + " >= ? "
				+ " AND " + DATE + " <= ? " + " ORDER BY " + DATE;
		Cursor cursor = rawQueryRange(sql, startDate, endDate);
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			// SELECT * yields DATE then TYPE, the LoveTable column order set in onCreate, which
			// these index reads rely on.
			String date = cursor.getString(0);
			int type = cursor.getInt(1);
			loveTypes.put(date, type);
			cursor.moveToNext();
		}
		cursor.close();

		return loveTypes;
	}

	/**
	 * Same insert-or-update pattern as saveMemo, keyed on what getWeight finds.
	 */
	public final void saveWeight(CalendarDate date, String weight) {
		ContentValues cv = new ContentValues();
		cv.put(WEIGHT, weight);
		String original = getWeight(date);
		if (original == null) {
			cv.put(DATE, date.toString());
			insertRow(WeightTable, cv);
		} else {
			getDatabase().update(WeightTable, cv, DATE + "=?", new String[] { date.toString() });
		}
	}

	/**
	 * Closes the newest period that starts strictly before date. It returns false when there is no
	 * such start, when that start already has an end, or when date is more than 14 days after it.
	 * Example: a start 5 days earlier gets END_DATE set and true; one 20 days earlier gets false.
	 */
	public final boolean endPeriod(CalendarDate date) {
		boolean success = true;

		ContentValues cv = new ContentValues();
		cv.put(END_DATE, date.toString());

		String startDate = null;
		if (date != null) {
			String[] columns = new String[] {START_DATE, END_DATE };
			String selection = START_DATE + " < ?";
			String[] selectionArgs = new String[] {
					date.toString() };
			Cursor cursor = getDatabase().query(PeriodTable, columns, selection,
					selectionArgs, null, null, START_DATE + " DESC");
			if (cursor.getCount() == 0) {
				cursor.close();
			} else {
				cursor.moveToFirst();
				startDate = cursor.getString(0);
				String endStr = cursor.getString(1);
				cursor.close();
				// Only the newest earlier start is considered; if it is already closed the search
				// stops instead of moving to older rows.
				if (endStr != null)
					startDate = null;
			}
		}

		if (startDate == null) {
			success = false;
		} else {
			int duration = DateUtil.daysBetween(new CalendarDate(startDate), date);
			if(duration < 0 || duration > 14) {
				success = false;
			}else{
				getDatabase().update(PeriodTable, cv, START_DATE + "=?", new String[] { startDate });
				success = true;
			}
		}

		return success;
	}

	public final int getAveragePeriod() {
		return settings.getAveragePeriod();
	}

	public final void saveBodyTemp(CalendarDate date, String temp) {
		ContentValues cv = new ContentValues();
		cv.put(TEMP, temp);
		String originalTemp = getBodyTemp(date);
		if (originalTemp == null) {
			cv.put(DATE, date.toString());
			insertRow(BodyTempTable, cv);
		} else {
			getDatabase().update(BodyTempTable, cv, DATE + "=?", new String[] { date.toString() });
		}
	}

	/**
	 * Removes the start at date and gives the next later start a DURATION measured from the
	 * previous start, bridging the gap. Example: starts at days 0, 28 and 58; deleting day 28 sets
	 * the day-58 row to 58. With no previous start the next row gets 0 and drops out of the
	 * average. Returns false when the delete or update throws, and the average is then not
	 * refreshed.
	 */
	public final boolean deletePeriod(CalendarDate date) {
		boolean result = true;

		String lastStartDate = findLastStartBefore(date);
		String nextStartDate = findFirstStartAfter(date);
		int duration = (nextStartDate != null && lastStartDate != null) ? DateUtil.daysBetween(new CalendarDate(lastStartDate), 
				new CalendarDate(nextStartDate)) : 0;

		try {
			getDatabase().delete(PeriodTable, START_DATE + "=?", new String[] { date.toString() });
			if (nextStartDate != null) {
				ContentValues cv = new ContentValues();
				cv.put(DURATION, duration);
				getDatabase().update(PeriodTable, cv, START_DATE + "=?", new String[] { nextStartDate });
			}
		} catch (Exception e) {
			return false;
		}

		updateAverageCycle();
		return result;
	}

	/**
	 * The array is sized from the row count and filled in date order.
	 */
	public final String[] getMemoDates(CalendarDate startDate, CalendarDate endDate) {
		String sql = "SELECT " + DATE + " FROM " + MemoTable + " WHERE " + DATE+ " >= ? "
				+ " AND " + DATE + " <= ? " + " ORDER BY " + DATE;
		Cursor cursor = rawQueryRange(sql, startDate, endDate);
		String[] dates = new String[cursor.getCount()];

		int i = 0;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String date = cursor.getString(0);
			dates[i] = date;
			cursor.moveToNext();
			i++;
		}
		cursor.close();

		return dates;
	}

	/**
	 * Binds the two dates, in this order, to the two ? placeholders of sql.
	 */
	private Cursor rawQueryRange(String sql, CalendarDate startDate,
			CalendarDate endDate) {
		String startDateStr = startDate.toString();
		String endDateStr = endDate.toString();
		return getDatabase().rawQuery(sql, new String[] { startDateStr, endDateStr });
	}

	/**
	 * Cursor over two columns of a whole table, ordered by the first; the caller owns it and must
	 * close it.
	 */
	private Cursor queryColumns(String col1, String col2, String tableName) {
		String[] columns = new String[] { col1, col2 };
		return getDatabase().query(tableName, columns, null, null, null,
				null, col1);
	}

	/**
	 * Newest START_DATE text regardless of TYPE or END_DATE, or null on an empty table.
	 */
	public final String getLatestStart() {
		String[] columns = new String[]{START_DATE};
		Cursor cursor = getDatabase().query(PeriodTable, columns, null,
				null, null, null, START_DATE + " DESC");
		if (cursor.getCount() == 0) {
			cursor.close();
			return null;
		} else {
			cursor.moveToFirst();
			String startDate = cursor.getString(0);
			cursor.close();
			return startDate;
		}
	}

	/**
	 * Reopens any period whose END_DATE equals date by setting it to null, so endPeriod can close
	 * that period again. Returns false only if the update throws.
	 */
	public final boolean clearEndDate(CalendarDate date) {
		boolean result = true;

		ContentValues cv = new ContentValues();
		cv.put(END_DATE, (String) null);

		try {
			getDatabase().update(PeriodTable, cv, END_DATE + "=?",
					new String[] {date.toString()});
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	/**
	 * Wraps getLatestStart in a new CalendarDate, so the prediction methods can shift it in place
	 * without touching stored data.
	 */
	public final CalendarDate getLastPeriodDate() {
		CalendarDate date = null;
		String latest = getLatestStart();

		if (latest != null) {
			date = new CalendarDate(latest);
		}

		return date;
	}

	public final void deleteLove(CalendarDate date) {
		getDatabase().delete(LoveTable, DATE + "=?",
				new String[] { date.toString() });
	}

	/**
	 * Last start plus the cycle length the calendar uses: the manual cycle when it is on, else
	 * the average stored by updateAverageCycle.
	 */
	public final CalendarDate getNextPeriodDate() {
		// Example: a latest start plus a cycle length of 28 gives the day 28 days later; null when
		// no period is stored.
		CalendarDate date = getLastPeriodDate();

		if (date != null) {
			date.addToField(CalendarDate.MONTH_DAY, getCycleLength());
		}

		return date;
	}

	/**
	 * With no matching row getString throws on the empty cursor; the exception is swallowed and
	 * null is returned, which saveMemo reads as no row yet.
	 */
	public final String getMemo(CalendarDate date) {
		String result = null;
		String sql = "SELECT " + MEMO + " FROM " + MemoTable + " WHERE " + DATE + " LIKE ? ";
		Cursor cursor = getDatabase().rawQuery(sql, new String[] { date.toString() });

		try {
			cursor.moveToFirst();
			result = cursor.getString(0);
		} catch (Exception e) {

		} finally {
			cursor.close();
		}

		return result;
	}

	/**
	 * Fixed 14 days before the predicted next start, so with a 28-day cycle it falls on day 14
	 * after the latest start.
	 */
	public final CalendarDate getOvulationDate() {
		CalendarDate date = getNextPeriodDate();

		if (date != null) {
			date.addToField(CalendarDate.MONTH_DAY, -14);
		}

		return date;
	}

	/**
	 * Returns false only when the delete throws; deleting a date with no memo still returns true.
	 */
	public final boolean deleteMemo(CalendarDate date) {
		boolean success = true;

		try {
			getDatabase().delete(MemoTable, DATE + "=?",
					new String[] { date.toString() });
		} catch (Exception e) {
			success = false;
		}

		return success;
	}

	/**
	 * Fertile window opens the stored days before ovulation.
	 */
	public final CalendarDate getFertileStartDate() {
		// Example: ovulation on day 14 with 5 stored days before it opens the window on day 9.
		CalendarDate date = getOvulationDate();

		if (date != null) {
			date.addToField(CalendarDate.MONTH_DAY, -settings.getFertileBeforeOvulation());
		}

		return date;
	}

	/**
	 * Same lookup as getMemo but with an equality match and a null-date guard; null means no row.
	 */
	public final String getWeight(CalendarDate date) {
		String weight = null;
		if (date != null) {
			String[] columns = new String[] { WEIGHT };
			String selection = DATE + "=?";
			String[] selectionArgs = new String[] { date.toString() };
			Cursor cursor = getDatabase().query(WeightTable, columns,
					selection, selectionArgs, null, null, null);
			try {
				cursor.moveToFirst();
				weight = cursor.getString(0);
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
		}
		return weight;
	}

	/**
	 * Fertile window closes the stored days after ovulation.
	 */
	public final CalendarDate getFertileEndDate() {
		CalendarDate date = getOvulationDate();

		if (date != null) {
			date.addToField(CalendarDate.MONTH_DAY, settings.getFertileAfterOvulation());
		}

		return date;
	}

	/**
	 * Same pattern as getMemo; null tells saveBodyTemp to insert.
	 */
	public final String getBodyTemp(CalendarDate date) {
		String result = null;
		String sql = "SELECT " + TEMP + " FROM " + BodyTempTable + " WHERE " + DATE + " LIKE ? ";
		Cursor cursor = getDatabase().rawQuery(sql, new String[] { date.toString() });

		try {
			cursor.moveToFirst();
			result = cursor.getString(0);
		} catch (Exception e) {

		} finally {
			cursor.close();
		}

		return result;
	}

    public final Cursor getPeriodCursor() {
        return queryColumns(START_DATE, END_DATE, PeriodTable);
    }

    public final Cursor getMemoCursor() {
        return queryColumns(DATE, MEMO, MemoTable);
    }

    public final Cursor getLoveCursor() {
        return queryColumns(DATE, TYPE, LoveTable);
    }

    public final Cursor getWeightCursor() {
        return queryColumns(DATE, WEIGHT, WeightTable);
    }

    public final Cursor getBodyTempCursor() {
        return queryColumns(DATE, TEMP, BodyTempTable);
    }

	/**
	 * Empties all five tables but leaves the AppPreferences values, including the stored average,
	 * unchanged.
	 */
	public final void clearAll() {
		getDatabase().delete(PeriodTable, null, null);
		getDatabase().delete(LoveTable, null, null);
		getDatabase().delete(MemoTable, null, null);
		getDatabase().delete(WeightTable, null, null);
		getDatabase().delete(BodyTempTable, null, null);
	}

	public final int countAllRows() {
		return countRows(PeriodTable) + countRows(LoveTable)
				+ countRows(MemoTable) + countRows(BodyTempTable) + countRows(WeightTable);
	}
}
