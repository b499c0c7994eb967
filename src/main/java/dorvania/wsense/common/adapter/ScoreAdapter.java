/*
 * Shows two rows for one date, weight and body temperature, each with an icon, a label and the
 * stored value for that date. getView looks up the value by position on every bind and turns the
 * stored integer string into a decimal. It shows "-" when nothing usable is stored.
 */
package dorvania.wsense.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dorvania.wsense.common.BackgroundRes;
import dorvania.wsense.common.LayoutIds;
import dorvania.wsense.common.StringIds;
import dorvania.wsense.common.ViewIds;
import dorvania.wsense.common.data.AppHolder;
import dorvania.wsense.common.data.CalendarDate;
import dorvania.wsense.common.database.CycleDatabase;

/**
 * 测量记录列表项用适配器类
 * @see BaseAdapter
 */
public final class ScoreAdapter extends LayoutAdapter {
	// 显示图标列表
	private static final int[] icons = new int[] { BackgroundRes.weightIcon, BackgroundRes.bodyTempIcon };
	// 标签列表
	private static final int[] labels = new int[] { StringIds.weightLabel, StringIds.bodyTempLabel };

	// 数据库
	private CycleDatabase store;

	private CalendarDate date;

	/**
	 * 构建体温和体重的测量数据列表项并取得日期信息
	 * @param context
	 * @param date
	 */
	public ScoreAdapter(Context context, CalendarDate date) {
		super(context, LayoutIds.scoreItem);

		this.date = date;
		// The store comes from AppHolder rather than CycleDatabase.getInstance, so it must already
		// be set up when this adapter is built.
		store = AppHolder.getDataStore();
	}

	@Override
	public int getCount() {
		// 项目数仅为2项（体温和体重）
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			convertView = super.getView(position, convertView, parent);
		}

		// 提取显示控件
		ImageView stat_icon = (ImageView) convertView.findViewById(ViewIds.scoreIcon);
		TextView stat_name = (TextView) convertView.findViewById(ViewIds.scoreName);
		TextView stat_value = (TextView) convertView.findViewById(ViewIds.scoreValue);

		// 设置图标和标签
		stat_icon.setImageResource(icons[position]);
		stat_name.setText(labels[position]);

		// 从数据库中获取体重和体温
		String rawValue = null;
		// Position 0 reads the weight and 1 the body temperature, matching the order of icons and
		// labels.
		if (position == 0) {
			rawValue = store.getWeight(date);
		} else if (position == 1) {
			rawValue = store.getBodyTemp(date);
		}

		// 为显示控件设置值
		if (rawValue == null) {
			stat_value.setText("-");
		} else {
			try {
				// Values are stored as integers scaled by 100, so "3650" shows as 36.5; a string
				// parseInt rejects, such as "36.5", lands in the catch and shows "-".
				float value = Integer.parseInt(rawValue) / 100.0f;
				stat_value.setText(Float.toString(value));
			} catch (Exception err) {
				stat_value.setText("-");
			}
		}

		return convertView;
	}

}
