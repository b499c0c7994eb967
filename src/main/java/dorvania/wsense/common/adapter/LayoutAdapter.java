package dorvania.wsense.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Base for list adapters whose rows come from one layout; subclasses fill the inflated row.
 */
public abstract class LayoutAdapter extends BaseAdapter {
	private Context context;
	private int layoutId;

	public LayoutAdapter(Context context, int layoutId) {
		this.context = context;
		this.layoutId = layoutId;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates the row layout only when no recycled view is passed in.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		return convertView;
	}
}
