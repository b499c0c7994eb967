/*
 * Handles the negative answer of the love-type prompt from EventDialog: it stores type 1 for the
 * dialog's bound day, then refreshes the calendar adapter so the change appears.
 */
package dorvania.wsense.common.dialog;

import android.content.DialogInterface;

final class NoListener implements DialogInterface.OnClickListener {
	    final EventDialog dialog;

            NoListener(EventDialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                EventDialog eventDialog = this.dialog;
                eventDialog.database.saveLoveType(eventDialog.event.getDay(), 1);
                eventDialog.adapter.refresh();
            }

}
