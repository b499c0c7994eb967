/*
 * Lists every period from CycleDatabase as a RangeEntry row that shows its date range and lengths.
 * The constructor reads the whole period cursor once into items, taking column 0 as the start and
 * column 1 as the end. getView only binds those precomputed entries.
 */
package dorvania.wsense.common.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dorvania.wsense.common.BackgroundRes;
import dorvania.wsense.common.LayoutIds;
import dorvania.wsense.common.ViewIds;
import dorvania.wsense.common.database.CycleDatabase;

public final class HistoryAdapter extends ItemAdapter {
	
	private CycleDatabase store;
	
	public HistoryAdapter(Context context){
		super(context, LayoutIds.historyItem);
		
        store = CycleDatabase.getInstance(context);

        Cursor cursor = store.getPeriodCursor();
        String prevStart = null;

        // prevStart holds the previous row's start, so each entry's cycle length is measured from
        // the row before it; the first row gets null and so no cycle length.
        while (cursor.moveToNext()) {
            RangeEntry item = new RangeEntry(prevStart, cursor.getString(0), cursor.getString(1));
            
            items.add(item);
            prevStart = cursor.getString(0);
        }
        cursor.close();
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing view is inflated; a recycled one is rebound below.
		if (convertView == null){
			convertView = super.getView(position, convertView, parent);
		}
		
		ImageView history_icon = (ImageView) convertView.findViewById(ViewIds.historyIcon);
		TextView history_date = (TextView) convertView.findViewById(ViewIds.historyDate);
		TextView history_desc = (TextView) convertView.findViewById(ViewIds.historyDesc);
		
		history_icon.setImageResource(BackgroundRes.historyIcon);
		history_date.setText(((RangeEntry) items.get(position)).getRange());
		history_desc.setText(((RangeEntry) items.get(position)).getDescription());
		
		return convertView;
	}
}
