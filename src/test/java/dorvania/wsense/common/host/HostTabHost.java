package dorvania.wsense.common.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Robolectric's part, not the app's: lets the real TabHost run so its tab activities start. */
@Implements(TabHost.class)
public class HostTabHost extends ShadowViewGroup {
}
