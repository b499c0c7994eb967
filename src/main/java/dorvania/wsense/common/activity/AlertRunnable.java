/*
 * Builds and shows an alert on the given activity with the platform's standard alert title and one
 * fixed message.
 */
package dorvania.wsense.common.activity;

import android.app.AlertDialog;

import dorvania.wsense.common.StringIds;

final class AlertRunnable implements Runnable {

  final BaseActivity activity;

  AlertRunnable(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(android.R.string.dialog_alert_title);
    builder.setMessage(StringIds.alertMessage);
    // A null listener means the button only closes the dialog.
    builder.setPositiveButton(StringIds.confirm, null);
    builder.create().show();
  }
}
