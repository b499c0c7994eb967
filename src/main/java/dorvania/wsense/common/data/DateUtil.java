/*
 * Gives the number of whole days between two Time values, rounded to the nearest day.
 */
package dorvania.wsense.common.data;

import android.text.format.Time;

public final class DateUtil {
	public static int daysBetween(Time first, Time second) {
		int days;

		if (first != null && second != null) {
			long first_millis = first.toMillis(true);
			long delta = second.toMillis(true) - first_millis;
			double daysDifference = (double) delta / 86400000;
			boolean negative = delta < 0;
			// The result is rounded half away from zero: 1.96 days gives 2, and -0.96 gives -1.
			daysDifference += negative ? -0.5 : 0.5;
			days = (int) daysDifference;
			
		} else
			days = 0;

		return days;
	}
}
