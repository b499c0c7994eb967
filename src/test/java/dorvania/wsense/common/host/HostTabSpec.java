package dorvania.wsense.common.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Robolectric's part, not the app's: lets the real TabSpec run. */
@Implements(TabHost.TabSpec.class)
public class HostTabSpec {
}
