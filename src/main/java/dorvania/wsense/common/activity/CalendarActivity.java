/*
 * Shows one month as a grid of day cells, with two buttons to move between months and an event
 * dialog for a tapped day. A CalendarAdapter holds the displayed month. Paging does not change
 * that adapter; it replaces it with a new one built from the shifted date, so later code must read
 * the current field. The month label is rebuilt from the adapter. The header text, with the
 * average period length, is rebuilt from the database.
 */
package dorvania.wsense.common.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import dorvania.wsense.common.StringIds;
import dorvania.wsense.common.ViewIds;
import dorvania.wsense.common.adapter.CalendarAdapter;
import dorvania.wsense.common.database.CycleDatabase;
import dorvania.wsense.common.dialog.EventDialog;
import dorvania.wsense.common.ui.PageType;
import dorvania.wsense.common.data.CalendarDate;
import dorvania.wsense.common.view.IconOverlayView;

/**
 * The Class CalendarActivity.
 */
public class CalendarActivity extends MenuActivity implements OnClickListener, OnItemClickListener {
	
	/** The month label. */
	private TextView monthLabel;
	
	/** The calendar grid. */
	private GridView calendarGrid;
	
	/** The calendar adapter. */
	private CalendarAdapter calendarAdapter;
	
	/** The database. */
	private CycleDatabase database;
	
	@Override
	protected final void initContent() {
		
		super.setScreen(PageType.CALENDAR);
	}
	
	/**
	 * Called when the activity is first created.
	 * 
	 * @param savedInstanceState the saved instance state
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Created before the grid and before updateMonthLabel, which both read it; onResume also
		// relies on it being set.
		calendarAdapter = new CalendarAdapter(this);
		
		calendarGrid = (GridView) findViewById(ViewIds.calendarGrid);
		calendarGrid.setAdapter(calendarAdapter);
		calendarGrid.setOnItemClickListener(this);
		
		database = CycleDatabase.getInstance(this);
		
		findViewById(ViewIds.prevMonthButton).setOnClickListener(this);
		findViewById(ViewIds.nextMonthButton).setOnClickListener(this);
		
		monthLabel = (TextView) findViewById(ViewIds.monthLabel);
		
		updateMonthLabel();
	}
	
	/**
	 * Update month label.
	 */
	private void updateMonthLabel() {
	
		// Year and month come from the current adapter, so this must run after any adapter swap in
		// onClick.
		String title = String.format(getString(StringIds.monthTitleFormat), calendarAdapter.getYear(), calendarAdapter.getMonth());
		
		monthLabel.setText(title);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View view) {
		
		int id = view.getId();
		
		if (id == ViewIds.prevMonthButton) {
		    
			// The date is shifted back one month and handed to a new adapter, which then replaces
			// the grid's adapter.
			CalendarDate date = calendarAdapter.getDisplayDate();
			date.addToField(CalendarDate.MONTH, -1);
			
			calendarAdapter = new CalendarAdapter(this, date);
			calendarGrid.setAdapter(calendarAdapter);
			
		} else if (id == ViewIds.nextMonthButton) {
		    
			CalendarDate date = calendarAdapter.getDisplayDate();
			date.addToField(CalendarDate.MONTH, 1);
			
			calendarAdapter = new CalendarAdapter(this, date);
			calendarGrid.setAdapter(calendarAdapter);
		}
		
		// Runs for every click, including views other than the two buttons, where it just writes
		// the same title again.
		updateMonthLabel();
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		
		// Positions 0 to 6 open nothing. Only cells from position 7 on are cast to
		// IconOverlayView, so the cast depends on that layout.
		if (position >= 7) {
			
			IconOverlayView view = (IconOverlayView) v;
			
			EventDialog dialog = new EventDialog(this, calendarAdapter);
			dialog.bindEvent(view.getDayInfo());
			// The adapter is also the dismiss listener, so it hears when the dialog closes.
			dialog.setOnDismissListener(calendarAdapter);
			dialog.show();
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every return to this screen, so changes made while away show up in the grid.
		calendarAdapter.refresh();
		
		// The average period from the database fills the header's format string.
		int days = database.getAveragePeriod();
		
		TextView headerLabel = (TextView) findViewById(ViewIds.headerLabel);
		headerLabel.setText(String.format(getString(StringIds.periodLengthFormat), days));
	}
}
