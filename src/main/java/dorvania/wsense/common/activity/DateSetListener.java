/*
 * Stores a date picked in a date picker dialog as the birthday, then refreshes the activity's
 * header to show it.
 */
package dorvania.wsense.common.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import dorvania.wsense.common.data.CalendarDate;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {

  final BiorhythmActivity activity;

  DateSetListener(BiorhythmActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    // The picker's month is zero-based, from 0 to 11, and is passed to CalendarDate unchanged.
    CalendarDate birthday = new CalendarDate(year, monthOfYear, dayOfMonth);
    activity.preferences.setBirthday(birthday);
    activity.updateHeader();
  }
}
