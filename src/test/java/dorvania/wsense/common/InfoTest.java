/*
 * Robolectric tests for the info screen and the three things its grid leads to: cell 0 opens the
 * period history, cell 1 opens the biorhythm screen, and cell 2 shows a notice dialog. Each test
 * writes periods into CycleDatabase or AppPreferences before it opens an activity, because the
 * screens read their data when they are shown. For the same reason, after each change the legend
 * test opens the screen again instead of reusing the old list. Row texts come from asking the list
 * adapter for a fresh view of a position, so no layout pass or scrolling is needed.
 */
package dorvania.wsense.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import dorvania.wsense.common.activity.BiorhythmActivity;
import dorvania.wsense.common.activity.InfoActivity;
import dorvania.wsense.common.activity.InfoPeriodListActivity;
import dorvania.wsense.common.adapter.RangeEntry;
import dorvania.wsense.common.data.AppHolder;
import dorvania.wsense.common.data.AppPreferences;
import dorvania.wsense.common.data.CalendarDate;
import dorvania.wsense.common.database.CycleDatabase;

public class InfoTest extends AppTestCase {

    /**
     * This is the same database singleton the activities use, so rows added here are the rows the
     * screens read.
     */
    private static CycleDatabase db() {
        return CycleDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds the row view for the position with no recycled view and returns the text of the given
     * child. It throws if the row has no TextView with that id.
     */
    private static String row(ListView list, int position, int textId) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fires the grid's item-click listener as a tap would, passing a freshly built cell view and
     * using the position as the id as well.
     */
    private static void clickGrid(InfoActivity info, int position) {
        AdapterView<?> grid = info.findViewById(ViewIds.gridView);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /**
     * With no periods, all four rows read "None". With one start on 2026-06-01 and no manual
     * cycle, the next period is 30 days later (2026-07-01). The third row is 14 days before that
     * (2026-06-17), and the range runs from 5 days before it to 2 days after it (06-12 ~ 06-19).
     */
    @Test
    public void legendShowsDatesOrNoValue() {
        ListView list = open(InfoActivity.class).findViewById(ViewIds.listView);
        for (int i = 0; i < 4; i++) {
            assertEquals("None", row(list, i, ViewIds.legendValue));
        }
        db().addPeriod(new CalendarDate("2026-06-01"));
        list = open(InfoActivity.class).findViewById(ViewIds.listView);
        assertEquals("Last period", row(list, 0, ViewIds.legendText));
        assertEquals("2026-06-01", row(list, 0, ViewIds.legendValue));
        assertEquals("2026-07-01", row(list, 1, ViewIds.legendValue));
        assertEquals("2026-06-17", row(list, 2, ViewIds.legendValue));
        assertEquals("2026-06-12 ~ 2026-06-19", row(list, 3, ViewIds.legendValue));
        // The manual cycle, when on, sets the prediction, as on the calendar.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setManualPeriod(33);
        // With a 33-day cycle, 2026-06-01 plus 33 days gives 2026-07-04, and 14 days before that
        // gives 2026-06-20.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setUseManualPeriod(true);
        list = open(InfoActivity.class).findViewById(ViewIds.listView);
        assertEquals("2026-07-04", row(list, 1, ViewIds.legendValue));
        assertEquals("2026-06-20", row(list, 2, ViewIds.legendValue));
    }

    /**
     * Each row describes one start. The cycle is the days since the previous start (05-01 − 04-01
     * = 30, 06-01 − 05-01 = 31), and the period is the days from start to end (04-06 − 04-01 = 5,
     * 06-05 − 06-01 = 4). The first row has no previous start and the middle row has no end, so
     * each shows only the part it has.
     */
    @Test
    public void periodHistoryShowsRangesAndLengths() throws Exception {
        db().addPeriod(new CalendarDate("2026-04-01"));
        db().endPeriod(new CalendarDate("2026-04-06"));
        db().addPeriod(new CalendarDate("2026-05-01"));
        db().addPeriod(new CalendarDate("2026-06-01"));
        db().endPeriod(new CalendarDate("2026-06-05"));
        InfoActivity info = open(InfoActivity.class);
        clickGrid(info, 0);
        InfoPeriodListActivity history = (InfoPeriodListActivity) follow(info);
        ListView list = history.findViewById(ViewIds.periodListView);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("2026-04-01 ~ 2026-04-06", row(list, 0, ViewIds.historyDate));
        assertEquals("(Period: 5 days)", row(list, 0, ViewIds.historyDesc));
        assertEquals("2026-05-01", row(list, 1, ViewIds.historyDate));
        assertEquals("(Cycle: 30 days)", row(list, 1, ViewIds.historyDesc));
        assertEquals("2026-06-01 ~ 2026-06-05", row(list, 2, ViewIds.historyDate));
        assertEquals("(Cycle: 31 days, Period: 4 days)", row(list, 2, ViewIds.historyDesc));
    }

    /**
     * The history screen is stopped, a second start is added, and the screen is brought back.
     * Seeing two rows shows that the list is rebuilt on restart or resume, not only on create.
     */
    @Test
    public void periodHistoryRereadOnReturn() {
        db().addPeriod(new CalendarDate("2026-05-01"));
        ActivityController<InfoPeriodListActivity> history =
                Robolectric.buildActivity(InfoPeriodListActivity.class).setup().pause().stop();
        db().addPeriod(new CalendarDate("2026-06-01"));
        history.restart().resume();
        ListView list = history.get().findViewById(ViewIds.periodListView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("(Cycle: 31 days)", row(list, 1, ViewIds.historyDesc));
    }

    @Test
    public void rangeWithoutEndOrPreviousStartHasNoLengths() {
        AppHolder.initContext(RuntimeEnvironment.getApplication());
        // Only a start date is given; both other arguments are null.
        assertEquals("(no length information)", new RangeEntry(null, "2026-04-01", null).getDescription());
    }

    /**
     * Starts from a birthday of 1980-01-01 and a shown date of 2026-06-15. The day buttons move
     * one day, the month buttons move one month and keep the day, and dragging the graph 100 px to
     * the left steps back one day. The picker's month is zero-based, so updateDate(1990, 4, 20)
     * saves 1990-05-20; after that, the title and the three stat values follow the new birthday.
     */
    @Test
    public void biorhythmMovesDateAndSetsBirthday() throws Exception {
        InfoActivity info = open(InfoActivity.class);
        clickGrid(info, 1);
        BiorhythmActivity bio = (BiorhythmActivity) follow(info);
        View graph = bio.findViewById(ViewIds.graphView);
        // the graph draws the shown date's month (it fails without a date)
        graph.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)));
        assertEquals("생년월일: 1980년 1월 1일", text(bio, ViewIds.dateTitle));
        assertEquals("2026-06-15", text(bio, ViewIds.dateLabel));
        assertStats(bio, "-94", "81", "-22");
        bio.findViewById(ViewIds.dayNextButton).performClick();
        assertEquals("2026-06-16", text(bio, ViewIds.dateLabel));
        assertStats(bio, "-99", "90", "0");
        bio.findViewById(ViewIds.monthPrevButton).performClick();
        assertEquals("2026-05-16", text(bio, ViewIds.dateLabel));
        bio.findViewById(ViewIds.monthNextButton).performClick();
        bio.findViewById(ViewIds.dayPrevButton).performClick();
        assertEquals("2026-06-15", text(bio, ViewIds.dateLabel));
        drag(graph, 300, 200);
        assertEquals("2026-06-14", text(bio, ViewIds.dateLabel));
        bio.findViewById(ViewIds.dateTitle).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the OK button posted before the stored birthday is read.
        idle();
        assertEquals("1990-05-20", AppPreferences.getInstance(bio).getBirthday());
        assertEquals("생년월일: 1990년 5월 20일", text(bio, ViewIds.dateTitle));
        assertStats(bio, "-97", "97", "0");
    }

    /**
     * Checks the first three cells of the stats grid against values, in order, so values must hold
     * at least three entries.
     */
    private static void assertStats(BiorhythmActivity bio, String... values) {
        AdapterView<?> stats = bio.findViewById(ViewIds.statsGrid);
        for (int i = 0; i < 3; i++) {
            View cell = stats.getAdapter().getView(i, null, stats);
            assertEquals(values[i], ((TextView) cell.findViewById(ViewIds.statValue)).getText());
        }
    }

    /**
     * Sends down, move and up events 10 ms apart at y = 100. Move and up share toX, so the gesture
     * covers fromX − toX pixels (300 → 200 is 100 px to the left).
     */
    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {fromX, toX, toX};
        for (int i = 0; i < 3; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], xs[i], 100, 0));
        }
    }

    @Test
    public void noticeAlertOpens() {
        InfoActivity info = open(InfoActivity.class);
        clickGrid(info, 2);
        // The dialog is shown through posted work, so the looper runs before the latest alert is
        // read.
        idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("This feature is not available yet.",
                shadowOf(alert).getMessage().toString());
    }
}
