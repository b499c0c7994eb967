package dorvania.wsense.common.activity;

import java.io.File;

import dorvania.wsense.common.StringIds;
import dorvania.wsense.common.data.FileUtil;

final class ImportRunnable implements Runnable {

  final ImportActivity activity;
  private final File dbFile;

  ImportRunnable(ImportActivity activity, File file) {
    this.activity = activity;
    this.dbFile = file;
  }

  @Override
  public final void run() {
    // Copies the chosen file onto the same database path that the export reads, then closes the
    // progress dialog and reports whether the copy succeeded.
    File targetFile = activity.getDatabasePath("wsense.db");
    boolean copied = FileUtil.copyFile(dbFile, targetFile);
    activity.progressDialog.dismiss();
    activity.showMessage(copied ? StringIds.operationSucceeded : StringIds.importFailed);
  }
}
