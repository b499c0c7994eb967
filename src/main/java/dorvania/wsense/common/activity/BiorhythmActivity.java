package dorvania.wsense.common.activity;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.GridView;
import android.widget.TextView;

import dorvania.wsense.common.ViewIds;
import dorvania.wsense.common.adapter.StatsAdapter;
import dorvania.wsense.common.ui.PageType;
import dorvania.wsense.common.data.AppPreferences;
import dorvania.wsense.common.data.CalendarDate;
import dorvania.wsense.common.view.BiorhythmGraphView;

/**
 * displayDate holds the date being displayed; the stored birthday is read from preferences on
 * every refresh and the graph shows values for the days between the two.
 */
public class BiorhythmActivity extends MenuActivity implements OnClickListener, OnTouchListener {
	
	/** The displayed date. */
	private CalendarDate displayDate;
	
	/** The date label. */
	private TextView dateLabel;
	
	/** The graph view. */
	private BiorhythmGraphView graphView;
	
	/** The stats adapter. */
	private StatsAdapter statsAdapter;
	
	/** The gesture detector. */
	private GestureDetector gestureDetector;
	
	/** The birthday label. */
	private TextView birthdayLabel;
	
	/** The preferences. */
	AppPreferences preferences;
	
	@Override
	public final void initContent() {
		
		super.setScreen(PageType.BIORYTHM);
	}
	
	/**
	 * Adjust day.
	 * 
	 * @param offset the offset
	 */
	final void adjustDay(int offset) {
		
		displayDate.addToField(CalendarDate.MONTH_DAY, offset);
		// Every date change must end in refreshGraph so the graph, stats and date label stay in
		// step.
		refreshGraph();
	}
	
	/**
	 * Refresh graph.
	 */
	private void refreshGraph() {
		
		// Re-read on every refresh so a birthday changed through the date dialog applies without
		// rebuilding the activity.
		CalendarDate calendarBirthDay = new CalendarDate(preferences.getBirthday());
		
		graphView.setDate(displayDate);
		
		// The day count from the stored birthday to the displayed date drives all three values
		// below.
		int interval = CalendarDate.daysBetween(calendarBirthDay, displayDate);
		int physical = BiorhythmGraphView.getPhysical(interval);
		int intellectual = BiorhythmGraphView.getIntellectual(interval);
		int emotional = BiorhythmGraphView.getEmotional(interval);
		
		statsAdapter.setValues(physical, intellectual, emotional);
		dateLabel.setText(displayDate.toDisplayString());
	}
	
	/**
	 * Adjust month.
	 * 
	 * @param offset the offset
	 */
	private void adjustMonth(int offset) {
		
		displayDate.addToField(CalendarDate.MONTH, offset);
		refreshGraph();
	}
	
	/**
	 * Update header.
	 */
	final void updateHeader() {
		
		CalendarDate cal = new CalendarDate(preferences.getBirthday());
		
		// month is zero-based, as DatePickerDialog also expects, so it is shown plus one: 0 is
		// shown as 1월.
		String result = String.format("생년월일: %1$d년 %2$d월 %3$d일", cal.year, cal.month + 1, cal.monthDay);
		
		birthdayLabel.setText(result);
		
		refreshGraph();
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View view) {
		
		int id = view.getId();
		
		if (id == ViewIds.monthPrevButton) {
		    
			adjustMonth(-1);
			
		} else if (id == ViewIds.monthNextButton) {
		    
			adjustMonth(1);
			
		} else if (id == ViewIds.dayPrevButton) { 
		    
			adjustDay(-1);
			
		} else if (id == ViewIds.dayNextButton) {
		    
			adjustDay(1);
			
		} else if (id == ViewIds.dateTitle) {
		    
			CalendarDate cal = new CalendarDate(preferences.getBirthday());
			
			OnDateSetListener listener = new DateSetListener(this);
			
			// The picker opens on the stored birthday, not on the displayed date.
			DatePickerDialog dlg = new DatePickerDialog(this, listener,
					cal.year, cal.month, cal.monthDay);
			
			dlg.show();
		}
	}

	/**
	 * Called when the activity is first created.
	 * 
	 * @param savedInstanceState the saved instance state
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Created before graphView gets its touch listener; if this order changes, onTouch falls
		// back to the activity's own handling.
		gestureDetector = new GestureDetector(this, new ScrollListener(this));
		preferences = AppPreferences.getInstance(this);
		// The displayed date starts from CalendarDate's default constructor, independent of the
		// birthday.
		displayDate = new CalendarDate();
		
		graphView = (BiorhythmGraphView) findViewById(ViewIds.graphView);
		graphView.setOnTouchListener(this);
		
		dateLabel = (TextView) findViewById(ViewIds.dateLabel);
		
		birthdayLabel = (TextView) findViewById(ViewIds.dateTitle);
		
		findViewById(ViewIds.monthPrevButton).setOnClickListener(this);
		findViewById(ViewIds.monthNextButton).setOnClickListener(this);
		findViewById(ViewIds.dayPrevButton).setOnClickListener(this);
		findViewById(ViewIds.dayNextButton).setOnClickListener(this);
		birthdayLabel.setOnClickListener(this);
		
		statsAdapter = new StatsAdapter(this);
		GridView grid = (GridView) findViewById(ViewIds.statsGrid);
		grid.setAdapter(statsAdapter);
		
		// Runs last because it needs preferences, birthdayLabel and, through refreshGraph,
		// graphView, statsAdapter and dateLabel.
		updateHeader();
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	public boolean onTouch(View v, MotionEvent event) {
		
		// The detector's result is returned, so touches it does not consume are reported as
		// unhandled.
		boolean result = false;
		
		if (gestureDetector != null) {
			
			result = gestureDetector.onTouchEvent(event);
			
		} else {

		    result = super.onTouchEvent(event);
		}
		
		return result;
	}
}
