/*
 * Maps short names to the app's layout resource ids, each copied from an R.layout field, so code
 * takes its inflation ids from one class. Several names share one layout, so code cannot tell
 * those screens apart by comparing these ids.
 */
package dorvania.wsense.common;

/**
 * Layout resource ids.
 */
public final class LayoutIds {
	public static final int cycleLengthDialog = R.layout.cycle_length_dialog;
	public static final int eventDialog = R.layout.event_dialog;
	public static final int historyItem = R.layout.history_item;
	public static final int legendItem = R.layout.legend_item;
	public static final int memo1Layout = R.layout.memo1_layout;
	public static final int memo2Layout = R.layout.memo2_layout;
	public static final int memo3Layout = R.layout.memo3_layout;
	public static final int memoDialog = R.layout.memo_dialog;
	public static final int menuItem = R.layout.menu_item;
	public static final int pageAlarm = R.layout.page_alarm;
	public static final int pageBiorhythm = R.layout.page_biorhythm;
	public static final int pageCalendar1 = R.layout.page_calendar1;
	/**
	 * pageCalendar2 and pageCalendar3 hold the same id as pageCalendar1, so all three inflate
	 * page_calendar1 and compare equal.
	 */
	public static final int pageCalendar2 = R.layout.page_calendar1;
	public static final int pageCalendar3 = R.layout.page_calendar1;
	public static final int pageDayMemo = R.layout.page_day_memo;
	public static final int pageExport = R.layout.page_export;
	public static final int pageImport = R.layout.page_import;
	public static final int pageInfo = R.layout.page_info;
	public static final int pageMemo = R.layout.page_memo;
	public static final int pagePassword = R.layout.page_password;
	public static final int pagePreface1 = R.layout.page_preface1;
	/**
	 * In the same way, pagePreface2 and pagePreface3 equal pagePreface1 and inflate page_preface1.
	 */
	public static final int pagePreface2 = R.layout.page_preface1;
	public static final int pagePreface3 = R.layout.page_preface1;
	public static final int pageSetting = R.layout.page_setting;
	public static final int periodListLayout = R.layout.period_list_layout;
	public static final int scoreItem = R.layout.score_item;
	public static final int statsItem = R.layout.stats_item;
	public static final int tab1Indicator = R.layout.tab1_indicator;
	public static final int tab2Indicator = R.layout.tab2_indicator;
	public static final int tab3Indicator = R.layout.tab3_indicator;
	/**
	 * The cloud import test passes this id to the app-widget shadow when it places a widget.
	 */
	public static final int widget = R.layout.widget;
}
