/*
 * Robolectric tests for the two tabbed screens. MemoActivity must keep separate text in each of
 * its three tabs across a new instance. AlarmActivity must run PeriodAlarmActivity and
 * OvulationAlarmActivity inside its tabs and end them when it is destroyed, which is seen through
 * lifecycle callbacks on the application.
 */
package dorvania.wsense.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TabHost;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import dorvania.wsense.common.activity.AlarmActivity;
import dorvania.wsense.common.activity.MemoActivity;

public class TabsTest extends AppTestCase {

    /**
     * Indexed by tab position, so tab i must hold the edit with id EDITS[i]; a tab index of 3 or
     * more throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] EDITS = {ViewIds.memo1Edit, ViewIds.memo2Edit, ViewIds.memo3Edit};

    private static EditText memoTab(TabHost tabs, int tab) {
        // The tab is selected first because getCurrentView returns only the selected tab's
        // content, which the lookup then searches.
        tabs.setCurrentTab(tab);
        return tabs.getCurrentView().findViewById(EDITS[tab]);
    }

    @Test
    public void memoTabsKeepTheirOwnText() {
        ActivityController<MemoActivity> memo = Robolectric.buildActivity(MemoActivity.class).setup();
        TabHost tabs = memo.get().findViewById(ViewIds.memoTabHost);
        assertEquals(3, tabs.getTabWidget().getTabCount());
        for (int i = 0; i < 3; i++) {
            memoTab(tabs, i).setText("memo " + i);
        }
        // The first instance is stopped before a second is opened, so the checks below read new
        // views, not the ones written above.
        memo.pause().stop();
        tabs = open(MemoActivity.class).findViewById(ViewIds.memoTabHost);
        for (int i = 0; i < 3; i++) {
            assertEquals("memo " + i, memoTab(tabs, i).getText().toString());
        }
    }

    @Test
    public void alarmTabsHostBothAlarmScreensUntilClosed() {
        List<String> calls = new ArrayList<>();
        // A dynamic proxy answers every callback method with one handler; returning null is fine
        // because each of them returns void.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((ActivityLifecycleCallbacks)
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ActivityLifecycleCallbacks.class},
                        (proxy, method, args) -> {
                            if (method.getName().matches("onActivity(Resumed|Stopped|Destroyed)")) {
                                // substring(10) drops the 10 characters of "onActivity", so
                                // "onActivityResumed" on an AlarmActivity is recorded as "Resumed
                                // AlarmActivity".
                                calls.add(method.getName().substring(10) + " " + args[0].getClass().getSimpleName());
                            }
                            return null;
                        }));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmActivity.class);
        ActivityController<AlarmActivity> alarm = Robolectric.buildActivity(AlarmActivity.class, intent).setup();
        TabHost tabs = alarm.get().findViewById(ViewIds.alarmTabHost);
        assertEquals(2, tabs.getTabWidget().getTabCount());
        tabs.setCurrentTab(1);
        // An exact match: switching to tab 1 resumes OvulationAlarmActivity and must not add a
        // Stopped entry for PeriodAlarmActivity.
        assertEquals(Arrays.asList("Resumed AlarmActivity", "Resumed PeriodAlarmActivity",
                "Resumed OvulationAlarmActivity"), calls);
        calls.clear();
        alarm.pause().stop().destroy();
        // containsAll ignores order and extra entries such as the host's own; the list is passed
        // as the message to show what was recorded.
        assertTrue(calls.toString(), calls.containsAll(Arrays.asList("Stopped OvulationAlarmActivity",
                "Destroyed PeriodAlarmActivity", "Destroyed OvulationAlarmActivity")));
    }
}
