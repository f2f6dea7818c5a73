/*
 * Robolectric tests that check the startup page starts the UI activity matching the screen size,
 * disables the other UI activity's component and finishes itself. One shared helper makes all
 * three checks, and each test only names which class should start and which should be disabled.
 */
package com.telbero.android.view;

import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SGStartupPageTest {

  /**
   * setup() drives the activity through creation and resume, so the launch and disable it makes at
   * startup are already recorded when the assertions read them.
   */
  private static void assertLaunches(Class<?> started, Class<?> disabled) {
    SGStartupPage page = Robolectric.buildActivity(SGStartupPage.class).setup().get();
    assertEquals(started.getName(),
        shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    assertEquals(COMPONENT_ENABLED_STATE_DISABLED,
        page.getPackageManager().getComponentEnabledSetting(new ComponentName(page, disabled)));
    assertTrue(page.isFinishing());
  }

  @Test
  public void normalScreenStartsSmartphoneUi() {
    assertLaunches(SGActivitySmartphone.class, SGActivityTablet.class);
  }

  @Test
  @Config(qualifiers = "large")
  public void largeScreenStartsTabletUi() {
    assertLaunches(SGActivityTablet.class, SGActivitySmartphone.class);
  }
}
