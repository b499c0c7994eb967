/*
 * An activity whose onCreate only calls the platform method, so it shows no content.
 */
package dorvania.wsense.common.activity;

import android.app.Activity;
import android.os.Bundle;

public class PeriodAlarmActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
