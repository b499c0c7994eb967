/*
 * Formats one period for the history list. range is "start" or "start ~ end", and description
 * gives, in parentheses, the cycle length from the previous start and the period length from start
 * to end.
 */
package dorvania.wsense.common.adapter;

import android.content.Context;

import dorvania.wsense.common.StringIds;
import dorvania.wsense.common.data.AppHolder;
import dorvania.wsense.common.data.CalendarDate;

public final class RangeEntry {
	private String range;
	private String description;
	
	public RangeEntry(String prevStart, String start, String end) {
		CalendarDate startdate = new CalendarDate(start);
		int periodLen = 0, cycleLen = 0;
		
		range = start;
		if (prevStart != null) {
			cycleLen = CalendarDate.daysBetween(new CalendarDate(prevStart), startdate);
		}
		if (end != null) {
			CalendarDate enddate = new CalendarDate(end);
			range += " ~ " + end;
			periodLen = CalendarDate.daysBetween(startdate, enddate);
		}

		String middle = "";
		
		Context context = AppHolder.getAppContext();
		if (context != null) {
			// A length of zero counts as absent. With cycle 28 and period 5, both formats are
			// joined by ", "; with only one, there is no comma; with neither, the noLengthInfo
			// text is used. Without an app context, description stays null.
			if (periodLen == 0 && cycleLen == 0) {
				middle = context.getString(StringIds.noLengthInfo);
			}
			
			if (cycleLen != 0) {
				middle += String.format(context.getString(StringIds.cycleLengthFormat),  cycleLen);
			}
			if (periodLen != 0) {
				if (cycleLen != 0)
					middle += ", ";
				middle += String.format(context.getString(StringIds.periodLengthFormat),  periodLen);
			}

			description = String.format("(%s)", middle);
		}
	}
	
	public String getRange(){
		return range;
	}
	
	public String getDescription(){
		return description;
	}
}
