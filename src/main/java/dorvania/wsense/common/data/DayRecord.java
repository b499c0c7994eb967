/*
 * Pairs a date with a bitmask of flags. addFlags sets bits and never clears them. Each predicate
 * tests its own bit through FlagUtil, for example 128 for a period start, 256 for a period day and
 * 4096 for a fertile day.
 */
package dorvania.wsense.common.data;

public final class DayRecord {
	private int flags = 0;
	private CalendarDate day;

	public DayRecord() {
		this(new CalendarDate());
	}

	public DayRecord(CalendarDate time) {
		this.day = time;
	}

	public final int getFlags() {
		return flags;
	}

	public final void addFlags(int flag) {
		// Because the bits are ORed in, adding 128 twice leaves 128, and adding 128 and then 256
		// gives 384.
		this.flags |= flag;
	}

	public final CalendarDate getDay() {
		return this.day;
	}

	public final int getWeekDay() {
		return day.weekDay;
	}

	public final int getMonthDay() {
		return day.monthDay;
	}

	public final String getDisplayDate() {
		return day.toDisplayString();
	}

	public final boolean isPeriodStart() {
		return FlagUtil.matchesMask(this.flags, 128);
	}

	public final boolean isPeriodDay() {
		return FlagUtil.matchesMask(this.flags, 256);
	}

	public final boolean isPeriodEnd() {
		return FlagUtil.matchesMask(this.flags, 512);
	}

	public final boolean isExpectedPeriodStart() {
		return FlagUtil.matchesMask(this.flags, 1024);
	}

	public final boolean isOvulationDay() {
		return FlagUtil.matchesMask(this.flags, 2048);
	}

	public final boolean isFertileDay() {
		return FlagUtil.matchesMask(this.flags, 4096);
	}

	public final boolean isToday() {
		// CalendarDate.equals compares yyyy-MM-dd strings, so only the date has to match.
		return new CalendarDate().equals(day);
	}

	public final boolean hasMemo() {
		return FlagUtil.matchesMask(this.flags, 8);
	}

	public final boolean hasLove() {
		// True if either bit 64 or bit 32 is set.
		return FlagUtil.matchesMask(this.flags, 64)
				|| FlagUtil.matchesMask(this.flags, 32);
	}

	public final boolean hasFlag16() {
		return FlagUtil.matchesMask(this.flags, 16);
	}
}
