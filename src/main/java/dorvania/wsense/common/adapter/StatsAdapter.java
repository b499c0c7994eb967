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

/**
 * 生物节律数值列表项用适配器类
 * @see BaseAdapter
 */
public final class StatsAdapter extends LayoutAdapter {
	/**
	 * labels, values and icons are parallel arrays indexed by row position: 0 physical, 1
	 * intellectual, 2 emotional. All three must keep the length that getCount returns.
	 */
	private int[] labels;
	private int[] values;
	private int[] icons;
	
	/**
	 * 构造函数
	 * 
	 * @param context 用于创建适配器对象的上下文件
	 */
	public StatsAdapter(Context context) {
		super(context, LayoutIds.statsItem);
		// 设置标签
		labels = new int[3];
		labels[0] = StringIds.statPhysicalLabel;
		labels[1] = StringIds.statIntellectualLabel;
		labels[2] = StringIds.statEmotionalLabel;
		
		// 设置初始值
		values = new int[3];
		
		// 设置图标
		icons = new int[3];
		icons[0] = BackgroundRes.statPhysicalIcon;
		icons[1] = BackgroundRes.statIntellectualIcon;
		icons[2] = BackgroundRes.statEmotionalIcon;
	}

	/**
	 * 更新数值列表（由于该类属于手动更新数值的类，所以仅需调用此方法来更新数值即可）
	 * 
	 * @param physical 身体节律值
	 * @param intellectual 智力节律值
	 * @param emotional 情绪节律值
	 */
	public void setValues(int physical, int intellectual, int emotional) {
		values[0] = physical;
		values[1] = intellectual;
		values[2] = emotional;
		
		// 通知系统数据更新了
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// This must equal the array lengths. A larger count makes getView throw
		// ArrayIndexOutOfBoundsException.
		return 3;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated only when no recycled one is passed in. Icon, label and value
		// are all overwritten below, so a reused row keeps no old content.
		if (convertView == null){
			convertView = super.getView(position, convertView, parent);
		}
		
		// 提取显示控件
		ImageView stat_icon = (ImageView) convertView.findViewById(ViewIds.statIcon);
		TextView stat_name = (TextView) convertView.findViewById(ViewIds.statName);
		TextView stat_value = (TextView) convertView.findViewById(ViewIds.statValue);
		
		// 设置图标、标签和值（注意：本类的值更新是手动更新的，所以可以不用做空值判定）
		stat_icon.setImageResource(icons[position]);
		stat_name.setText(labels[position]);
		// values start at 0, so every row shows "0" until setValues is first called.
		stat_value.setText(Integer.toString(values[position]));
		
		return convertView;
	}
	

}
