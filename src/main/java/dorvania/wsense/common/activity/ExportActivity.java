/*
 * Exports the stored cycle data, either to a Google account given by email and password or to a
 * local file. onCreate keeps the screen on and builds the CalendarClient from a source id read
 * through the CipherProvider. It also fills the email field from preferences. A click first checks
 * that the database holds any rows. It then shows a non-cancelable progress dialog and starts the
 * work off the UI thread: an ExportTask for the account, or an ExportRunnable on a new Thread for
 * the file. Both helpers are given this activity.
 */
package dorvania.wsense.common.activity;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;

import dorvania.wsense.common.StringIds;
import dorvania.wsense.common.ViewIds;
import dorvania.wsense.common.database.CycleDatabase;
import dorvania.wsense.common.ui.PageType;
import dorvania.wsense.common.gcal.CalendarClient;
import dorvania.wsense.common.data.AppPreferences;
import dorvania.wsense.common.data.CipherProvider;

/**
 * Exports data to a Google account or to a local file.
 * 
 */
public class ExportActivity extends BaseActivity implements OnClickListener {
	
	/** The preferences. */
	AppPreferences preferences;
	
    /** Database. */
    CycleDatabase dataStore;
	
	/** The cipher provider. */
	CipherProvider cipherProvider;
	
	/** The exporter. */
	CalendarClient exporter;
	
	/** The email edit. */
	private EditText emailEdit;
	
	/** The password edit. */
	private EditText passwordEdit;
	
	/** The progress dialog. */
	ProgressDialog progressDialog;
	
	/**
	 * Show progress dialog.
	 */
	private void showProgress() {

	    // Each call builds a new dialog and stores it in progressDialog; setCancelable(false)
	    // keeps the user from closing it.
	    progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringIds.progressMessage));
        progressDialog.setCancelable(false);
        progressDialog.show();
	}


    @Override
	public final void initContent() {
		
        super.setScreen(PageType.EXPORT);
	}
	
	/**
	 * Called when the activity is first created.
	 * 
	 * @param savedInstanceState the saved instance state
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
		
		// Keeps the display awake while a long export runs.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		cipherProvider = CipherProvider.getInstance(this);
		
		emailEdit = (EditText) findViewById(ViewIds.emailEdit);
		passwordEdit = (EditText) findViewById(ViewIds.passwordEdit);
		
		findViewById(ViewIds.cloudButton).setOnClickListener(this);
		findViewById(ViewIds.closeButton).setOnClickListener(this);
		findViewById(ViewIds.localExportButton).setOnClickListener(this);
		
		preferences = AppPreferences.getInstance(this);
		
		dataStore = CycleDatabase.getInstance(this);
		
		exporter = new CalendarClient(cipherProvider.getString(StringIds.clientSourceId));
		
		String email = preferences.getGoogleAccount();
		
		if (email != null) {
			
			emailEdit.setText(email);
		}
		
		// On API level 14 and above, a sync notice is posted as a message when the screen opens.
		if (Build.VERSION.SDK_INT >= 14) {
            // 경고 메시지 출력
		    showMessage(StringIds.syncNoticeMessage);
		}
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		
		int viewId = v.getId();
		
		if (viewId == ViewIds.cloudButton) { // 클라우드를 통해 동기화
			String email = emailEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			
			// There is no length check, so empty fields are not rejected here.
			if (email != null && password != null) {
				
				if (!email.contains("@")) {
					
					email += "@gmail.com";
					
					emailEdit.setText(email);
					
					preferences.setGoogleAccount(email);
				}
				
                int count = dataStore.countAllRows();
				
				// With zero rows nothing is exported and the progress dialog is never shown.
				if (count == 0) {
				    // 데이터가 없습니다 메시지 전송
				    showMessage(StringIds.noDataMessage);
					return;
				}

				showProgress();
				
				// Email and password go to the task as its two string parameters, in that order.
				new ExportTask(this).execute(new String[] { email, password });
			}

		} else if (viewId == ViewIds.localExportButton) { // 로컬 파일로 복사
		    
		    int count = dataStore.countAllRows();
			
			if (count == 0) {
			    
			    showMessage(StringIds.noDataMessage);
				
			} else {
			    
                showProgress();
                
				ExportRunnable task = new ExportRunnable(this);
				// The file export runs on a plain thread, so the UI thread stays free while the
				// dialog is up.
				new Thread(task).start();
			}

		} else if (viewId == ViewIds.closeButton) {
		    
			finish();
		}
	}
}
