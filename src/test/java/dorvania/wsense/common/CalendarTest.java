/*
 * Drives CalendarActivity through Robolectric. Records are written straight into CycleDatabase,
 * then the test reads the month title, the header and each grid cell's DayRecord flags. The
 * helpers find a cell by its date string, so checks name days rather than grid positions. tap
 * clicks a cell and then a button in the dialog the click opens.
 */
package dorvania.wsense.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import dorvania.wsense.common.activity.CalendarActivity;
import dorvania.wsense.common.data.CalendarDate;
import dorvania.wsense.common.data.DayRecord;
import dorvania.wsense.common.database.CycleDatabase;
import dorvania.wsense.common.view.IconOverlayView;
import dorvania.wsense.common.view.LabelCellView;

public class CalendarTest extends AppTestCase {

    static CalendarDate d(String date) {
        return new CalendarDate(date);
    }

    static CycleDatabase db() {
        return CycleDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static GridView grid(Activity calendar) {
        return calendar.findViewById(ViewIds.calendarGrid);
    }

    static String day(Activity calendar, int position) {
        return ((DayRecord) grid(calendar).getAdapter().getItem(position)).getDay().toString();
    }

    /**
     * The search starts at 7 because positions 0 to 6 hold the weekday labels. A date outside the
     * six shown weeks fails the test instead of returning a position.
     */
    static int cell(Activity calendar, String date) {
        for (int i = 7; i < 49; i++) {
            if (day(calendar, i).equals(date)) {
                return i;
            }
        }
        throw new AssertionError(date + " is not on the calendar");
    }

    static int flags(Activity calendar, String date) {
        return ((DayRecord) grid(calendar).getAdapter().getItem(cell(calendar, date))).getFlags();
    }

    static void tap(Activity calendar, String date, int button) {
        GridView grid = grid(calendar);
        int i = cell(calendar, date);
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Idling runs whatever the click posted to the main looper, so the grid shows the change
        // before flags are read.
        idle();
    }

    private static void answerLove(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void monthShowsTitleWeekdaysDaysAndMarks() {
        db().addPeriod(d("2026-05-04"));
        db().addPeriod(d("2026-06-01"));
        db().endPeriod(d("2026-06-05"));
        db().saveLoveType(d("2026-06-20"), 0);
        db().saveLoveType(d("2026-06-21"), 1);
        db().saveMemo(d("2026-06-22"), "note");
        CalendarActivity c = open(CalendarActivity.class);
        assertEquals("2026. 6", text(c, ViewIds.monthLabel));
        // The 28 days are the gap between the two starts, 2026-05-04 and 2026-06-01.
        assertEquals("Period: 28 days", text(c, ViewIds.headerLabel));
        Adapter a = grid(c).getAdapter();
        assertEquals(49, a.getCount());
        assertTrue(a.getView(6, null, grid(c)) instanceof LabelCellView);
        assertTrue(a.getView(7, null, grid(c)) instanceof IconOverlayView);
        // 2026-06-01 is a Monday, so the first week starts on Sunday 2026-05-31. Position 48 is 41
        // days later, on 2026-07-11.
        assertEquals("2026-05-31", day(c, 7));
        assertEquals("2026-07-11", day(c, 48));
        assertEquals(128 | 256, flags(c, "2026-06-01"));
        assertEquals(256, flags(c, "2026-06-04"));
        assertEquals(512, flags(c, "2026-06-05"));
        // 1024 lands 28 days after the last start. 2048 lands fourteen days before that, on 06-15,
        // and 4096 also covers 06-10. Love types 0 and 1 give 64 and 32, and the memo gives 8.
        assertEquals(1024, flags(c, "2026-06-29"));
        assertEquals(2048 | 4096, flags(c, "2026-06-15"));
        assertEquals(4096, flags(c, "2026-06-10"));
        assertEquals(64, flags(c, "2026-06-20"));
        assertEquals(32, flags(c, "2026-06-21"));
        assertEquals(8, flags(c, "2026-06-22"));
        // A cell without a day record draws as a blank cell.
        IconOverlayView blank = new IconOverlayView(c, null);
        blank.layout(0, 0, 60, 40);
        blank.draw(new Canvas(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void prevAndNextMoveOneMonth() {
        CalendarActivity c = open(CalendarActivity.class);
        c.findViewById(ViewIds.nextMonthButton).performClick();
        assertEquals("2026. 7", text(c, ViewIds.monthLabel));
        // July 1 2026 is a Wednesday, so its grid begins on Sunday 06-28. May 1 is a Friday, so
        // May's grid begins on 04-26.
        assertEquals("2026-06-28", day(c, 7));
        c.findViewById(ViewIds.prevMonthButton).performClick();
        c.findViewById(ViewIds.prevMonthButton).performClick();
        assertEquals("2026. 5", text(c, ViewIds.monthLabel));
        assertEquals("2026-04-26", day(c, 7));
    }

    @Test
    public void dayDialogRecordsAndDeletes() {
        CalendarActivity c = open(CalendarActivity.class);
        tap(c, "2026-06-01", ViewIds.completeButton);
        assertEquals(128, flags(c, "2026-06-01"));
        tap(c, "2026-06-20", ViewIds.skipButton);
        // A skip tapped on 06-20 leaves no 512 there. On 06-05 it marks that day 512 and the days
        // before it 256, and a second tap on 06-05 clears both.
        assertEquals(0, flags(c, "2026-06-20") & 512);
        tap(c, "2026-06-05", ViewIds.skipButton);
        assertEquals(512, flags(c, "2026-06-05"));
        assertEquals(256, flags(c, "2026-06-04"));
        tap(c, "2026-06-05", ViewIds.skipButton);
        assertEquals(0, flags(c, "2026-06-05") | flags(c, "2026-06-04"));
        tap(c, "2026-06-08", ViewIds.deleteButton);
        // The dialog's positive button gives 64 and its negative gives 32, the same flags
        // saveLoveType gives types 0 and 1.
        answerLove(DialogInterface.BUTTON_POSITIVE);
        tap(c, "2026-06-09", ViewIds.deleteButton);
        answerLove(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(64, flags(c, "2026-06-08"));
        assertEquals(32, flags(c, "2026-06-09"));
        // Tapping again on a marked day clears the mark with no dialog answer, and a second
        // complete on 06-01 removes the start.
        tap(c, "2026-06-08", ViewIds.deleteButton);
        assertEquals(0, flags(c, "2026-06-08"));
        tap(c, "2026-06-01", ViewIds.completeButton);
        assertEquals(0, flags(c, "2026-06-01"));
    }
}
