/*
 * Checks CycleDatabase rules and how the calendar marks days, using the date, database and flag
 * helpers shared from CalendarTest. It covers the average cycle computed from period starts, the
 * window in which an open period may be ended, flags on days at the edges of the shown grid, and
 * day counts across a daylight saving change.
 */
package dorvania.wsense.common;

import static dorvania.wsense.common.CalendarTest.d;
import static dorvania.wsense.common.CalendarTest.db;
import static dorvania.wsense.common.CalendarTest.flags;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.junit.Test;

import dorvania.wsense.common.activity.CalendarActivity;
import dorvania.wsense.common.data.CalendarDate;
import dorvania.wsense.common.data.DayRecord;
import dorvania.wsense.common.database.CycleDatabase;

public class RulesTest extends AppTestCase {

    @Test
    public void cycleLengthsFollowStartsAndFallBackTo30() {
        CycleDatabase db = db();
        db.addPeriod(d("2026-01-01"));
        db.addPeriod(d("2026-03-01"));
        // 2026-01-01 to 2026-03-01 is 59 days.
        assertEquals(59, db.getAveragePeriod());
        db.addPeriod(d("2026-01-29"));
        // Gaps of 28 and 31 days average 29.5, which is reported as 29.
        assertEquals(29, db.getAveragePeriod());
        db.deletePeriod(d("2026-01-29"));
        assertEquals(59, db.getAveragePeriod());
        db.deletePeriod(d("2026-01-01"));
        // A single start leaves no gap, so the fallback of 30 is used.
        assertEquals(30, db.getAveragePeriod());
    }

    @Test
    public void periodEndsOnlyUpTo14DaysAfterAnOpenStart() {
        CycleDatabase db = db();
        // With no open start there is nothing to end.
        assertFalse(db.endPeriod(d("2026-05-10")));
        db.addPeriod(d("2026-05-01"));
        // 05-16 is 15 days after 05-01 and is refused; 05-15, 14 days after, is accepted.
        assertFalse(db.endPeriod(d("2026-05-16")));
        assertTrue(db.endPeriod(d("2026-05-15")));
        // The period is closed now, so a second end date is refused.
        assertFalse(db.endPeriod(d("2026-05-10")));
        assertEquals("2026-05-15", db.getPeriodsBetween(d("2026-05-01"), d("2026-05-31")).get("2026-05-01"));
        // Clearing the end reopens the period, so a new, earlier end is accepted.
        db.clearEndDate(d("2026-05-15"));
        assertTrue(db.endPeriod(d("2026-05-02")));
    }

    @Test
    public void marksAreClippedAtTheGridEdges() {
        CycleDatabase db = db();
        db.addPeriod(d("2026-05-25"));
        db.endPeriod(d("2026-06-02"));
        db.addPeriod(d("2026-06-12"));
        db.addPeriod(d("2026-07-10"));
        db.endPeriod(d("2026-07-14"));
        db.addPeriod(d("2026-07-25"));
        db.saveLoveType(d("2026-05-31"), 1);
        db.saveMemo(d("2026-07-11"), "edge");
        CalendarActivity c = open(CalendarActivity.class);
        for (int i = 0; i < 7; i++) {
            assertEquals(0, ((DayRecord) CalendarTest.grid(c).getAdapter().getItem(i)).getFlags());
        }
        // Only days that fall on the grid are checked, while the periods starting 05-25 and 07-25
        // run past its edges.
        assertEquals(256 | 4096 | 32, flags(c, "2026-05-31"));
        assertEquals(512, flags(c, "2026-06-02"));
        assertEquals(128, flags(c, "2026-06-12"));
        assertEquals(128 | 256 | 4096, flags(c, "2026-07-10"));
        assertEquals(256 | 2048 | 4096 | 8, flags(c, "2026-07-11"));
    }

    @Test
    public void daysCountWholeAcrossDaylightSaving() {
        // Swaps the default zone for one with a daylight saving change on 2026-03-08, and restores
        // it in finally so later tests keep their zone.
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // The 23-hour day from 03-08 to 03-09 still counts as one day.
            assertEquals(1, CalendarDate.daysBetween(d("2026-03-08"), d("2026-03-09")));
            assertEquals(10, CalendarDate.daysBetween(d("2026-03-01"), d("2026-03-11")));
            // A date made from its fields knows its weekday: 2026-03-09 is a Monday.
            assertEquals(1, new DayRecord(new CalendarDate(2026, 2, 9)).getWeekDay());
            db().addPeriod(d("2026-03-05"));
            db().endPeriod(d("2026-03-10"));
            CalendarActivity c = open(CalendarActivity.class);
            // Three steps back reach March, given that the calendar opens on June 2026.
            for (int i = 0; i < 3; i++) {
                c.findViewById(ViewIds.prevMonthButton).performClick();
            }
            for (int day = 1; day <= 31; day++) {
                // The period runs from 03-05 to 03-10. Days 5 to 9 expect bit 256 and the end day
                // expects bit 512; masking with 256 | 512 ignores all other flags.
                int expected = day >= 5 && day <= 9 ? 256 : day == 10 ? 512 : 0;
                assertEquals("March " + day, expected, flags(c, String.format("2026-03-%02d", day)) & (256 | 512));
            }
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
