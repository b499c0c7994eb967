/*
 * Shows the action buttons for one calendar day and applies the chosen action through
 * CycleDatabase. bindEvent must run before any click, because onClick reads the stored day to
 * choose between paired actions such as adding or deleting a period. The love-type prompt's
 * YesListener and NoListener read this dialog's database, event and adapter fields directly. Every
 * click that reaches onClick closes the dialog.
 */
package dorvania.wsense.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import dorvania.wsense.common.ViewIds;
import dorvania.wsense.common.LayoutIds;
import dorvania.wsense.common.StringIds;
import dorvania.wsense.common.MiscRes;
import dorvania.wsense.common.activity.DayMemoActivity;
import dorvania.wsense.common.adapter.CalendarAdapter;
import dorvania.wsense.common.data.DayRecord;
import dorvania.wsense.common.database.CycleDatabase;

public final class EventDialog extends Dialog implements View.OnClickListener {

    /**
     * Package-private so YesListener and NoListener can reach the database, the bound day and the
     * adapter they refresh after saving a love type.
     */
    CalendarAdapter adapter;
    CycleDatabase database;
    DayRecord event;
    private Button completeButton;
    private Button skipButton;
    private Button deleteButton;
    private Button memoButton;

    public EventDialog(Context context, CalendarAdapter adapter) {
        super(context, MiscRes.resourceId);
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(LayoutIds.eventDialog);
        this.adapter = adapter;
        this.database = CycleDatabase.getInstance(context);
        this.completeButton = (Button) findViewById(ViewIds.completeButton);
        this.skipButton = (Button) findViewById(ViewIds.skipButton);
        this.deleteButton = (Button) findViewById(ViewIds.deleteButton);
        this.memoButton = (Button) findViewById(ViewIds.memoButton);
        // The close button needs only its click, so no field keeps it.
        findViewById(ViewIds.closeButton).setOnClickListener(this);
        this.completeButton.setOnClickListener(this);
        this.skipButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.memoButton.setOnClickListener(this);
    }

    public final void bindEvent(DayRecord day) {
        if (day != null) {
            ((TextView) findViewById(ViewIds.dateText)).setText(day.getDisplayDate());
        }
        // The day is kept for onClick and for the two listener classes, which all act on
        // event.getDay().
        this.event = day;
        // On a period start the complete button deletes the period instead of adding one, so
        // skip is disabled.
        if (this.event.isPeriodStart()) {
            this.skipButton.setEnabled(false);
            this.completeButton.setText(StringIds.deletePeriod);
        }

        // On a period end the skip button clears the end date instead of ending the period, so
        // complete is disabled.
        if (this.event.isPeriodEnd()) {
            this.completeButton.setEnabled(false);
            this.skipButton.setText(StringIds.clearEndDate);
        }

        // With a love record the delete button removes it; otherwise it keeps its layout label and
        // opens the type prompt.
        if (this.event.hasLove()) {
            this.deleteButton.setText(StringIds.deleteLove);
        }
    }

    @Override
    public final void onClick(View view) {
        // Each id here is one registered in the constructor, so each button of the dialog lands in
        // one branch.
        int id = view.getId();
        if (id == ViewIds.completeButton) {
            if (event.isPeriodStart()) {
                database.deletePeriod(event.getDay());
            } else {
                database.addPeriod(event.getDay());
            }
        } else if (id == ViewIds.skipButton) {
            if (event.isPeriodEnd()) {
                database.clearEndDate(event.getDay());
            } else {
                database.endPeriod(event.getDay());
            }
        } else if (id == ViewIds.deleteButton) {
            // Without a love record, a separate prompt asks for the type. YesListener saves 0 and
            // NoListener saves 1, and only these answers refresh the adapter.
            if (event.hasLove()) {
                database.deleteLove(event.getDay());
            } else {
                Context context = getContext();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(StringIds.loveTypeTitle);
                builder.setPositiveButton(StringIds.loveTypePositive,
                        new YesListener(this));
                builder.setNegativeButton(StringIds.loveTypeNegative,
                        new NoListener(this));
                builder.create().show();
            }
        } else if (id == ViewIds.memoButton) {
            Context context = getContext();
            // The memo screen is started from the dialog's context, and this dialog closes right
            // after through the dismiss below.
            Intent intent = new Intent(context, DayMemoActivity.class);
            intent.putExtra("WTIME", event.getDay().format3339(true));
            context.startActivity(intent);
        } else if (id == ViewIds.closeButton) {
            // cancel already closes the dialog, so the dismiss that follows finds it closed.
            cancel();
        }
        // Reached after every branch, including the one that opens the love-type prompt; that
        // prompt is a separate dialog and stays up.
        dismiss();
    }

}
