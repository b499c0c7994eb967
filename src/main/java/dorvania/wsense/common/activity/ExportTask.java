/*
 * Runs the calendar export off the main thread. doInBackground does all network and database work
 * through the owning activity's exporter, dataStore, cipherProvider and preferences. onPostExecute
 * then runs on the main thread, closes the progress dialog and reports the outcome. The activity's
 * fields must be ready before execute is called with the username and password as two strings. The
 * return value of each addEvent call is not checked, so only login and calendar setup decide the
 * result code.
 */
package dorvania.wsense.common.activity;

import android.database.Cursor;
import android.os.AsyncTask;

import dorvania.wsense.common.StringIds;
import dorvania.wsense.common.gcal.AtomEntry;
import dorvania.wsense.common.gcal.CalendarClient;
import dorvania.wsense.common.gcal.CalendarEvent;
import dorvania.wsense.common.data.CalendarDate;

/**
 * Logs in, recreates the export calendar, then uploads periods, love records, memos, weights and
 * body temperatures as events. Results: 0 success, 1 login failed, 2 calendar not ready.
 */
final class ExportTask extends AsyncTask<Object, Object, Object> {

	final ExportActivity activity;

	ExportTask(ExportActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The cast works only when execute was given a String[], such as new String[] {username,
		// password}; any other array type throws ClassCastException here.
		String[] arguments = (String[]) params;
		int resultCode = 0;
		String username = arguments[0];
		String password = arguments[1];
		if (!activity.exporter.login(username, password)) {
			resultCode = 1;
		} else {
			String calendarName = activity.cipherProvider
					.getString(StringIds.calendarName);
			boolean calendarReady;
			// An existing calendar is deleted first, then the calendar is created and selected
			if (activity.exporter.selectCalendar(activity.cipherProvider
					.getString(StringIds.calendarName))
					&& !activity.exporter.deleteCalendar(calendarName)) {
				// This branch runs only when a calendar by that name exists and deleting it fails;
				// all uploads are then skipped and code 2 is returned.
				calendarReady = false;
			} else {
				// This branch runs when no calendar of that name could be selected, or when it was
				// deleted. The static client creates a new calendar, which is then selected by
				// name.
				calendarReady = CalendarClient.createCalendar(new AtomEntry(
						calendarName));
				if (calendarReady) {
					calendarReady = activity.exporter
							.selectCalendar(activity.cipherProvider
									.getString(StringIds.calendarName));
				}
			}
			if (calendarReady) {
				// Each row gives a start date in column 0 and an end date in column 1. An end
				// event is added only when the end is not null, so an open period yields just a
				// start event.
				Cursor startAndEndDateCursor = activity.dataStore
						.getPeriodCursor();
				while (startAndEndDateCursor.moveToNext()) {
					String startDate = startAndEndDateCursor.getString(0);
					String endDate = startAndEndDateCursor.getString(1);
					CalendarEvent startEvent = new CalendarEvent();
					String period = activity.cipherProvider
							.getString(StringIds.periodStartTitle);
					startEvent.setTitle(period);
					startEvent.setStartTime(startDate);
					activity.exporter.addEvent(startEvent);
					if (endDate != null) {
						CalendarEvent endEvent = new CalendarEvent();
						String end = activity.cipherProvider
								.getString(StringIds.periodEndTitle);
						endEvent.setTitle(end);
						endEvent.setStartTime(endDate);
						activity.exporter.addEvent(endEvent);
					}
				}
				startAndEndDateCursor.close();
				Cursor loveCursor = activity.dataStore
						.getLoveCursor();
				while (loveCursor.moveToNext()) {
					String time = loveCursor.getString(0);
					int type = loveCursor.getInt(1);
					int titleRes = 0;
					// Type 0 maps to the positive love title, any other value to the negative one.
					if (type == 0) {
						titleRes = StringIds.lovePositiveTitle;
					} else {
						titleRes = StringIds.loveNegativeTitle;
					}
					String title = activity.cipherProvider.getString(titleRes);
					CalendarEvent event = new CalendarEvent();
					event.setTitle(title);
					event.setStartTime(time);
					activity.exporter.addEvent(event);
				}
				loveCursor.close();
				// Titles pair by index with the three memos kept in preferences, indexes 0 to 2,
				// and all three are dated today.
				int[] memoText = { StringIds.memoTitleFirst, StringIds.memoTitleSecond, StringIds.memoTitleThird };
				CalendarDate today = new CalendarDate();
				String todayString = today.toString();
				for (int index = 0; index < 3; index++) {
					CalendarEvent event = new CalendarEvent();
					String title = activity.cipherProvider
							.getString(memoText[index]);
					event.setTitle(title);
					event.setStartTime(todayString);
					event.setContent(activity.preferences
							.getMemo(index));
					activity.exporter.addEvent(event);
				}
				Cursor memoCursor = activity.dataStore
						.getMemoCursor();
				while (memoCursor.moveToNext()) {
					String time = memoCursor.getString(0);
					String content = memoCursor.getString(1);
					CalendarEvent event = new CalendarEvent();
					String title = activity.cipherProvider
							.getString(StringIds.memoTitle);
					event.setTitle(title);
					event.setStartTime(time);
					event.setContent(content);
					activity.exporter.addEvent(event);
				}
				memoCursor.close();
				Cursor weightCursor = activity.dataStore
						.getWeightCursor();
				while (weightCursor.moveToNext()) {
					String time = weightCursor.getString(0);
					String content = weightCursor.getString(1);
					CalendarEvent event = new CalendarEvent();
					String title = activity.cipherProvider
							.getString(StringIds.weightEventTitle);
					event.setTitle(title);
					event.setStartTime(time);
					event.setContent(content);
					activity.exporter.addEvent(event);
				}
				weightCursor.close();
				Cursor cursor = activity.dataStore
						.getBodyTempCursor();
				// This loop uses moveToFirst and isAfterLast instead of moveToNext. On an empty
				// cursor isAfterLast is true at once, so both forms visit each row exactly once.
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
						.moveToNext()) {
					String time = cursor.getString(0);
					String content = cursor.getString(1);
					CalendarEvent event = new CalendarEvent();
					String title = activity.cipherProvider
							.getString(StringIds.bodyTempEventTitle);
					event.setTitle(title);
					event.setStartTime(time);
					event.setContent(content);
					activity.exporter.addEvent(event);
				}
				cursor.close();
			} else {
				resultCode = 2;
			}
		}
		return resultCode;
	}

	@Override
	protected final void onPostExecute(Object value) {
		// The Integer is the autoboxed resultCode returned by doInBackground.
		int result = ((Integer) value).intValue();
		activity.progressDialog.dismiss();
		// Only success finishes the activity. Codes 1 and 2 both show the export failure message
		// and leave the activity open.
		if (result == 0) {
			activity.showMessage(StringIds.operationSucceeded);
			activity.finish();
		} else if (result == 1) {
			activity.showMessage(StringIds.exportFailed);
		} else if (result == 2) {
			activity.showMessage(StringIds.exportFailed);
		}
	}

	/**
	 * Nothing here calls publishProgress, so this stays empty.
	 */
	@Override
	protected final void onProgressUpdate(Object[] values) {

	}
}
