/*
 * Tab screen with three memo tabs, each running Memo1Activity, Memo2Activity or Memo3Activity
 * inside it through a LocalActivityManager. onCreate creates the manager, binds the tab host to it
 * and adds the tabs. The lifecycle overrides pass each event on to the manager, so the child memo
 * screens get onPause and onResume and can save and reload their text.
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

public class MemoActivity extends MenuActivity {
	
	/** The tab manager. */
	private LocalActivityManager tabManager;
	
	@Override
	protected final void initContent() {
		
	    super.setScreen(PageType.MEMO);
	}

	/** Called when the activity is first created.
	 * 
	 * @param savedInstanceState the saved instance state
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		TabHost tabHost = (TabHost) findViewById(ViewIds.memoTabHost);
		
		tabManager = new LocalActivityManager(this, false);
		// Must run before tabHost.setup(tabManager), so the manager is ready to start the
		// intent-based tabs.
		tabManager.dispatchCreate(savedInstanceState);
		
		tabHost.setup(tabManager);
		
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View tabIndicator1 = inflater.inflate(LayoutIds.tab1Indicator, null);
		View tabIndicator2 = inflater.inflate(LayoutIds.tab2Indicator, null);
		View tabIndicator3 = inflater.inflate(LayoutIds.tab3Indicator, null);

		Intent intent1 = new Intent(this, Memo1Activity.class);
		Intent intent2 = new Intent(this, Memo2Activity.class);
		Intent intent3 = new Intent(this, Memo3Activity.class);
		
		TabSpec tabSpec1 = tabHost.newTabSpec("memo1");
		tabSpec1.setIndicator(tabIndicator1);
		tabSpec1.setContent(intent1);
		tabHost.addTab(tabSpec1);

		TabSpec tabSpec2 = tabHost.newTabSpec("memo2");
		tabSpec2.setIndicator(tabIndicator2);
		tabSpec2.setContent(intent2);
		tabHost.addTab(tabSpec2);

		TabSpec tabSpec3 = tabHost.newTabSpec("memo3");
		tabSpec3.setIndicator(tabIndicator3);
		tabSpec3.setContent(intent3);
		tabHost.addTab(tabSpec3);
		
		// The first memo tab is shown when the screen opens.
		tabHost.setCurrentTab(0);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		
		// The child tabs are paused before this activity's own onPause, so each memo tab saves its
		// text first.
		tabManager.dispatchPause(isFinishing());
		
		super.onPause();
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
