/*
 * First memo tab: an edit box whose text is kept in preferences under memo index 0. The field and
 * the preferences are looked up in onResume, and onPause writes the text back, so each visit
 * reloads the memo and each exit saves it.
 */
package dorvania.wsense.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import dorvania.wsense.common.ViewIds;
import dorvania.wsense.common.LayoutIds;
import dorvania.wsense.common.data.AppPreferences;

public class Memo1Activity extends Activity {
    
	private EditText memoEdit;
	
	private AppPreferences preferences;
	
	/**
	 * Called when the activity is first created.
	 * 
	 * @param savedInstanceState the saved instance state
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.memo1Layout);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		
		// memoEdit and preferences are both set in onResume, so this check also keeps preferences
		// from being used before it exists.
		if (memoEdit != null) {
			
			String memo = memoEdit.getText().toString();
			
			preferences.setMemo(0, memo);
		}
		
		super.onPause();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		
		memoEdit = (EditText) findViewById(ViewIds.memo1Edit);
		preferences = AppPreferences.getInstance(this);
		
		String memo = preferences.getMemo(0);
		
		if (memo != null && memoEdit != null) {
			
			memoEdit.setText(memo);
		}
	}
}
