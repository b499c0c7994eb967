package dorvania.wsense.common.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import dorvania.wsense.common.StringIds;
import dorvania.wsense.common.ViewIds;
import dorvania.wsense.common.LayoutIds;
import dorvania.wsense.common.adapter.ScoreAdapter;
import dorvania.wsense.common.database.CycleDatabase;
import dorvania.wsense.common.ui.PageType;
import dorvania.wsense.common.data.CalendarDate;

/**
 * Edits the memo and the measured values of a single day.
 * 
 */
public class DayMemoActivity extends MenuActivity implements OnItemClickListener {
	
	/** The memo. */
	private EditText memoEdit;
	
	/** The score grid adapter. */
	ScoreAdapter scoreAdapter;
	
	/** The database. */
	CycleDatabase dataStore;
	
	/** The day. */
	CalendarDate date;

	@Override
	public final void initContent() {
		
	    super.setScreen(PageType.DAYMEMO);
	}
	
	/**
	 * Called when the activity is first created.
	 * 
	 * @param savedInstanceState the saved instance state
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// The launching intent must supply the day as the string extra WTIME; it is passed to
		// CalendarDate unchecked.
		String wtime = getIntent().getStringExtra("WTIME");
		
		date = new CalendarDate(wtime);
		
		dataStore = CycleDatabase.getInstance(this);
		
		scoreAdapter = new ScoreAdapter(this, date);
		
		memoEdit = (EditText) findViewById(ViewIds.memoEdit);
		
		GridView grid = (GridView) findViewById(ViewIds.memoGrid);
		grid.setAdapter(scoreAdapter);
		grid.setOnItemClickListener(this);
		
		String memo = dataStore.getMemo(date);
		
		if (memo != null) {
			
			memoEdit.setText(memo);
		}
		
		TextView titleLabel = (TextView) findViewById(ViewIds.headerLabel);
		titleLabel.setText(date.toDisplayString());
	}
	
	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		
		// Indexed by grid position, so the grid may have only two items; a third would index past
		// this array.
		int[] titles = new int[] {
				StringIds.weightTitle, StringIds.bodyTempTitle };
		
		AlertDialog.Builder builder = new Builder(this);
		
		builder.setTitle(titles[position]);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(LayoutIds.memoDialog, null);
		
		builder.setView(view);
		
		builder.setPositiveButton(android.R.string.ok, new MemoSaveListener(this, view, position));
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.setCancelable(true);
		
		Dialog dialog = builder.create();
		
		dialog.show();
	}

	/**
	 * Parses the scaled.
	 * 
	 * @param value the value
	 * @return the string
	 */
	private static String parseScaled(String value) {
		
		// Returns the value times 100 as a string, or null when it can't be parsed or is outside 0
		// to 9999.
		String result = null;
		
		try {
			
			float val = Float.parseFloat(value);
			
			int i = Math.round(val * 100);
			
			if (i >= 0 && i <= 9999) {
				
				result = Integer.toString(i);
			}
		} catch (Exception nfe) {

		    // ignore
		}
		
		return result;
	}

	/**
	 * Stores a value entered in the dialog of a grid item.
	 * 
	 * @param activity the activity
	 * @param index the index of the clicked grid item
	 * @param value the entered value
	 */
	static void saveMeasurement(DayMemoActivity activity, int index, String value) {
		
		String scaled = parseScaled(value);
		
		if (scaled == null) {
			
			// Nothing is stored for an invalid value.
			activity.showMessage(StringIds.invalidValueMessage);
			
		} else {
			
			// Index 0 is weight and 1 body temperature, matching the titles order in onItemClick;
			// any other index saves nothing but still notifies.
			if (index == 0) {
				
				activity.dataStore.saveWeight(activity.date, scaled);
				
			} else if (index == 1) {
				
				activity.dataStore.saveBodyTemp(activity.date, scaled);
			}
			
			activity.scoreAdapter.notifyDataSetChanged();
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		
		String memo = memoEdit.getText().toString();
		
		// An empty memo deletes the day's stored memo instead of saving an empty string.
		if (memo == null || memo.length() == 0) {
		    
			dataStore.deleteMemo(date);
			
		} else {
		    
			dataStore.saveMemo(date, memo);
		}
		
		// Saved before super.onPause so leaving the screen always writes the memo.
		super.onPause();
	}
}
