/*
 * Feeds a three-item menu list, each row an icon and a label taken from two static arrays indexed
 * by position. The row count comes from labels, so icons must stay at least as long.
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

public final class MenuAdapter extends LayoutAdapter {
	// 显示图标列表
	private static final int[] icons = new int[] {BackgroundRes.menuFirstIcon, BackgroundRes.menuSecondIcon, BackgroundRes.menuThirdIcon};
	// 标签列表
	private static final int[] labels = new int[] {
		StringIds.menuFirstLabel, StringIds.menuSecondLabel, StringIds.menuThirdLabel
	};
	
	public MenuAdapter(Context context) {
		super(context, LayoutIds.menuItem);
	}

	@Override
	public int getCount() {
		return labels.length;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = super.getView(position, convertView, parent);
		}
		
		ImageView menu_icon = (ImageView) convertView.findViewById(ViewIds.menuIcon);
		TextView menu_name = (TextView) convertView.findViewById(ViewIds.menuName);
		
		// A recycled row is rebound here, so both icon and text are reset for every position.
		menu_icon.setImageResource(icons[position]);
		menu_name.setText(labels[position]);
		
		return convertView;
	}
}
