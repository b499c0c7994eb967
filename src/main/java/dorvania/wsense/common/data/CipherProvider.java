package dorvania.wsense.common.data;

import android.content.Context;

/**
 * Single shared provider of the app's own string resources for the calendar export and import.
 */
public final class CipherProvider {
	private static CipherProvider instance;
	private Context context;

	private CipherProvider(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Created on the first call; later calls ignore their context.
	 */
	public static synchronized CipherProvider getInstance(Context context) {
		if (instance == null) {
			instance = new CipherProvider(context);
		}
		return instance;
	}

	public final String getString(int resId) {
		return context.getString(resId);
	}
}
