package com.telbero.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.telbero.android.lib.controller.layout.LayoutHost;
import com.telbero.android.view.SGStartupPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does: mvn -q test -Dtest=Start (-Dqualifiers=large for a tablet
 * screen). Prints the main activity that the start page starts and the URL its content loads.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

  @Test
  public void start() throws Exception {
    if (System.getProperty("qualifiers") != null) {
      RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
    }
    Application app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Activity startPage = Robolectric.buildActivity(SGStartupPage.class, launch).setup().get();
    Intent main = shadowOf(startPage).getNextStartedActivity();
    Activity activity = Robolectric.buildActivity(
        Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get();
    System.out.println(activity.getClass().getName() + " shows "
        + shadowOf(((LayoutHost) activity).getMainContent()).getLastLoadedUrl());
  }
}
