/*
 * Shows two tabs, one for the period alarm and one for the ovulation alarm. Each tab runs its own
 * child activity inside this screen through a LocalActivityManager. onCreate builds the manager,
 * binds the tab host to it and adds both tabs. Each later lifecycle callback forwards the same
 * event to the manager, so the embedded activities pause, resume, stop and are destroyed along
 * with this one.
 */
package dorvania.wsense.common.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import dorvania.wsense.common.ViewIds;
import dorvania.wsense.common.LayoutIds;
import dorvania.wsense.common.ui.PageType;

public class AlarmActivity extends MenuActivity {
	
	@Override
	public final void initContent() {
		
		super.setScreen(PageType.ALARM);
	}
	
	/** The tab manager. */
	private LocalActivityManager tabManager;

	/**
	 * Called when the activity is first created.
	 * 
	 * @param savedInstanceState the saved instance state
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Passing false means the manager is not in single mode, so more than one tab activity may
		// stay started at once.
		tabManager = new LocalActivityManager(this, false);
		tabManager.dispatchCreate(savedInstanceState);
		
		TabHost tabHost = (TabHost) findViewById(ViewIds.alarmTabHost);
		// Tab content is given as intents, so the tab host needs this manager, and dispatchCreate
		// must already have been called on it.
		tabHost.setup(tabManager);
		
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View tabIndicator1 = inflater.inflate(LayoutIds.tab1Indicator, null);
		View tabIndicator2 = inflater.inflate(LayoutIds.tab2Indicator, null);

		Intent intent1 = new Intent(this, PeriodAlarmActivity.class);
		Intent intent2 = new Intent(this, OvulationAlarmActivity.class);

		TabSpec tabSpec1 = tabHost.newTabSpec("alarm1");
		tabSpec1.setIndicator(tabIndicator1);
		tabSpec1.setContent(intent1);
		tabHost.addTab(tabSpec1);

		TabSpec tabSpec2 = tabHost.newTabSpec("alarm2");
		tabSpec2.setIndicator(tabIndicator2);
		tabSpec2.setContent(intent2);
		tabHost.addTab(tabSpec2);
		
		// Tab 0, the period alarm, is shown first.
		tabHost.setCurrentTab(0);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		
		tabManager.dispatchPause(isFinishing());
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		tabManager.dispatchResume();
	}

	@Override
	public void onStop() {
		super.onStop();

		tabManager.dispatchStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		tabManager.dispatchDestroy(isFinishing());
	}
}
