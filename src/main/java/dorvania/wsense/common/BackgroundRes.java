package dorvania.wsense.common;

/**
 * Drawable resource ids.
 */
public final class BackgroundRes {
	public static final int bodyTempIcon = R.drawable.body_temp_icon;
	public static final int buttonHighlighted = R.drawable.button_highlighted;
	public static final int buttonNormal = R.drawable.button_normal;
	public static final int currentMonthBackground = R.drawable.current_month_background;
	public static final int defaultDayBackground = R.drawable.default_day_background;
	public static final int flag1024Icon = R.drawable.flag1024_icon;
	public static final int flag128To512Icon = R.drawable.flag128_to512_icon;
	public static final int flag16Icon = R.drawable.flag16_icon;
	public static final int flag2048Icon = R.drawable.flag2048_icon;
	public static final int flag32CornerIcon = R.drawable.flag32_corner_icon;
	public static final int flag4096Icon = R.drawable.flag4096_icon;
	public static final int flag64CornerIcon = R.drawable.flag64_corner_icon;
	public static final int flag8Icon = R.drawable.flag8_icon;
	public static final int historyIcon = R.drawable.history_icon;
	public static final int legendFertileIcon = R.drawable.legend_fertile_icon;
	public static final int legendLastPeriodIcon = R.drawable.legend_last_period_icon;
	public static final int legendNextPeriodIcon = R.drawable.legend_next_period_icon;
	public static final int legendOvulationIcon = R.drawable.legend_ovulation_icon;
	public static final int menuFirstIcon = R.drawable.menu_first_icon;
	public static final int menuSecondIcon = R.drawable.menu_second_icon;
	public static final int menuThirdIcon = R.drawable.menu_third_icon;
	public static final int otherMonthBackground = R.drawable.other_month_background;
	public static final int statBodyTempIcon = R.drawable.stat_body_temp_icon;
	public static final int statTempIcon = R.drawable.stat_temp_icon;
	public static final int statWeightIcon = R.drawable.stat_weight_icon;
	public static final int toggleSelected = R.drawable.toggle_selected;
	public static final int toggleUnselected = R.drawable.toggle_unselected;
	public static final int weightIcon = R.drawable.weight_icon;
}
