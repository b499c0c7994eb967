/*
 * Checks DayMemoActivity, which edits one day's memo, weight and temperature for the date passed
 * in the WTIME extra. The memo text is written when the screen pauses, and the calendar shows the
 * change when it resumes. Weight and temperature go through a dialog for each grid item and are
 * stored as hundredths in strings.
 */
package dorvania.wsense.common;

import static dorvania.wsense.common.CalendarTest.d;
import static dorvania.wsense.common.CalendarTest.db;
import static dorvania.wsense.common.CalendarTest.flags;
import static dorvania.wsense.common.CalendarTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import dorvania.wsense.common.activity.CalendarActivity;
import dorvania.wsense.common.activity.DayMemoActivity;

public class DayMemoTest extends AppTestCase {

    private static DayMemoActivity memoScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayMemoActivity.class);
        // WTIME carries the date in the same text form that CalendarDate prints.
        return open(DayMemoActivity.class, intent.putExtra("WTIME", "2026-06-20"));
    }

    private static void enter(DayMemoActivity memo, int item, String value) {
        GridView grid = memo.findViewById(ViewIds.memoGrid);
        grid.performItemClick(grid.getAdapter().getView(item, null, grid), item, 0);
        // Each grid item opens an alert dialog with a memoEdit field, and its positive button
        // submits the value.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(ViewIds.memoEdit)).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String shown(DayMemoActivity memo, int item) {
        GridView grid = memo.findViewById(ViewIds.memoGrid);
        // Reads the value the item's row displays, which is what a person would see.
        return ((TextView) grid.getChildAt(item).findViewById(ViewIds.scoreValue)).getText().toString();
    }

    @Test
    public void memoStoredOnLeavingShownAgainAndMarksDay() {
        ActivityController<CalendarActivity> calendar = Robolectric.buildActivity(CalendarActivity.class).setup();
        CalendarTest.tap(calendar.get(), "2026-06-20", ViewIds.memoButton);
        Intent intent = shadowOf(calendar.get()).getNextStartedActivity();
        // The calendar is paused as it would be under the memo screen, so its later resume can be
        // checked for the new mark.
        calendar.pause();
        ActivityController<DayMemoActivity> memo = Robolectric.buildActivity(DayMemoActivity.class, intent).setup();
        assertEquals("2026-06-20", text(memo.get(), ViewIds.headerLabel));
        ((EditText) memo.get().findViewById(ViewIds.memoEdit)).setText("Headache");
        memo.pause().stop();
        assertEquals("Headache", db().getMemo(d("2026-06-20")));
        calendar.resume();
        assertEquals(8, flags(calendar.get(), "2026-06-20"));
        calendar.pause();
        memo = Robolectric.buildActivity(DayMemoActivity.class, intent).setup();
        // A new screen opened with the same intent loads the stored memo.
        assertEquals("Headache", text(memo.get(), ViewIds.memoEdit));
        ((EditText) memo.get().findViewById(ViewIds.memoEdit)).setText("");
        // Pausing alone writes the change. An empty memo removes the record instead of storing an
        // empty string, and the day loses its 8 mark.
        memo.pause();
        assertNull(db().getMemo(d("2026-06-20")));
        calendar.resume();
        assertEquals(0, flags(calendar.get(), "2026-06-20"));
    }

    @Test
    public void weightAndTemperatureStoredAndShown() {
        DayMemoActivity memo = memoScreen();
        enter(memo, 0, "abc");
        assertEquals(memo.getString(StringIds.invalidValueMessage), ShadowToast.getTextOfLatestToast());
        assertNull(db().getWeight(d("2026-06-20")));
        enter(memo, 0, "52.5");
        enter(memo, 1, "36.6");
        // 52.5 is stored as 5250 and 36.6 as 3660, hundredths with no decimal point. The grid
        // shows them back in the typed form.
        assertEquals("5250", db().getWeight(d("2026-06-20")));
        assertEquals("3660", db().getBodyTemp(d("2026-06-20")));
        assertEquals("52.5", shown(memo, 0));
        assertEquals("36.6", shown(memo, 1));
    }

    @Test
    public void valuesOutsideZeroTo9999HundredthsAreRejected() {
        DayMemoActivity memo = memoScreen();
        enter(memo, 0, "0");
        // Both ends of the range are accepted: 0 stays 0 and 99.99 becomes 9999.
        assertEquals("0", db().getWeight(d("2026-06-20")));
        enter(memo, 0, "99.99");
        assertEquals("9999", db().getWeight(d("2026-06-20")));
        // 100 would be 10000 hundredths, past 9999, and -1 is below zero. The empty string and the
        // comma form are rejected as well.
        for (String bad : new String[] {"100", "-1", "", "36,5"}) {
            // Resetting first means the assertion sees the toast from this entry, not one left by
            // an earlier entry.
            ShadowToast.reset();
            enter(memo, 0, bad);
            assertEquals(bad, memo.getString(StringIds.invalidValueMessage), ShadowToast.getTextOfLatestToast());
            assertEquals(bad, "9999", db().getWeight(d("2026-06-20")));
        }
    }
}
