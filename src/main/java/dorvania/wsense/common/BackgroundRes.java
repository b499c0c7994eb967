/*
 * Gives the app's drawable resource ids short names in one class, so other code reads them from
 * here rather than from R. Each constant copies the R.drawable field of the matching name.
 * Renaming or removing a drawable in the resources therefore needs the same change here, or the
 * class no longer compiles. The class holds only constants and keeps no state.
 */
package dorvania.wsense.common;

/**
 * Drawable resource ids.
 */
public final class BackgroundRes {
	/**
	 * Each field name is the resource name in camel case, so body_temp_icon becomes bodyTempIcon.
	 * Keeping that pattern lets a reader go from a constant to its resource file.
	 */
	public static final int bodyTempIcon = R.drawable.body_temp_icon;
	public static final int buttonHighlighted = R.drawable.button_highlighted;
	public static final int buttonNormal = R.drawable.button_normal;
	public static final int expectedPeriodIcon = R.drawable.expected_period_icon;
	public static final int fertileDayIcon = R.drawable.fertile_day_icon;
	public static final int flag16Icon = R.drawable.flag16_icon;
	public static final int historyIcon = R.drawable.history_icon;
	public static final int legendFertileIcon = R.drawable.legend_fertile_icon;
	public static final int legendLastPeriodIcon = R.drawable.legend_last_period_icon;
	public static final int legendNextPeriodIcon = R.drawable.legend_next_period_icon;
	public static final int legendOvulationIcon = R.drawable.legend_ovulation_icon;
	public static final int loveNegativeIcon = R.drawable.love_negative_icon;
	public static final int lovePositiveIcon = R.drawable.love_positive_icon;
	public static final int memoIcon = R.drawable.memo_icon;
	public static final int menuFirstIcon = R.drawable.menu_first_icon;
	public static final int menuSecondIcon = R.drawable.menu_second_icon;
	public static final int menuThirdIcon = R.drawable.menu_third_icon;
	public static final int ovulationDayIcon = R.drawable.ovulation_day_icon;
	public static final int periodIcon = R.drawable.period_icon;
	public static final int saturdayBackground = R.drawable.saturday_background;
	public static final int statEmotionalIcon = R.drawable.stat_emotional_icon;
	public static final int statIntellectualIcon = R.drawable.stat_intellectual_icon;
	public static final int statPhysicalIcon = R.drawable.stat_physical_icon;
	public static final int sundayBackground = R.drawable.sunday_background;
	public static final int todayBackground = R.drawable.today_background;
	public static final int toggleSelected = R.drawable.toggle_selected;
	public static final int toggleUnselected = R.drawable.toggle_unselected;
	public static final int weightIcon = R.drawable.weight_icon;
}
