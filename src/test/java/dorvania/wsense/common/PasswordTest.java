/*
 * Tests the four-digit code screen in its two modes. In CHANGE mode, started from settings, the
 * code is typed twice and stored only when both entries match. In AUTH mode the screen checks an
 * entry against the stored code, reports the outcome as its result code, and keeps a wrong-entry
 * count in AppPreferences. After more than three wrong entries it looks for a Google account and
 * clears the code only when one exists. Digits go in through the type helper, and the four dots
 * show how many digits have been entered.
 */
package dorvania.wsense.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import dorvania.wsense.common.activity.PasswordActivity;
import dorvania.wsense.common.activity.SettingActivity;
import dorvania.wsense.common.data.AppPreferences;

public class PasswordTest extends AppTestCase {

    /**
     * KEYS is indexed by digit, so KEYS[7] is the button for 7.
     */
    private static final int[] KEYS = { ViewIds.keypadButton0, ViewIds.keypadButton1,
            ViewIds.keypadButton2, ViewIds.keypadButton3, ViewIds.keypadButton4, ViewIds.keypadButton5,
            ViewIds.keypadButton6, ViewIds.keypadButton7, ViewIds.keypadButton8, ViewIds.keypadButton9 };
    private static final int[] DOTS = { ViewIds.passwordDot0, ViewIds.passwordDot1,
            ViewIds.passwordDot2, ViewIds.passwordDot3 };

    /** Taps the keypad: a digit per character, '<' for delete. */
    static void type(Activity password, String keys) {
        // Any character other than a digit or '<' falls outside KEYS. For example, "12<3" taps 1,
        // 2, delete, then 3.
        for (char key : keys.toCharArray()) {
            password.findViewById(key == '<' ? ViewIds.keypadDelete : KEYS[key - '0']).performClick();
        }
    }

    /**
     * Reads the dots as a string, with '1' for a dot whose image alpha is above zero: three typed
     * digits give "1110".
     */
    private static String litDots(Activity password) {
        StringBuilder lit = new StringBuilder();
        for (int id : DOTS) {
            lit.append(((ImageView) password.findViewById(id)).getImageAlpha() > 0 ? '1' : '0');
        }
        return lit.toString();
    }

    private static AppPreferences prefs() {
        return AppPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs posted work first, so the toast is shown before its text is read.
     */
    private static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast().toString();
    }

    /**
     * Opens the code screen in AUTH mode, as the launch path does, to check an entry.
     */
    private static Activity check() {
        return open(PasswordActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PasswordActivity.class).setAction("dorvania.wsense.password.AUTH"));
    }

    @Test
    public void turningPrivacyOnAsksNewCodeTwiceAndStoresIt() throws Exception {
        SettingActivity setting = open(SettingActivity.class);
        setting.findViewById(ViewIds.passwordOnButton).performClick();
        assertEquals("dorvania.wsense.password.CHANGE", shadowOf(setting).peekNextStartedActivity().getAction());
        Activity password = follow(setting);
        TextView message = password.findViewById(ViewIds.passwordMessage);
        assertEquals(password.getString(StringIds.passwordPromptNew), message.getText().toString());
        // After the first four digits, the prompt changes to the confirm text and all dots go dark
        // again. The second, matching entry stores the code, turns privacy on and closes the
        // screen.
        type(password, "1234");
        assertEquals(password.getString(StringIds.passwordPromptConfirm), message.getText().toString());
        assertEquals("0000", litDots(password));
        type(password, "1234");
        assertEquals("1234", prefs().getPrivacyCode());
        assertTrue(prefs().isUsePrivacy());
        assertTrue(password.isFinishing());
        assertEquals(password.getString(StringIds.passwordChanged), toast());
    }

    @Test
    public void leavingTheNewCodeUnsetReturnsToSettingsWithPrivacyOff() throws Exception {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity setting = controller.get();
        setting.findViewById(ViewIds.passwordOnButton).performClick();
        // Closes the code screen without typing anything, then takes settings through a full stop
        // and resume. Settings neither asks for a code again nor turns privacy on.
        follow(setting).finish();
        controller.pause().stop().restart().start().resume();
        assertNull(shadowOf(setting).getNextStartedActivity());
        assertFalse(prefs().isUsePrivacy());
    }

    @Test
    public void changeModeStoresOnlyMatchingEntriesAndDeleteDropsLastDigit() throws Exception {
        prefs().setUsePrivacy(true);
        prefs().setPrivacyCode("1111");
        SettingActivity setting = open(SettingActivity.class);
        // Opening settings while privacy is on starts no code screen.
        assertNull(shadowOf(setting).getNextStartedActivity());
        setting.findViewById(ViewIds.passwordOffButton).performClick();
        assertFalse(prefs().isUsePrivacy());

        setting.findViewById(ViewIds.changePasswordButton).performClick();
        Activity password = follow(setting);
        // "12451246" is two entries, 1245 then 1246. They differ, so the old code 1111 stays and
        // the screen closes with the mismatch toast.
        type(password, "12451246");
        assertEquals("1111", prefs().getPrivacyCode());
        assertTrue(password.isFinishing());
        assertEquals(password.getString(StringIds.passwordMismatch), toast());

        setting.findViewById(ViewIds.changePasswordButton).performClick();
        password = follow(setting);
        type(password, "123");
        assertEquals("1110", litDots(password));
        type(password, "<");
        assertEquals("1100", litDots(password));
        // "45" completes the first entry as 1245 and the rest repeats it, so 1245 is stored.
        type(password, "451245");
        assertEquals("1245", prefs().getPrivacyCode());
    }

    @Test
    public void rightCodePassesAndResetsWrongCount() {
        prefs().setPrivacyCode("1234");
        // Each wrong entry returns RESULT_FIRST_USER + 1 and adds one to the count: 1, 2, 3.
        for (int wrong = 1; wrong <= 3; wrong++) {
            Activity password = check();
            type(password, "0000");
            assertEquals(Activity.RESULT_FIRST_USER + 1, shadowOf(password).getResultCode());
            assertEquals(wrong, prefs().getWrongPasswordCount());
        }
        Activity password = check();
        type(password, "1234");
        // A right entry returns RESULT_FIRST_USER and sets the count back to 0.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(password).getResultCode());
        assertTrue(password.isFinishing());
        assertEquals(0, prefs().getWrongPasswordCount());
    }

    @Test
    public void afterThreeWrongCodesGoogleAccountConfirmationClearsCode() {
        prefs().setUsePrivacy(true);
        prefs().setPrivacyCode("1234");
        // Four wrong entries take the count past three. With no account present, the code is kept
        // and the noGoogleAccount toast is shown.
        for (int i = 0; i < 4; i++) {
            type(check(), "0000");
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(StringIds.noGoogleAccount), toast());
        assertEquals("1234", prefs().getPrivacyCode());

        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        shadowOf(accounts).addAccount(new Account("a@gmail.com", "com.google"));
        shadowOf(accounts).addAuthenticator("com.google");
        idle();
        // With a com.google account and authenticator registered, the next wrong entry clears the
        // code and turns privacy off.
        type(check(), "0000");
        assertEquals(RuntimeEnvironment.getApplication().getString(StringIds.passwordCleared), toast());
        assertFalse(prefs().isUsePrivacy());
        assertNull(prefs().getPrivacyCode());
        // The wrong count starts again for the next code.
        prefs().setUsePrivacy(true);
        prefs().setPrivacyCode("5678");
        type(check(), "0000");
        assertEquals("5678", prefs().getPrivacyCode());
        // A count of 1 after one wrong entry shows that the count was reset when the code was
        // cleared.
        assertEquals(1, prefs().getWrongPasswordCount());
    }
}
