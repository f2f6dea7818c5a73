/*
 * Picks the tablet or smartphone main activity at launch. onCreate checks for a large screen, API
 * level Honeycomb or later and the isTabletApp resource, then disables the activity that was not
 * chosen, starts the chosen one and finishes itself.
 */
package com.telbero.android.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.telbero.android.app12871.R;

public class SGStartupPage extends Activity {

  /**
   * Does nothing when either argument is null; DONT_KILL_APP keeps the running process alive while
   * the component is disabled.
   */
  private void disableComponent(Context context, Class<? extends Activity> componentClass) {
    if (context != null && componentClass != null) {
      PackageManager packageManager = context.getPackageManager();
      ComponentName componentName = new ComponentName(context, componentClass);
      packageManager.setComponentEnabledSetting(componentName,
          PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
  }

  private static boolean isSdkAtLeast(int apiLevel) {
    return Build.VERSION.SDK_INT >= apiLevel;
  }

  /**
   * Keeps only the size bits of screenLayout; size constants rise from small to extra large, so
   * comparing with large also accepts extra large.
   */
  private boolean isScreenSizeAtLeast(int configuration) {
    return ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= configuration);
  }

  private static boolean isHoneycombOrLater() {
    return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
  }

  /**
   * check if current screen size is large
   */
  private boolean isLargeScreen() {
    return isScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
  }

  /**
   * start the tablet ui
   */
  public void startTabletUi() {
    // disable smartphone activity
    disableComponent(SGStartupPage.this, SGActivitySmartphone.class);

    // start tablet activity and finish this activity
    Intent tabletActivityIntent = new Intent(getBaseContext(), SGActivityTablet.class);
    startActivityAndFinish(tabletActivityIntent, null);
  }

  /**
   * Start Intent and finish this
   * 
   * @param intent
   * @param bundle
   */
  protected void startActivityAndFinish(Intent intent, Bundle bundle) {
    // A null intent starts nothing and leaves this activity open.
    if (intent != null) {
      if (bundle != null) {
        intent.putExtras(bundle);
      }
      startActivityForResult(intent, 0);
      // Finishing right after the start removes the startup page, so pressing back does not return
      // to it.
      finish();
    }
  }

  /**
   * start the smartphone ui
   */
  public void startSmartphoneUi() {
    // disable tablet activity
    disableComponent(SGStartupPage.this, SGActivityTablet.class);

    // start smartphone activity and finish this activity
    Intent smartphoneActivity = new Intent(getBaseContext(), SGActivitySmartphone.class);
    startActivityAndFinish(smartphoneActivity, null);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // GcmIntentService.updateTabletMode uses the same three checks, so notifications open the
    // activity that stays enabled here.
    if (isLargeScreen() && isHoneycombOrLater()
        && getResources().getBoolean(R.bool.isTabletApp)) {

      // start tablet version
      startTabletUi();
    } else {

      // start smartphone version
      startSmartphoneUi();
    }
  }
}
