/*
 * Runs export and import through the same screens a person uses, against a calendar service
 * started on the port from the wsense.calendar.base property before each test and stopped after
 * it. A test records a fixed set of periods, love types, memos, weight and temperature, then
 * exports them. It then either reads the events back with CalendarClient, or clears the data and
 * imports it. The executor override makes each task finish inside the click, so the toast read
 * after idle already reports the result.
 */
package dorvania.wsense.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.widget.EditText;

import java.io.StringReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

import dorvania.wsense.common.activity.ExportActivity;
import dorvania.wsense.common.activity.ImportActivity;
import dorvania.wsense.common.data.AppPreferences;
import dorvania.wsense.common.data.CalendarDate;
import dorvania.wsense.common.database.CycleDatabase;
import dorvania.wsense.common.gcal.AtomEntry;
import dorvania.wsense.common.gcal.CalendarClient;
import dorvania.wsense.common.gcal.EntryParser;
import dorvania.wsense.common.receiver.WidgetProvider;
import gdata.CalendarServiceStub;

/** Export to and import from the calendar service, against the stand-in under stubs/. */
public class CloudTest extends AppTestCase {

    private CalendarServiceStub service;
    private CycleDatabase db;
    private AppPreferences prefs;

    @Before
    public void startService() throws Exception {
        // Only the port of the configured base address is used to start the service.
        int port = URI.create(System.getProperty("wsense.calendar.base")).getPort();
        service = new CalendarServiceStub("user@gmail.com", "secret", port);
        service.start();
        // Runs each AsyncTask's background work on the calling thread, so export and import
        // complete inside performClick.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        db = CycleDatabase.getInstance(RuntimeEnvironment.getApplication());
        prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopService() {
        service.stop();
    }

    private void record() {
        db.addPeriod(new CalendarDate("2026-04-01"));
        db.endPeriod(new CalendarDate("2026-04-06"));
        db.addPeriod(new CalendarDate("2026-04-29"));
        db.saveLoveType(new CalendarDate("2026-04-10"), 0);
        db.saveLoveType(new CalendarDate("2026-04-12"), 1);
        // The memo mixes Korean text, an ampersand and angle brackets, so it must pass through the
        // XML feed unchanged in both directions.
        db.saveMemo(new CalendarDate("2026-04-03"), "두통 cramps & <tea>");
        // Weight and temperature are kept as hundredths in strings, so 5520 stands for 55.20.
        db.saveWeight(new CalendarDate("2026-04-03"), "5520");
        db.saveBodyTemp(new CalendarDate("2026-04-04"), "3650");
        for (int i = 0; i < 3; i++) {
            prefs.setMemo(i, "memo " + i);
        }
    }

    /**
     * Only the name part of the account is typed into the screen. The direct client below logs in
     * with the full address.
     */
    private static String press(Activity activity, String password, int button) {
        ((EditText) activity.findViewById(ViewIds.emailEdit)).setText("user");
        ((EditText) activity.findViewById(ViewIds.passwordEdit)).setText(password);
        activity.findViewById(button).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void exportPostsEveryRecord() {
        record();
        ExportActivity export = open(ExportActivity.class);
        assertEquals(text(StringIds.operationSucceeded), press(export, "secret", ViewIds.cloudButton));
        // A successful export closes the screen.
        assertTrue(export.isFinishing());

        CalendarClient client = new CalendarClient("test");
        assertTrue(client.login("user@gmail.com", "secret"));
        // The export goes into a calendar whose title is the calendarName string, and the direct
        // client selects it by that title.
        assertTrue(client.selectCalendar(text(StringIds.calendarName)));
        ArrayList<?> events = client.getEvents();
        // 2 starts, 1 end, 2 love records, 3 memos, 1 day memo, 1 weight, 1 temperature
        assertEquals(11, events.size());
        // The event text joins date, title and content, so this finds the day memo's event with
        // its text intact.
        assertTrue(events.toString().contains("2026-04-03, " + text(StringIds.memoTitle) + ", 두통 cramps & <tea>"));
    }

    @Test
    public void calendarsAreFoundByTheirTitleAsTyped() throws Exception {
        CalendarClient client = new CalendarClient("test");
        assertTrue(client.login("user@gmail.com", "secret"));
        // The new calendar is found by the exact title it was created with.
        assertTrue(CalendarClient.createCalendar(new AtomEntry("My cycle")));
        assertTrue(client.selectCalendar("My cycle"));
        // A link without rel, which Atom allows, is skipped.
        ArrayList<AtomEntry> entries = new ArrayList<>();
        XMLReader reader = XMLReaderFactory.createXMLReader();
        reader.setContentHandler(new EntryParser(entries));
        reader.parse(new InputSource(new StringReader("<feed><entry><title>A</title><link href='x'/>"
                + "<link rel='edit' href='y'/></entry></feed>")));
        // The edit href comes from the second link.
        assertEquals("y", entries.get(0).getEditHref());
    }

    @Test
    public void importRebuildsRecords() {
        record();
        press(open(ExportActivity.class), "secret", ViewIds.cloudButton);
        // Clearing the database and the three memos first means every value checked afterwards can
        // only have come from the import.
        db.clearAll();
        for (int i = 0; i < 3; i++) {
            prefs.setMemo(i, "");
        }

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // Placing a widget before the import lets the test check that a finished import updates
        // it.
        int widget = widgets.createWidget(WidgetProvider.class, LayoutIds.widget);
        ImportActivity importer = open(ImportActivity.class);
        assertEquals(text(StringIds.importCompleted), press(importer, "secret", ViewIds.cloudButton));
        // D+47 counts from 2026-04-29 to today, 2026-06-15: one day left in April, 31 in May and
        // 15 in June.
        assertEquals("2026-04-29 (D+47)", WidgetTest.text(widgets.getViewFor(widget), ViewIds.lastPeriodText));
        assertTrue(importer.isFinishing());
        TreeMap<?, ?> periods = db.getPeriodsBetween(new CalendarDate("2026-01-01"), new CalendarDate("2026-12-31"));
        // The map pairs each start with its end. The last start has no end, so it maps to null.
        assertEquals("{2026-04-01=2026-04-06, 2026-04-29=null}", periods.toString());
        // 28 is the gap between the two imported starts, 04-01 and 04-29.
        assertEquals(28, prefs.getAveragePeriod());
        Hashtable<?, ?> love = db.getLoveTypes(new CalendarDate("2026-04-01"), new CalendarDate("2026-04-30"));
        assertEquals(0, love.get("2026-04-10"));
        assertEquals(1, love.get("2026-04-12"));
        assertEquals("두통 cramps & <tea>", db.getMemo(new CalendarDate("2026-04-03")));
        assertEquals("5520", db.getWeight(new CalendarDate("2026-04-03")));
        assertEquals("3650", db.getBodyTemp(new CalendarDate("2026-04-04")));
        for (int i = 0; i < 3; i++) {
            assertEquals("memo " + i, prefs.getMemo(i));
        }
    }

    @Test
    public void failuresLeaveDataAlone() {
        record();
        ExportActivity export = open(ExportActivity.class);
        assertEquals(text(StringIds.exportFailed), press(export, "wrong", ViewIds.cloudButton));
        // A failed export leaves the screen open.
        assertFalse(export.isFinishing());

        ImportActivity importer = open(ImportActivity.class);
        assertEquals(text(StringIds.loginFailed), press(importer, "wrong", ViewIds.cloudButton));
        // No export calendar yet.
        assertEquals(text(StringIds.calendarDownloadFailed), press(importer, "secret", ViewIds.cloudButton));
        // An export calendar without events.
        CalendarClient client = new CalendarClient("test");
        assertTrue(client.login("user@gmail.com", "secret"));
        assertTrue(CalendarClient.createCalendar(new AtomEntry(text(StringIds.calendarName))));
        assertEquals(text(StringIds.noEventsFound), press(importer, "secret", ViewIds.cloudButton));
        assertFalse(importer.isFinishing());
        // The row count and memos are still what record() left, so none of the failed imports
        // cleared or added data.
        assertEquals(7, db.countAllRows());
        assertEquals("memo 2", prefs.getMemo(2));
        assertNull(db.getMemo(new CalendarDate("2026-04-05")));
    }
}
