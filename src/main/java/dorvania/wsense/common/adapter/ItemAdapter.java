package dorvania.wsense.common.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Layout adapter over a list of items that the subclass fills.
 */
public abstract class ItemAdapter extends LayoutAdapter {
	protected ArrayList<Object> items = new ArrayList<Object>();

	public ItemAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
}
