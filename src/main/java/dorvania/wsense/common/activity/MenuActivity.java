/*
 * Gives each subclass screen four menu views that share one NavigationClickListener, wired after
 * BaseActivity's onCreate.
 */
package dorvania.wsense.common.activity;

import android.os.Bundle;

import dorvania.wsense.common.ViewIds;
import dorvania.wsense.common.listener.NavigationClickListener;

public abstract class MenuActivity extends BaseActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    NavigationClickListener listener = new NavigationClickListener(this);
    // These lookups need a layout holding all four ids. A missing id returns null, and
    // setOnClickListener then throws NullPointerException.
    findViewById(ViewIds.menuFirst).setOnClickListener(listener);
    findViewById(ViewIds.menuSecond).setOnClickListener(listener);
    findViewById(ViewIds.menuThird).setOnClickListener(listener);
    findViewById(ViewIds.menuFourth).setOnClickListener(listener);
  }
}
