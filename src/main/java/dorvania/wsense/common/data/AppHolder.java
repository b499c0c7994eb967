/*
 * Holds the application Context and a lazily created CycleDatabase for the whole process.
 */
package dorvania.wsense.common.data;

import android.content.Context;

import dorvania.wsense.common.database.CycleDatabase;

public final class AppHolder {
    private static CycleDatabase dataStore;
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }
    
    public static synchronized void initContext(Context context) {
        // Only the first call stores a context; later calls change nothing.
        if (appContext == null)
            appContext = context.getApplicationContext();
    }

    public static synchronized CycleDatabase getDataStore() {
        // getInstance receives whatever appContext holds at this moment, so initContext must run
        // first.
        if (dataStore == null)
            dataStore = CycleDatabase.getInstance(appContext);
        return dataStore;
    }
}
