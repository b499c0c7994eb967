/*
 * Turns horizontal scroll gestures into one-day steps on the biorhythm activity.
 */
package dorvania.wsense.common.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ScrollListener extends GestureDetector.SimpleOnGestureListener {

  final BiorhythmActivity activity;

  ScrollListener(BiorhythmActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onScroll(MotionEvent event0, MotionEvent event1, float distanceX,
      float distanceY) {
    // distanceX is the old x minus the new x, so a finger moving left gives a positive value and
    // steps back a day. Movements within 3 pixels change nothing.
    if (distanceX > 3) {
      activity.adjustDay(-1);
    } else if (distanceX < -3) {
      activity.adjustDay(1);
    }
    return super.onScroll(event0, event1, distanceX, distanceY);
  }
}
