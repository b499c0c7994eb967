/*
 * Robolectric test of the home-screen widget from WidgetProvider: it shows "-" with no period
 * stored, and its three dates after a period is added and CalendarActivity is opened. Clicking it
 * starts PrefaceActivity.
 */
package dorvania.wsense.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import dorvania.wsense.common.activity.CalendarActivity;
import dorvania.wsense.common.data.CalendarDate;
import dorvania.wsense.common.database.CycleDatabase;
import dorvania.wsense.common.receiver.WidgetProvider;

public class WidgetTest extends AppTestCase {

    static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void widgetShowsDatesUpdatesAndOpensLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The returned id is how getViewFor fetches the widget's current view after each update.
        int id = widgets.createWidget(WidgetProvider.class, LayoutIds.widget);
        assertEquals("-", text(widgets.getViewFor(id), ViewIds.lastPeriodText));
        CycleDatabase.getInstance(app).addPeriod(new CalendarDate("2026-06-01"));
        // Opening CalendarActivity is the step this test relies on to refresh the widget; its view
        // is fetched again afterwards.
        open(CalendarActivity.class);
        View widget = widgets.getViewFor(id);
        // Today is 2026-06-15 here: 06-01 is 14 days back (D+14) and 07-01 is 16 days ahead
        // (D-16). Ovulation 06-17 is 14 days before 07-01, so D-2.
        assertEquals("2026-06-01 (D+14)", text(widget, ViewIds.lastPeriodText));
        assertEquals("2026-06-17 (D-2)", text(widget, ViewIds.ovulationText));
        assertEquals("2026-07-01 (D-16)", text(widget, ViewIds.nextPeriodText));
        widget.performClick();
        assertEquals(PrefaceActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        CycleDatabase.getInstance(app).addPeriod(new CalendarDate("2026-06-15"));
        open(CalendarActivity.class);
        // The newer period replaces 06-01 as the last one, and a date equal to today is shown as
        // "(today)", not "(D+0)".
        assertEquals("2026-06-15 (today)", text(widgets.getViewFor(id), ViewIds.lastPeriodText));
    }
}
