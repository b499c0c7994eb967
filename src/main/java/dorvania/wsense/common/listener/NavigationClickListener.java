/*
 * Turns taps on the four navigation menu views into activity launches. onClick matches the tapped
 * view's id against ViewIds and passes the matching activity class to launchActivity, which starts
 * it from the stored context. A null view, or any other id, does nothing.
 */
package dorvania.wsense.common.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import dorvania.wsense.common.ViewIds;
import dorvania.wsense.common.activity.CalendarActivity;
import dorvania.wsense.common.activity.InfoActivity;
import dorvania.wsense.common.activity.MemoActivity;
import dorvania.wsense.common.activity.SettingActivity;

public final class NavigationClickListener implements View.OnClickListener {
    private Context context;

    public NavigationClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        if (view == null)
            return;

        int id = view.getId();
        if (id == ViewIds.menuFirst) {
            launchActivity(CalendarActivity.class);
        } else if (id == ViewIds.menuSecond) {
            launchActivity(InfoActivity.class);
        } else if (id == ViewIds.menuThird) {
            launchActivity(MemoActivity.class);
        } else if (id == ViewIds.menuFourth) {
            launchActivity(SettingActivity.class);
        }
    }

    private void launchActivity(Class activityClass) {
        Intent intent = new Intent(context, activityClass);
        // SINGLE_TOP together with REORDER_TO_FRONT brings an already running instance of the
        // screen to the front instead of stacking a new copy on the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }
}
