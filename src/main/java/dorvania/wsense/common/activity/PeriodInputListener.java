/*
 * Handles the OK button of the cycle-length dialog: it reads the number typed into the dialog
 * view, saves it as the manual period setting and shows it on the settings screen.
 */
package dorvania.wsense.common.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import dorvania.wsense.common.StringIds;
import dorvania.wsense.common.ViewIds;

final class PeriodInputListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;
	private final View view;
	private final Context context;
	
	PeriodInputListener(SettingActivity activity, View view, Context context) {
		this.activity = activity;
		this.view = view;
		this.context = context;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
	        EditText input_view = (EditText) view.findViewById(ViewIds.cycleLengthEdit);
	        int length = Integer.parseInt(input_view.getText().toString());
	        
	        // save setting
	        activity.settings.setManualPeriod(length);
	        activity.cycleLengthView.setText(Integer.toString(length));
	        
	    } catch (Exception e) {
	        // Any exception ends up here, for example a NumberFormatException from empty or
	        // non-numeric text; then nothing is saved or shown. Values such as 0 or -5 still parse
	        // and are saved.
	        Toast.makeText(context, StringIds.enterNumberMessage, Toast.LENGTH_SHORT).show();
	    }
	}		
}
