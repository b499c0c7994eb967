package dorvania.wsense.common.host;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric's part, not the app's: LocalActivityManager asks it before starting a tab's activity. */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class HostSandboxAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
