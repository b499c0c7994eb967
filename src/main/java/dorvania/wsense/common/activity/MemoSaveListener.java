package dorvania.wsense.common.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import dorvania.wsense.common.ViewIds;

/**
 * On the dialog button, saves the EditText content for the given grid index; text that is not a
 * valid value is not saved.
 */
final class MemoSaveListener implements DialogInterface.OnClickListener {

  final DayMemoActivity activity;
  private final View view;
  private final int index;

  MemoSaveListener(DayMemoActivity activity, View view, int index) {
    this.activity = activity;
    this.view = view;
    this.index = index;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    EditText memoText = (EditText) view.findViewById(ViewIds.memoEdit);
    String memo = memoText.getText().toString();
    DayMemoActivity.saveMeasurement(activity, index, memo);
  }
}
