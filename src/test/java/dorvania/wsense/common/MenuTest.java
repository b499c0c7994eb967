/*
 * Checks that each of the eight screens has the same four menu entries. On every screen, entries
 * one to four must start the calendar, info, memo and setting screens in that order, matching the
 * first four classes in screens. Every screen is opened with a WTIME extra of 2026-06-15, so each
 * one gets a date.
 */
package dorvania.wsense.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import dorvania.wsense.common.activity.AlarmActivity;
import dorvania.wsense.common.activity.BiorhythmActivity;
import dorvania.wsense.common.activity.CalendarActivity;
import dorvania.wsense.common.activity.DayMemoActivity;
import dorvania.wsense.common.activity.InfoActivity;
import dorvania.wsense.common.activity.InfoPeriodListActivity;
import dorvania.wsense.common.activity.MemoActivity;
import dorvania.wsense.common.activity.SettingActivity;

public class MenuTest extends AppTestCase {

    @Test
    public void everyMenuScreenOpensTheFourScreens() {
        Class<?>[] screens = { CalendarActivity.class, InfoActivity.class, MemoActivity.class, SettingActivity.class,
                InfoPeriodListActivity.class, BiorhythmActivity.class, DayMemoActivity.class, AlarmActivity.class };
        int[] entries = { ViewIds.menuFirst, ViewIds.menuSecond, ViewIds.menuThird, ViewIds.menuFourth };
        for (Class<?> screen : screens) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("WTIME", "2026-06-15");
            Activity activity = open(screen.asSubclass(Activity.class), intent);
            for (int i = 0; i < entries.length; i++) {
                // getNextStartedActivity removes the intent it returns, so each click is checked
                // against its own start. The screen name in the message tells which screen failed.
                activity.findViewById(entries[i]).performClick();
                assertEquals(screen.getSimpleName(), screens[i].getName(),
                        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }
}
