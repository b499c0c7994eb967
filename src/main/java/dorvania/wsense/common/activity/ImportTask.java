/*
 * Runs a calendar import in the background: doInBackground logs in, selects the calendar named by
 * a string resource and fetches its events, then wipes all stored data and rebuilds it by matching
 * each event's title against titles from activity.cipherProvider. Period-end events are applied
 * only after every other event, and widgets are refreshed last. onPostExecute runs on the UI
 * thread with the integer result code, dismisses the progress dialog and shows the matching
 * message. The task holds no state of its own; it uses the importer, dataStore, preferences and
 * dialog of the owning ImportActivity.
 */
package dorvania.wsense.common.activity;

import android.os.AsyncTask;

import dorvania.wsense.common.StringIds;
import dorvania.wsense.common.gcal.CalendarEvent;
import dorvania.wsense.common.data.CalendarDate;
import dorvania.wsense.common.receiver.WidgetProvider;

import java.util.ArrayList;

// calendar import task
final class ImportTask extends AsyncTask<Object, Object, Object> {
    final ImportActivity activity;

    ImportTask(ImportActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // params must itself be a String[] with the user name at 0 and the password at 1; an
        // Object[] built from separate varargs arguments fails this cast.
        String[] login = (String[]) params;
        // Result codes for onPostExecute: 0 success, 1 no events, 2 download failed, 3 login
        // failed.
        // log in
        if (!activity.importer.login(login[0], login[1]))
            return 3;

        // download calendar events
        if (!activity.importer.selectCalendar(activity.getString(StringIds.calendarName)))
            return 2;

        // get downloaded calendar events
        ArrayList<CalendarEvent> events = activity.importer.getEvents();
        // This check comes before clearAll, so a null or empty event list leaves the existing data
        // untouched.
        if (events == null || events.size() == 0)
            return 1;

        // clear all data
        activity.dataStore.clearAll();
        // array for period end events
        ArrayList<CalendarEvent> end_list = new ArrayList<CalendarEvent>();

        // for each event
        for (CalendarEvent e : events) {
            // extract data
            String title = e.getTitle();
            // Every CalendarDate constructor resets the time to midnight, so only the event's date
            // is kept, and two events on one day map to the same date.
            CalendarDate when = new CalendarDate(e.getStartTime());

            // Titles must match exactly; an event whose title matches no branch is skipped.
            if (title.equals(activity.cipherProvider
                    .getString(StringIds.periodStartTitle))) {
                // period day
                activity.dataStore.addPeriod(when);

            } else if (title.equals(activity.cipherProvider
                    .getString(StringIds.periodEndTitle))) {
                // end of period
            	end_list.add(e);
            } else if (title.equals(activity.cipherProvider
                    .getString(StringIds.loveNegativeTitle))) {
                // love record, type 1
                activity.dataStore.saveLoveType(when, 1);
            } else if (title.equals(activity.cipherProvider
                    .getString(StringIds.lovePositiveTitle))) {
                // love record, type 0
                activity.dataStore.saveLoveType(when, 0);
            } else if (title.equals(activity.cipherProvider
                    .getString(StringIds.weightEventTitle))) {
                // weight
                activity.dataStore.saveWeight(when, e.getContent());
            } else if (title.equals(activity.cipherProvider
                    .getString(StringIds.bodyTempEventTitle))) {
                // temp
                activity.dataStore.saveBodyTemp(when, e.getContent());
            } else if (title.equals(activity.cipherProvider
                    .getString(StringIds.memoTitle))) {
                // day memo
                activity.dataStore.saveMemo(when, e.getContent());
            } else if (title
                    .equals(activity.cipherProvider.getString(StringIds.memoTitleFirst))) {
                // memo
                activity.preferences.setMemo(0,
                        e.getContent());
            } else if (title
                    .equals(activity.cipherProvider.getString(StringIds.memoTitleSecond))) {
                // memo
                activity.preferences.setMemo(1,
                        e.getContent());
            } else if (title
                    .equals(activity.cipherProvider.getString(StringIds.memoTitleThird))) {
                // memo
                activity.preferences.setMemo(2,
                        e.getContent());
            }
        }
        
        // save end records later
        for (CalendarEvent e : end_list) {
        	// Ends are applied only after the first loop, so every period start in the whole list
        	// is already stored when endPeriod runs, whatever order the events arrived in.
        	CalendarDate when = new CalendarDate(e.getStartTime());
        	activity.dataStore.endPeriod(when);
        }

        // update widget
        WidgetProvider.updateWidgets(activity);

        return 0;
    }

    @Override
    protected final void onProgressUpdate(Object... values) {
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The dialog is closed for every result code, before any message is shown.
        activity.progressDialog.dismiss();

        // The result is the autoboxed int from doInBackground; any code other than 0, 1 or 2 (here
        // only 3) shows the login-failure message.
        if ((Integer) result == 0) {
            // success
            activity.showMessage(StringIds.importCompleted);
            // The activity finishes only on success, so after an error it stays open and the user
            // can try again.
            activity.finish();
        } else if ((Integer) result == 2) {
            // importing error
            activity.showMessage(StringIds.calendarDownloadFailed);
        } else if ((Integer) result == 1) {
            // no event found
            activity.showMessage(StringIds.noEventsFound);
        } else {
            // login error
            activity.showMessage(StringIds.loginFailed);
        }
    }
}
