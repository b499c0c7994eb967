/*
 * Launches the app from its manifest entry point with the real clock, follows the first screen the
 * launcher starts, and dumps what that screen shows. The launcher activity is found by querying
 * the package manager for MAIN/LAUNCHER intents limited to this package, and at most one further
 * started activity is followed. The window's root view is then measured and laid out at 480 × 800,
 * so every view has a size before the tree is printed and drawn.
 */
package dorvania.wsense.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Instant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would: the manifest's MAIN/LAUNCHER activity, then the screen it opens.
 * Prints that screen's activity and visible texts and saves a picture of it to target/start.png.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The host's clock starts in 1970; today's date makes the calendar open on this month.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match. The call fails if the manifest declares no launcher activity for
        // this package.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        Class<?> launcherClass = Class.forName(launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(launcherClass.asSubclass(Activity.class),
                main).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // If there is no intent, the launcher activity is itself the screen to show.
        if (next != null) {
            Class<?> nextClass = Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(nextClass.asSubclass(Activity.class), next)
                    .setup().get();
        }
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target must already exist. PNG is
        // lossless, so the quality value of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }

    /**
     * Prints each visible, non-empty TextView depth first, in child order. A view that is not
     * visible is skipped along with all its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
