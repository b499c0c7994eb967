/*
 * Fills a home screen widget with the last period, ovulation and next period dates read from
 * CycleDatabase, each followed by its day offset from today. buildViews builds the RemoteViews,
 * and onUpdate pushes them to each listed widget id. onReceive first lets the base class handle
 * the broadcast, then calls updateWidgets. updateWidgets also attaches a tap action that opens the
 * package's PrefaceActivity and updates every instance of this provider at once.
 */
package dorvania.wsense.common.receiver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import dorvania.wsense.common.LayoutIds;
import dorvania.wsense.common.ViewIds;
import dorvania.wsense.common.data.CalendarDate;
import dorvania.wsense.common.database.CycleDatabase;

public class WidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, buildViews(context));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // Runs for every broadcast this receiver gets, including the update broadcast that
        // super.onReceive already routes to onUpdate, so an update broadcast reaches both paths.
        updateWidgets(context);
    }

    public static void updateWidgets(Context context) {
        RemoteViews views = buildViews(context);
        try {
            // The activity class is looked up by name at run time from the package name. If the
            // lookup or any later step throws, the exception is swallowed and the widget is still
            // updated, just without a tap action.
            String activityName = context.getPackageName() + ".PrefaceActivity";
            Class activityClass = Class.forName(activityName);
            Intent intent = new Intent(context, activityClass);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            views.setOnClickPendingIntent(ViewIds.widgetLayout, pendingIntent);
        } catch (Exception ex) {
        }

        ComponentName widget = new ComponentName(context, WidgetProvider.class);
        AppWidgetManager awm = AppWidgetManager.getInstance(context);
        awm.updateAppWidget(widget, views);
    }

    private static RemoteViews buildViews(Context context) {
        int layoutId = LayoutIds.widget;
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);

        CycleDatabase cycleDb = CycleDatabase.getInstance(context);
        CalendarDate lastPeriodDate = cycleDb.getLastPeriodDate();
        CalendarDate ovulationDate = cycleDb.getOvulationDate();
        CalendarDate nextPeriodDate = cycleDb.getNextPeriodDate();

        String lastPeriodText = formatDate(lastPeriodDate);
        String ovulationText = formatDate(ovulationDate);
        String nextPeriodText = formatDate(nextPeriodDate);

        views.setTextViewText(ViewIds.lastPeriodText, lastPeriodText);
        views.setTextViewText(ViewIds.ovulationText, ovulationText);
        views.setTextViewText(ViewIds.nextPeriodText, nextPeriodText);
        return views;
    }

    /**
     * A null date shows "-". Otherwise the suffix comes from daysBetween(date, today): 0 gives
     * "(today)", a negative value keeps its own minus sign as in "(D-3)", and a positive value
     * gets an explicit plus as in "(D+5)".
     */
    private static String formatDate(CalendarDate date) {
        String format;
        if (date == null) {
            format = "-";
        } else {
            int days = CalendarDate.daysBetween(date, new CalendarDate());
            if (days == 0) {
                format = date.format3339(true) + " (today)";
            } else if (days < 0) {
                format = date.format3339(true) + " (D" + days + ")";
            } else {
                format = date.format3339(true) + " (D+" + days + ")";
            }
        }

        return format;
    }
}
