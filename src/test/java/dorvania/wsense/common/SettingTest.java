/*
 * Tests the settings screen through its buttons and the alert dialogs they open. It covers the
 * manual cycle switch and its length dialog, the average cycle display, the reset confirmation,
 * the two scrollable text dialogs, the shared notice, and the first colour button's restyling.
 * After each click the main looper runs, so dialogs, toasts and posted work take effect before
 * anything is read. The preference and database singletons are fetched before each test and are
 * the same ones the screen uses.
 */
package dorvania.wsense.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import dorvania.wsense.common.activity.SettingActivity;
import dorvania.wsense.common.data.AppPreferences;
import dorvania.wsense.common.data.CalendarDate;
import dorvania.wsense.common.database.CycleDatabase;

public class SettingTest extends AppTestCase {

    private AppPreferences prefs;
    private CycleDatabase db;

    @Before
    public void stores() {
        prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        db = CycleDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the latest alert dialog after the click. That may be a dialog opened earlier, or
     * null when none has been shown in the test.
     */
    private static AlertDialog click(SettingActivity setting, int id) {
        setting.findViewById(id).performClick();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String text(SettingActivity setting, int id) {
        return ((TextView) setting.findViewById(id)).getText().toString();
    }

    /**
     * Opens the length dialog by tapping the length text, types the length into its field and
     * presses OK.
     */
    private static void enterCycleLength(SettingActivity setting, String length) {
        AlertDialog dialog = click(setting, ViewIds.cycleLengthText);
        ((EditText) dialog.findViewById(ViewIds.cycleLengthEdit)).setText(length);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * Returns the resource id the view's background drawable was created from, so tests can
     * compare it with BackgroundRes values.
     */
    private int background(SettingActivity setting, int id) {
        return shadowOf(setting.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void manualCycleLengthIsStoredAndShown() {
        SettingActivity setting = open(SettingActivity.class);
        // The on button turns the manual cycle on before any length is entered.
        setting.findViewById(ViewIds.alarmOnButton).performClick();
        assertTrue(prefs.isUseManualPeriod());
        enterCycleLength(setting, "26");
        assertEquals(26, prefs.getManualPeriod());
        assertEquals("26", text(setting, ViewIds.cycleLengthText));
        setting.findViewById(ViewIds.alarmOffButton).performClick();
        assertFalse(prefs.isUseManualPeriod());
    }

    @Test
    public void cycleLengthRejectsNonNumbersAndAverageCycleShows() {
        db.addPeriod(new CalendarDate("2026-04-03"));
        db.addPeriod(new CalendarDate("2026-05-01"));
        SettingActivity setting = open(SettingActivity.class);
        // The starts 04-03 and 05-01 are 28 days apart, so the average cycle reads 28.
        assertEquals("28", text(setting, ViewIds.periodLengthText));
        enterCycleLength(setting, "abc");
        assertEquals(setting.getString(StringIds.enterNumberMessage), ShadowToast.getTextOfLatestToast());
        // The bad entry leaves both the stored length and the shown text at 30.
        assertEquals(30, prefs.getManualPeriod());
        assertEquals("30", text(setting, ViewIds.cycleLengthText));
    }

    @Test
    public void confirmedResetDeletesAllRecords() {
        CalendarDate day = new CalendarDate("2026-06-01");
        db.addPeriod(day);
        db.saveLoveType(day, 0);
        db.saveMemo(day, "memo");
        db.saveWeight(day, "5500");
        db.saveBodyTemp(day, "3650");
        SettingActivity setting = open(SettingActivity.class);
        // Cancelling keeps all five rows (period, love type, memo, weight and temperature);
        // confirming deletes them all.
        press(click(setting, ViewIds.resetDataButton), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(5, db.countAllRows());
        press(click(setting, ViewIds.resetDataButton), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.countAllRows());
    }

    @Test
    public void infoAndWarningShowScrollableText() {
        SettingActivity setting = open(SettingActivity.class);
        int[][] buttons = { { ViewIds.infoButton, StringIds.infoMessage }, { ViewIds.warningButton, StringIds.warningMessage } };
        for (int[] button : buttons) {
            AlertDialog dialog = click(setting, button[0]);
            assertTrue(dialog.isShowing());
            // The message sits two levels down: the ScrollView's first child holds the TextView as
            // its own first child.
            ScrollView content = (ScrollView) shadowOf(dialog).getView();
            TextView message = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
            assertEquals(setting.getString(button[1]), message.getText().toString());
            dialog.dismiss();
        }
        // Neither dialog starts another screen.
        assertNull(shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void otherOptionsShowTheNotice() {
        SettingActivity setting = open(SettingActivity.class);
        for (int id : new int[] { ViewIds.settingOptionFirst, ViewIds.settingOptionSecond, ViewIds.resetButton, ViewIds.colorButtonSecond }) {
            AlertDialog dialog = click(setting, id);
            assertTrue(dialog.isShowing());
            assertEquals(setting.getString(StringIds.alertMessage), shadowOf(dialog).getMessage().toString());
            dialog.dismiss();
        }
    }

    @Test
    public void firstColourButtonRestylesButtons() {
        SettingActivity setting = open(SettingActivity.class);
        // The two buttons start in swapped styles, so the test can see the click swap them back.
        setting.findViewById(ViewIds.colorButtonFirst).setBackgroundResource(BackgroundRes.buttonNormal);
        setting.findViewById(ViewIds.colorButtonSecond).setBackgroundResource(BackgroundRes.buttonHighlighted);
        // The first colour button shows no dialog. Instead, it highlights itself and sets the
        // second colour button and the reset button to normal.
        assertNull(click(setting, ViewIds.colorButtonFirst));
        assertEquals(BackgroundRes.buttonHighlighted, background(setting, ViewIds.colorButtonFirst));
        assertEquals(BackgroundRes.buttonNormal, background(setting, ViewIds.colorButtonSecond));
        assertEquals(BackgroundRes.buttonNormal, background(setting, ViewIds.resetButton));
    }
}
