/*
 * Handles a dialog button by erasing all stored cycle data through the shared CycleDatabase
 * instance; the button index is ignored.
 */
package dorvania.wsense.common.activity;

import android.content.DialogInterface;

import dorvania.wsense.common.database.CycleDatabase;

final class ResetDataListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;
	
	ResetDataListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CycleDatabase.getInstance(activity).clearAll();
	}
}
