package dorvania.wsense.common.data;

import android.text.format.Time;

import dorvania.wsense.common.StringIds;

/**
 * A Time always fixed at midnight with allDay set; dates compare by their yyyy-MM-dd string.
 */
public final class CalendarDate extends Time {
    public static int daysBetween(CalendarDate first, CalendarDate second) {
        // DateUtil rounds to whole days, so a 23- or 25-hour day across a DST change still counts
        // as 1. Either argument null gives 0.
        return DateUtil.daysBetween(first, second);
    }
	
    // create with now
    public CalendarDate() {
        super();
        this.setToNow();
        // The time of day is dropped after reading the clock.
        this.resetToMidnight();
    }

    // create at certain date
    public CalendarDate(int year, int month, int monthDay) {
        super();
        this.year = year;
        // start from zero
        this.month = month;
        this.monthDay = monthDay;
        this.resetToMidnight();
        // Fills in weekDay and yearDay.
        this.normalize(true);
    }

    // copy constructor
    public CalendarDate(CalendarDate date) {
        super(date);
        // The copy keeps the date, then its time is cleared.
        this.resetToMidnight();
    }

    // create from 3339 string
    public CalendarDate(String time) {
        super();
        super.parse3339(time);
        this.resetToMidnight();
    }

    private void resetToMidnight() {
        this.hour = 0;
        this.minute = 0;
        this.second = 0;
        // The time fields are zeroed together with allDay, so every instance holds a whole day.
        this.allDay = true;
    }

    public final CalendarDate plusDays(int days) {
        // Works on a copy; this date is left unchanged.
        CalendarDate c = new CalendarDate(this);
        c.addToField(MONTH_DAY, days);
        return c;
    }

    public final String toDisplayString() {
        // Needs AppHolder.initContext to have run. Month is shown 1-based.
        return String.format(
        		AppHolder.getAppContext().getString(StringIds.dateDisplayFormat),
                year, month + 1, monthDay
                );
    }

    // add value to field, then normalize
    public final void addToField(int field, int value) {
        // Other field values change nothing but still normalize.
        switch (field) {
        case MONTH_DAY:
            this.monthDay += value;
            break;
        case MONTH:
            this.month += value;
            break;
        case YEAR:
            this.year += value;
            break;
        }
        // Rolls overflow into larger fields, e.g. Jan 31 plus 1 day becomes Feb 1.
        this.normalize(true);
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof CalendarDate)
            return this.toString().equals(o.toString());
        return false;
    }

    @Override
    public final String toString() {
    	// yyyy-MM-dd string
        return this.format3339(true);
    }
}
