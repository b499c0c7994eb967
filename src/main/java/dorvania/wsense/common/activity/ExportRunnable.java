package dorvania.wsense.common.activity;

import java.io.File;

import dorvania.wsense.common.StringIds;
import dorvania.wsense.common.data.FileUtil;

final class ExportRunnable implements Runnable {

	final ExportActivity activity;

	ExportRunnable(ExportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Copies the database file as it is into the app's external files directory, then closes
		// the progress dialog and reports success.
		File source = activity.getDatabasePath("wsense.db");
		File file = new File(activity.getExternalFilesDir(null), "wsense.db");
		FileUtil.copyFile(source, file);
		activity.progressDialog.dismiss();
		activity.showMessage(StringIds.operationSucceeded);
	}
}
