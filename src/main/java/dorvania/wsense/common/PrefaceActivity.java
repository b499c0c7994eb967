package dorvania.wsense.common;

import android.content.Intent;
import android.os.Bundle;

import dorvania.wsense.common.activity.BaseActivity;
import dorvania.wsense.common.activity.CalendarActivity;
import dorvania.wsense.common.activity.PasswordActivity;
import dorvania.wsense.common.data.AppPreferences;
import dorvania.wsense.common.ui.PageType;

/**
 * Launcher: asks for the privacy code when one is in use, then opens the calendar.
 */
public class PrefaceActivity extends BaseActivity {

	@Override
	protected final void initContent() {
		super.setScreen(PageType.PREFACE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppPreferences settings = AppPreferences.getInstance(this);
		if (settings.isUsePrivacy() && settings.getPrivacyCode() != null) {
			Intent intent = new Intent(this, PasswordActivity.class);
			intent.setAction("dorvania.wsense.password.AUTH");
			startActivityForResult(intent, 0);
		} else {
			openCalendar();
		}
	}

	/**
	 * PasswordActivity answers RESULT_FIRST_USER for the right code; anything else closes the app.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_FIRST_USER) {
			openCalendar();
		} else {
			finish();
		}
	}

	private void openCalendar() {
		startActivity(new Intent(this, CalendarActivity.class));
		finish();
	}
}
