/*
 * Builds an alert dialog with an icon, a title and one OK button, whose body is a string resource
 * in a padded LinearLayout inside a ScrollView, so long messages scroll.
 */
package dorvania.wsense.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public final class TextDialogFactory{
	public static AlertDialog create(Context context, int iconId, int titleId, int messageId){
		TextView messageView = new TextView(context);
		messageView.setText(messageId);
		messageView.setVerticalScrollBarEnabled(true);
		messageView.setGravity(Gravity.FILL_HORIZONTAL);
		// Padding values are raw pixels.
		messageView.setPadding(5, 5, 5, 5);
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(10, 10, 10, 10);
		layout.addView(messageView);
		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(layout);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(iconId);
		builder.setView(scrollView);		
		builder.setTitle(titleId);
		// A null listener lets OK simply close the dialog.
		builder.setPositiveButton(android.R.string.ok, null);
		return builder.create();
	}
}
