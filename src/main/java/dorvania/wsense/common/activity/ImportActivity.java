/*
 * Imports cycle data, either from a Google account given by email and password or from a file
 * named wsense.db in the app's external files directory. Setup follows ExportActivity: the screen
 * is kept on, and the CalendarClient is built from a source id read through the CipherProvider.
 * The email field is prefilled from preferences. Unlike export, the account path does not check
 * the database first; the local path only checks that the file exists. The work runs as an
 * ImportTask, or as an ImportRunnable on a new Thread, behind a non-cancelable progress dialog.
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

import java.io.File;

/**
 * Imports data from a Google account or from a local file.
 * 
 */
public class ImportActivity extends BaseActivity implements OnClickListener {
	
	/** The preferences. */
	AppPreferences preferences;
	
	/** The database. */
	CycleDatabase dataStore;
	
	/** The cipher provider. */
	CipherProvider cipherProvider;
	
	/** The importer. */
	CalendarClient importer;
	
	/** The progress dialog. */
	ProgressDialog progressDialog;
	
	/** The email edit. */
	private EditText emailEdit;
	
	/** The password edit. */
	private EditText passwordEdit;

	/**
	 * Show progress dialog.
	 */
	private void showProgress() {
		
		// Each call replaces progressDialog with a new dialog that the user cannot cancel.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(StringIds.progressMessage));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}


	@Override
	public final void initContent() {
		
    	super.setScreen(PageType.IMPORT);
	}
	
	/**
	 * Called when the activity is first created.
	 * 
	 * @param savedInstanceState the saved instance state
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Keeps the display awake while a long import runs.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		cipherProvider = CipherProvider.getInstance(this);
		
		emailEdit = (EditText) findViewById(ViewIds.emailEdit);
		passwordEdit = (EditText) findViewById(ViewIds.passwordEdit);
		
		findViewById(ViewIds.cloudButton).setOnClickListener(this);
		findViewById(ViewIds.closeButton).setOnClickListener(this);
		findViewById(ViewIds.localImportButton).setOnClickListener(this);
		
		preferences = AppPreferences.getInstance(this);
		
		dataStore = CycleDatabase.getInstance(this);
		
		importer = new CalendarClient(cipherProvider.getString(StringIds.clientSourceId));
		
		String email = preferences.getGoogleAccount();
		
		if (email != null) {
			
			emailEdit.setText(email);
		}
		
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
			
			if (email != null && password != null) {
				
				// A bare name gets @gmail.com appended; only then is it written back to the field
				// and saved in preferences.
				if (!email.contains("@")) {
					
					email += "@gmail.com";
					
					emailEdit.setText(email);
					
					preferences.setGoogleAccount(email);
				}
				
				showProgress();
				
				new ImportTask(this).execute(new String[] { email, password });
			}
		} else if (viewId == ViewIds.localImportButton) {
		    
            // The file must sit in the app's external files directory under exactly this name.
            File dbFile = new File(getExternalFilesDir(null), "wsense.db");
            
            if (!dbFile.exists()) {
                
                showMessage(StringIds.fileNotFoundMessage);
                
            } else {

				showProgress();
	
				// The checked file is passed to the runnable, so it reads the same path whose
				// existence was just tested.
				ImportRunnable task = new ImportRunnable(this, dbFile);
				new Thread(task).start();
			}
		} else if (viewId == ViewIds.closeButton) {

			finish();
		}
	}
}
