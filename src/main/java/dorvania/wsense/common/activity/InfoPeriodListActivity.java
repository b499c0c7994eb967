package dorvania.wsense.common.activity;

import android.os.Bundle;
import android.widget.ListView;

import dorvania.wsense.common.ViewIds;
import dorvania.wsense.common.LayoutIds;
import dorvania.wsense.common.adapter.HistoryAdapter;

public class InfoPeriodListActivity extends MenuActivity {
	
	/** The list view. */
	private ListView listView;
	
	/** The history adapter. */
	private HistoryAdapter historyAdapter;

	@Override
	protected final void initContent() {
		
	    // Uses its own layout directly instead of setScreen, so it has no PageType.
	    setContentView(LayoutIds.periodListLayout);
	}
	
	/**
	 * Called when the activity is first created.
	 * 
	 * @param savedInstanceState the saved instance state
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		listView = (ListView) findViewById(ViewIds.periodListView);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// Reread on every resume so the list reflects changes made on other screens.
		historyAdapter = new HistoryAdapter(this);
		listView.setAdapter(historyAdapter);
		// Starts scrolled to the last history entry.
		listView.setSelection(historyAdapter.getCount() - 1);
	}
}
