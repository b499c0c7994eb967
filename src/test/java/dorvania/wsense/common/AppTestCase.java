package dorvania.wsense.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dorvania.wsense.common.data.AppHolder;
import dorvania.wsense.common.data.AppPreferences;
import dorvania.wsense.common.data.CipherProvider;
import dorvania.wsense.common.database.CycleDatabase;
import dorvania.wsense.common.ui.PaintCache;

/**
 * Base of the app's tests: each test starts on a fresh application with today 2026-06-15.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** 2026-06-15 12:00 UTC. */
    protected static final long TODAY = 1781524800000L;

    @Before
    public void freshApp() throws Exception {
        // The app keeps its singletons in statics, which outlive Robolectric's per-test application.
        clear(CycleDatabase.class, "instance");
        clear(AppPreferences.class, "instance");
        clear(CipherProvider.class, "instance");
        clear(PaintCache.class, "instance");
        clear(AppHolder.class, "dataStore");
        clear(AppHolder.class, "appContext");
        SystemClock.setCurrentTimeMillis(TODAY);
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Starts the activity as the system would and shows it. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Opens the activity that the given one started last, as the system would. */
    protected static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<?> type = Class.forName(next.getComponent().getClassName());
        return open(type.asSubclass(Activity.class), next);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
