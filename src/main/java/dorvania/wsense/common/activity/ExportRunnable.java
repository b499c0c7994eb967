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
		// the progress dialog and reports whether the copy succeeded.
		File source = activity.getDatabasePath("wsense.db");
		File file = new File(activity.getExternalFilesDir(null), "wsense.db");
		boolean copied = FileUtil.copyFile(source, file);
		activity.progressDialog.dismiss();
		activity.showMessage(copied ? StringIds.operationSucceeded : StringIds.exportFailed);
	}
}
