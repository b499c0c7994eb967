/*
 * Wraps a private SharedPreferences file as a singleton. Every setter writes through one shared
 * Editor and commits right away. Every getter reads a fixed key and falls back to a hard-coded
 * default.
 */
package dorvania.wsense.common.data;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPreferences {
	/**
	 * setMemo and getMemo index this array, so the valid memo slots are 0 to 2; any other index
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static final String[] memoKeys = { "Memo1", "Memo2", "Memo3" };
	private static AppPreferences instance;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	

	private AppPreferences(Context context) {
		prefs = context.getSharedPreferences("WomensSensePreferences", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	/**
	 * Only the first context is used to build the instance; the context passed to later calls is
	 * ignored.
	 */
	public static AppPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new AppPreferences(context);
		}
		return instance;
	}
	
	public final void setManualPeriod(int value) {
		editor.putInt("ManualPeriod", value);
        editor.commit();
	}

	public final void setMemo(int type, String value) {
		editor.putString(memoKeys[type], value);
        editor.commit();
	}

	public final void setBirthday(CalendarDate date) {
		// format3339(true) writes the date only, in the same yyyy-MM-dd form as the "1980-01-01"
		// default of getBirthday.
		editor.putString("Birthday", date.format3339(true));
		editor.commit();
	}

	public final void setPrivacyCode(String code) {
		editor.putString("PrivacyCode", code);
		editor.commit();
	}

	public final void setUsePrivacy(boolean value) {
		editor.putBoolean("UsePrivacy", value);
		editor.commit();
	}

	public final boolean isUsePrivacy() {
		return prefs.getBoolean("UsePrivacy", false);
	}

	public final String getPrivacyCode() {
		return prefs.getString("PrivacyCode", null);
	}

	public final void setAveragePeriod(int value) {
		editor.putInt("AveragePeriod", value);
        editor.commit();
	}

	public final void setGoogleAccount(String name) {
		editor.putString("GoogleAccount", name);
        editor.commit();
	}

	public final void setUseManualPeriod(boolean value) {
		editor.putBoolean("UseManualPeriod", value);
        editor.commit();
	}

	public final String getMemo(int type) {
		return prefs.getString(memoKeys[type], null);
	}

	public final boolean isUseManualPeriod() {
		return prefs.getBoolean("UseManualPeriod", false);
	}

	/**
     * Returns the manually set period if enabled, otherwise the stored average period.
     */

    public final int getCyclePeriod() {
        // Example: with UseManualPeriod true and ManualPeriod 28, the result is 28; otherwise it
        // is AveragePeriod, which is 30 if never set.
        return this.isUseManualPeriod() ? getManualPeriod() : getAveragePeriod();
    }

    public final int getManualPeriod() {
        return prefs.getInt("ManualPeriod", 30);
    }

    public final int getAveragePeriod() {
        return prefs.getInt("AveragePeriod", 30);
    }

	public final int getFertileBeforeOvulation() {
		return prefs.getInt("FertileBeforeOvulation", 5);
	}

	public final int getFertileAfterOvulation() {
		return prefs.getInt("FertileAfterOvulation", 2);
	}

	public final String getBirthday() {
		return prefs.getString("Birthday", "1980-01-01");
	}

	public final int getWrongPasswordCount() {
		return prefs.getInt("WrongPasswordCount", 0);
	}
	
	public final void incrementWrongPasswordCount() {
		// The count is read, incremented and written back, so a stored 2 becomes 3; the first call
		// on an unset key stores 1.
		int current = getWrongPasswordCount();
		editor.putInt("WrongPasswordCount", current + 1);
		editor.commit();
	}
	
	public final void resetWrongPasswordCount() {
		editor.putInt("WrongPasswordCount", 0);
		editor.commit();
	}

	public final String getGoogleAccount() {
		return prefs.getString("GoogleAccount", null);
	}
}
