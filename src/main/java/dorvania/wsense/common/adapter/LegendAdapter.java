/*
 * Shows four fixed legend rows (last period, next period, ovulation and fertile window), each with
 * an icon, a label and a value read from CycleDatabase when the row is drawn. getView picks the
 * icon, label and value with three separate switches on position. The case order must therefore
 * match across all three switches and stay within getCount.
 */
package dorvania.wsense.common.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dorvania.wsense.common.BackgroundRes;
import dorvania.wsense.common.ColorIds;
import dorvania.wsense.common.LayoutIds;
import dorvania.wsense.common.StringIds;
import dorvania.wsense.common.ViewIds;
import dorvania.wsense.common.data.CalendarDate;
import dorvania.wsense.common.database.CycleDatabase;

public final class LegendAdapter extends LayoutAdapter {
	
	private Resources resources;
	private CycleDatabase store;

	public LegendAdapter(Context context) {
		super(context, LayoutIds.legendItem);
		
		resources = context.getResources();
		store = CycleDatabase.getInstance(context);
	}

	@Override
	public int getCount() {
		return 4;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = super.getView(position, convertView, parent);
		
		String value = null;
		String label = null;
		// These defaults only survive for a position outside 0 to 3: icon resource 0, a null label
		// and the default colour.
		int res = 0, legend_color = ColorIds.legendDefaultColor;
		ImageView legend_icon = (ImageView) convertView.findViewById(ViewIds.legendIcon);
		TextView legend_text = (TextView) convertView.findViewById(ViewIds.legendText);
		TextView legend_value = (TextView) convertView.findViewById(ViewIds.legendValue);
		
		switch (position) {
			case 0 : res = BackgroundRes.legendLastPeriodIcon; break;
			case 1 : res = BackgroundRes.legendNextPeriodIcon; break;
			case 2 : res = BackgroundRes.legendOvulationIcon; break;
			case 3 : res = BackgroundRes.legendFertileIcon; break;
		}
		legend_icon.setImageResource(res);
		
		switch (position) {
			case 0 : label = resources.getString(StringIds.legendLastPeriodLabel); break;
			case 1 : label = resources.getString(StringIds.legendNextPeriodLabel); break;
			case 2 : label = resources.getString(StringIds.legendOvulationLabel); break;
			case 3 : label = resources.getString(StringIds.legendFertileLabel); break;
		}
		legend_text.setText(label);

		switch (position) {
			case 0 : {
				CalendarDate cal = store.getLastPeriodDate();
				value = (cal == null) ? null : cal.toString();
				legend_color = ColorIds.legendLastPeriodColor;
				break;
			}
			case 1 : {
				CalendarDate cal = store.getNextPeriodDate();
				value = (cal == null) ? null : cal.toString();
				legend_color = ColorIds.legendNextPeriodColor;
				break;
			}
			case 2 : {
				CalendarDate cal = store.getOvulationDate();
				value = (cal == null) ? null : cal.toString();
				legend_color = ColorIds.legendOvulationColor;
				break;
			}
			case 3 : {
				CalendarDate fertileStart = store.getFertileStartDate();
				CalendarDate fertileEnd = store.getFertileEndDate();
				// The fertile row is shown as "start ~ end" only when both dates exist; if either
				// is missing, no half range is built and the row falls back to the no-value text.
				value = (fertileStart != null && fertileEnd != null) ? fertileStart.toString() + " ~ " + fertileEnd.toString() : null;
				legend_color = ColorIds.legendFertileColor;
				break;
			}
		}
		// Dates are fetched again on every bind, so a recycled row shows current database values.
		// A missing date shows the noValue string, still in that row's colour.
		legend_value.setText((value == null) ? resources.getString(StringIds.noValue) : value);
		legend_value.setTextColor(resources.getColor(legend_color));
		
		return convertView;
	}
}
