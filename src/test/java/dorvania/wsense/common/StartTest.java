/*
 * Tests the launch path from PrefaceActivity. With privacy off, it goes straight to the calendar.
 * With privacy on, it starts the code screen in AUTH mode and opens the calendar only when the
 * result it gets back means a right code. The answer helper drives that round trip by hand,
 * passing the code screen's result code back to the preface.
 */
package dorvania.wsense.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import dorvania.wsense.common.activity.CalendarActivity;
import dorvania.wsense.common.activity.PasswordActivity;
import dorvania.wsense.common.data.AppPreferences;

public class StartTest extends AppTestCase {

    @Test
    public void privacyOffOpensCalendar() throws Exception {
        PrefaceActivity preface = open(PrefaceActivity.class);
        assertEquals(CalendarActivity.class, follow(preface).getClass());
    }

    @Test
    public void privacyOnOpensCalendarOnlyForTheRightCode() throws Exception {
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.setUsePrivacy(true);
        prefs.setPrivacyCode("1234");
        assertEquals(CalendarActivity.class, follow(answer("1234")).getClass());
        PrefaceActivity wrong = answer("9999");
        // A wrong code starts nothing and closes the preface.
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertTrue(wrong.isFinishing());
    }

    /** Starts the app, types the code on the code screen and hands its result back. */
    private static PrefaceActivity answer(String code) throws Exception {
        PrefaceActivity preface = open(PrefaceActivity.class);
        // peek leaves the intent queued, so follow below can still open it.
        Intent asked = shadowOf(preface).peekNextStartedActivity();
        Activity password = follow(preface);
        assertEquals(PasswordActivity.class, password.getClass());
        assertEquals("dorvania.wsense.password.AUTH", asked.getAction());
        PasswordTest.type(password, code);
        // The preface stays open while it waits for the result.
        assertFalse(preface.isFinishing());
        shadowOf(preface).receiveResult(asked, shadowOf(password).getResultCode(), null);
        return preface;
    }
}
