/*
 * Exercises the local backup. Export copies the wsense.db database file to the app's external
 * files directory on a separate thread, and import copies it back. A toast ends each copy, so the
 * helper waits for a new toast rather than a fixed time.
 */
package dorvania.wsense.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dorvania.wsense.common.activity.ExportActivity;
import dorvania.wsense.common.activity.ImportActivity;
import dorvania.wsense.common.data.CalendarDate;
import dorvania.wsense.common.database.CycleDatabase;

public class FileTransferTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests check this path's existence and length directly.
     */
    private final File backup = new File(app.getExternalFilesDir(null), "wsense.db");

    /** Clicks the button and waits for the message that ends the copy thread; returns it. */
    private static String click(Activity activity, int buttonId) throws Exception {
        int shown = ShadowToast.shownToastCount();
        activity.findViewById(buttonId).performClick();
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each time so
        // the message the thread posts can be shown.
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == shown; i++) {
            Thread.sleep(10);
            idle();
        }
        // Also checks that no dialog is still showing once the toast has appeared.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void exportCopiesDatabaseOrSaysNoData() throws Exception {
        ExportActivity export = open(ExportActivity.class);
        assertEquals("There is no data to export.", click(export, ViewIds.localExportButton));
        assertFalse(backup.exists());
        CycleDatabase.getInstance(app).addPeriod(new CalendarDate("2026-06-01"));
        assertEquals("Done.", click(export, ViewIds.localExportButton));
        // The backup has the same byte length as the database file.
        assertEquals(app.getDatabasePath("wsense.db").length(), backup.length());
        // A copy that can't be written says so.
        backup.delete();
        // A directory at the backup path makes the write fail.
        backup.mkdir();
        assertEquals("Export failed.", click(export, ViewIds.localExportButton));
    }

    @Test
    public void importRestoresExportedRecordsOrSaysNoFile() throws Exception {
        ImportActivity importer = open(ImportActivity.class);
        assertEquals("No backup file was found.", click(importer, ViewIds.localImportButton));
        CycleDatabase db = CycleDatabase.getInstance(app);
        db.addPeriod(new CalendarDate("2026-06-01"));
        click(open(ExportActivity.class), ViewIds.localExportButton);
        db.clearAll();
        // With every row gone, a restored start can only have come from the file.
        assertEquals(0, db.countAllRows());
        assertEquals("Done.", click(importer, ViewIds.localImportButton));
        assertEquals("2026-06-01", db.getLatestStart());
    }
}
