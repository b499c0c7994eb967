/*
 * Info screen with a legend list and a grid of menu entries. Tapping grid item 0 opens the period
 * history list and item 1 opens the biorhythm screen. Any other position posts an alert through
 * BaseActivity. On each resume the legend list is invalidated so that it is rebuilt.
 */
package dorvania.wsense.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ListView;

import dorvania.wsense.common.ViewIds;
import dorvania.wsense.common.adapter.LegendAdapter;
import dorvania.wsense.common.adapter.MenuAdapter;
import dorvania.wsense.common.ui.PageType;

public class InfoActivity extends MenuActivity implements OnItemClickListener {
	
	/** The list view. */
	private ListView listView;
	
	/** The legend adapter. */
	private LegendAdapter legendAdapter;
	
	/** The menu adapter. */
	private MenuAdapter menuAdapter;
	
	@Override
	protected final void initContent() {
		
	    super.setScreen(PageType.INFO);
	}
	
	/**
	 * Called when the activity is first created.
	 * 
	 * @param savedInstanceState the saved instance state
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		legendAdapter = new LegendAdapter(this);
		menuAdapter = new MenuAdapter(this);
		
		listView = (ListView) findViewById(ViewIds.listView);
		listView.setAdapter(legendAdapter);
		
		GridView grid = (GridView) findViewById(ViewIds.gridView);
		grid.setOnItemClickListener(this);
		grid.setAdapter(menuAdapter);
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
		// Positions follow the order of MenuAdapter's items. A new entry there needs a matching
		// case here, or it falls into the alert.
		switch (position) {
		
			case 0 : startActivity(new Intent(InfoActivity.this, InfoPeriodListActivity.class));
                     break;
			case 1 : startActivity(new Intent(InfoActivity.this, BiorhythmActivity.class));
                     break;
			default : super.postAlert();
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// notifyDataSetInvalidated makes the list drop its views and ask the adapter again, which
		// picks up data changed on other screens.
		legendAdapter.notifyDataSetInvalidated();
	}
}
