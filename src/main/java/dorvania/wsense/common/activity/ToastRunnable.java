/*
 * Shows the given string resource as a long toast over the activity each time run is called.
 */
package dorvania.wsense.common.activity;

import android.widget.Toast;

final class ToastRunnable implements Runnable {

  final BaseActivity activity;
  private final int messageId;

  ToastRunnable(BaseActivity activity, int messageId) {
    this.activity = activity;
    this.messageId = messageId;
  }

  @Override
  public final void run() {
    Toast.makeText(activity, messageId, Toast.LENGTH_LONG).show();
  }
}
