/*
 * Builds a 49-cell month grid, one row of weekday labels over six rows of day cells, and marks
 * each day cell's DayRecord with flag bits read from CycleDatabase. The constructor creates every
 * cell once and then calls refresh. refresh reassigns dates to the 42 day cells from displayDate
 * and takes rangeStart and rangeEnd from the first and last cells. It then marks periods,
 * predicted starts, love records and memos through markDate, markAround and addFlag. Dismissing a
 * dialog this adapter listens to runs refresh again.
 */
package dorvania.wsense.common.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import dorvania.wsense.common.IntegerRes;
import dorvania.wsense.common.StringArrayRes;
import dorvania.wsense.common.data.CalendarDate;
import dorvania.wsense.common.data.DayRecord;
import dorvania.wsense.common.database.CycleDatabase;
import dorvania.wsense.common.receiver.WidgetProvider;
import dorvania.wsense.common.view.DayCellView;
import dorvania.wsense.common.view.IconOverlayView;
import dorvania.wsense.common.view.LabelCellView;

import java.util.Hashtable;
import java.util.TreeMap;

/**
 * 用于日历显示的适配器类
 * @see BaseAdapter
 * @see DialogInterface.OnDismissListener
 */
public final class CalendarAdapter extends BaseAdapter implements DialogInterface.OnDismissListener {
	// 构造函数参数
	private Context context;
	// 用于纪录日历上的各项显示控件的数组
	private DayCellView[] cells;
	// 数据库
	private CycleDatabase store;
	// 须显示月份的一号对应的日期数据
	private CalendarDate displayDate;
	// 须显示月份所对应的日历的范围（最小值为第1个日期格子的日期）
	private CalendarDate rangeStart;
	// 须显示月份所对应的日历的范围（最大值为最后1个日期格子的日期）
	private CalendarDate rangeEnd;
	
	/**
	 * 以默认日期初始化日历的构造函数
	 * @param context
	 */
	public CalendarAdapter(Context context){
		this(context, new CalendarDate());
	}
	
	/**
	 * 初始化日历的构造函数
	 * @param context
	 * @param date
	 */
	public CalendarAdapter(Context context, CalendarDate date){
		int i, h;
		String[] letters;
		DayRecord info;
		
		// 保存构造函数参数
		this.context = context;
		
		// 纪录日历显示控件的数组长度（定义：标题（星期缩写）1行7列和6行7列的日期格子）
		cells = new DayCellView[ 7 * 7 ];
		// 数据库对象获取
		store = CycleDatabase.getInstance(context);
		
		// 从资源文件中取得星期的缩写名字列表
		letters = context.getResources().getStringArray(StringArrayRes.stringArrayId);
		// 从资源文件中取得日历格子的最小尺寸（高度）
		h = context.getResources().getInteger(IntegerRes.integerId);
		// 该类分为星期名字列显示和个数显示基本表格两部分内容
		// 先制作星期名字列显示部分
		for (i = 0; i < 7; i ++){
			// 取得内容空白的作成显示基本信息（存储）对象
			info = new DayRecord();
			// 把第1行作成星期名字的初始化时的显示对象
			cells[i] = new LabelCellView(context, letters[i], info);
			// 设置星期显示框的特殊性质
			cells[i].setCellType(i);
			// 设置显示框最小尺寸
			cells[i].setMinimumHeight(h);
			// 占时不把星期显示框作为点击用途的对象
			cells[i].setClickable(false);
		}
		
		// 以下是对个数显示基本表格的制作
		for ( ; i < cells.length; i ++){
			// i carries over at 7 from the header loop, so only cells 7 to 48 get day views;
			// resetting it here would overwrite the weekday labels.
			info = new DayRecord();
			// 把日历列的初始化显示对象指定成带图标的格子显示内容
			cells[i] = new IconOverlayView(context, info);
			// 设置显示框的最小尺寸
			cells[i].setMinimumHeight(h);
		}
		
		// 将日期的1号设置成关键日期
		displayDate = new CalendarDate(date);
		// 暂且将日期内容设置成初步检查用的日期
		displayDate.monthDay = 1;

		// 将上面设置的初步检查用的日期内容变成标准的内容（也就是该月份1号的日期）
		displayDate.normalize(true);
		// 调用实际设置以后每个格子内具体内容的显示及状态的更新方法
		refresh();
	}

	
	/**
	 * 标注指定日期及其附近的日期（范围为指定日期前5日至后2日）
	 * @param date
	 */
	private void markAround(CalendarDate date) {
		// Offsets run from -5 to 2 inclusive, so eight cells get 4096 and the given date gets 4096
		// on top of 2048.
		if (date != null) {
			// 从该月相当的日期开始进行检查
			int s = dateIndex(date);
			// 标注指定日期
			addFlag(s, 2048);
			// 标注指定日期前5日至后2日的各个日期
			for ( int d = -5; d <= 2; d ++ ) {
				addFlag( s + d, 4096 );
			}
		}
	}
	
	/**
	 * 将指定的日期具体内容设置成指定的特殊日期类型
	 * @param date
	 * @param type
	 */
	private void markDate(CalendarDate date, int type) {
		addFlag(dateIndex(date), type);
	}

	/**
	 * 将指定的元素格子显示内容本身设置成指定的特殊日期类型
	 * @param index
	 * @param type
	 */
	private void addFlag(int index, int type) {
		// 检查指定的日期对应的格子显示元素是否存在
		boolean inRange = index >= 7 && index < cells.length;
		// Indices below 7 fall on the weekday header and indices past 48 on no cell, so both are
		// dropped; callers can therefore pass dates outside the grid without checking.
		if (inRange) {
			// 取得此元素格子里的显示信息内容
			DayRecord record = (DayRecord) getItem(index);
			// 为内容设置指定的特殊性质
			record.addFlags(type);
		}
	}
	
	/**
	 * 从日期对象内容中获取具体内容索引
	 * @param date
	 * @return
	 */
	private int dateIndex(CalendarDate date) {
		return CalendarDate.daysBetween(rangeStart, date) + 7;
	}
	
	/**
	 * 获取日历数据，目的是把当前页的数据反馈给要使用该日期的对象
	 * @return
	 */
	public CalendarDate getDisplayDate(){
		return displayDate;
	}
	
	/**
	 * 根据日历类内部的数据更新日历全部显示
	 */
	public void refresh() {
		// 日历有6个星期所以要作成42个日期
		for (int i = 7; i < cells.length; i ++){
			// 取得到当前显示的月份1号所差的天数
			int days = i - 7 - displayDate.weekDay;
			// 取得包含相对天数益后的日期对象
			CalendarDate date = new CalendarDate(displayDate);
			// If the 1st has weekDay 3, cell 7 gets offset -3 and cell 10 gets offset 0, so the
			// grid starts three days before the 1st. New DayRecords are built on each pass, so
			// flags from an earlier refresh never carry over.
			date.addToField(CalendarDate.MONTH_DAY, days);
			// 根据指定日期取得显示格子的内容对象
			DayRecord info = new DayRecord(date);
			// 将内容的特殊日期属性设置为无（均为平日）
			info.addFlags(0);
			// 把每个日期格子的内容对象设置进格子里
			cells[i].setDayInfo(info);
		}
		
		// 取得显示日期范围的最小值
		rangeStart = cells[7].getDayInfo().getDay();
		// 取得日历日期范围的最大值
		rangeEnd = cells[48].getDayInfo().getDay();

		// 将查询数据库的显示日期最小值往前多查了30天，最大值往后多查了30天
		CalendarDate cal_start = rangeStart.plusDays(-30);
		// The 30-day margin catches periods outside the grid whose marks reach into it: a start up
		// to 19 days past rangeEnd still has part of its -14-day window inside, and an earlier
		// period can end inside the grid.
		CalendarDate cal_end = rangeEnd.plusDays(30);
		// 取得指定时间范围内的月经记录
		TreeMap<String, String> map = store.getPeriodsBetween(cal_start, cal_end);
		
		// 将每个记录设置为特殊日期
		for (String value : map.keySet()) {
			String strEndDate = map.get(value);
			// 月经开始日
			CalendarDate startDate = new CalendarDate(value);
			// 月经结束日
			CalendarDate endDate = (strEndDate == null) ? null : new CalendarDate(strEndDate);
			
			// 将开始日作为月经开始的特殊日期
			markDate(startDate, 128);
			// 标注月经开始日前14日及其附近的日期
			markAround(startDate.plusDays(-14));

			// 如果当期月经有结束日
			if (endDate != null) {
				// 将月经结束日标注成月经结束的特殊性质
				markDate(endDate, 512);
				// 取得开始日和结束日的索引
				int startIndex = dateIndex(startDate);
				int endIndex = dateIndex(endDate);
				
				// 将月经开始日和结束日之间的特殊性质标注成月经期
				for (int i = startIndex; i < endIndex; i ++) {
					// The start cell gets 256 on top of 128, while the loop stops before the end
					// cell, which carries only 512.
					addFlag(i, 256);
				}
			}
		}

		// 取得周期长度
		int cycleLength = store.getCycleLength();
		// 取得各日数据中最近一次的经期开始日
		String lastPeriod = store.getLatestStart();

		// 作成后3次月经预定日
		if (lastPeriod != null) {
			// With cycleLength 28, the three predicted starts fall 28, 56 and 84 days after the
			// latest start, and each gets a markAround window anchored 14 days earlier.
			CalendarDate startDate = new CalendarDate(lastPeriod);
			
			for (int i = 1; i <= 3; i ++) {
				// 由最近经期开始日规划将来的预定月经开始日
				CalendarDate expectedStart = startDate.plusDays(cycleLength * i);
				// 预定月经开始日前14日的日期
				CalendarDate ovulationDate = startDate.plusDays(cycleLength * i - 14);

				// 如果上面处理获取的日期不为空
				if (expectedStart != null) {
					// 将预定日标注成预定月经开始的特殊日期
					markDate(expectedStart, 1024);
				}
				// 标注预定日前14日及其附近的日期
				markAround(ovulationDate);
			}
		}

		// 取得爱爱的记录信息
		Hashtable<String, Integer> loveTypes = store.getLoveTypes(rangeStart, rangeEnd);
		// 按记录类型设置特殊日期
		for (String date : loveTypes.keySet()) {
			int type = loveTypes.get(date);
			// Love records and memos are read only for the visible range, unlike periods; type 0
			// gets flag 64 and any other type gets 32.
			markDate(new CalendarDate(date), (type == 0) ? 64 : 32);
		}

		// 将memo数据日期的特殊日期属性进行设置
		for (String date : store.getMemoDates(rangeStart, rangeEnd))
			markDate(new CalendarDate(date), 8);

		// 更新日历显示
		notifyDataSetInvalidated();
		// 更新桌面控件
		WidgetProvider.updateWidgets(context);
	}
	
	/**
	 * 把年份属性取出并返回给其他使用日历对象
	 * @return
	 */
	public int getYear(){
		return displayDate.year;
	}
	
	/**
	 * 把月份属性取出并返回给类外使用
	 * @return
	 */
	public int getMonth(){
		// 取出时的月份属性加了一个月
		return displayDate.month + 1;
	}

	@Override
	public int getCount() {
		// 取出日历元素的数目
		return cells.length;
	}

	@Override
	public Object getItem(int position) {
		return (cells == null || position >= cells.length) ? null : cells[position].getDayInfo();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored: each position always returns its own prebuilt cell, which
		// refresh updates in place.
		return (cells == null || position >= cells.length) ? null : cells[position];
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// 更新全部日历显示
		refresh();
	}

}
