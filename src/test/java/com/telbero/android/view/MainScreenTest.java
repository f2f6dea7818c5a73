/*
 * Builds the phone and tablet main screens. It checks that the web content loads the code base
 * inside the right frame, and that the splash screen stays until the page finishes. It also checks
 * that deep links and push ids open the pages they name, and that stored values can be read back
 * through the content provider.
 */
package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.telbero.android.app.ControllerFactory;
import com.telbero.android.app12871.R;
import com.telbero.android.lib.controller.persistence.PersistenceController;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

  /**
   * The code base the screens are expected to load from their configuration.
   */
  private static final String CODE_BASE = "https://www.store.example/";

  private static String shown(View view) {
    // The last URL given to loadUrl, taken from the shadow.
    return shadowOf((WebView) view).getLastLoadedUrl();
  }

  private static void assertMainScreen(Class<? extends SGActivityMain> kind, int contentId,
      int splashId) {
    SGActivityMain activity = Robolectric.buildActivity(kind).setup().get();
    WebView content = activity.getMainContent();
    // The WebView must sit directly in the frame with the given id.
    assertSame(activity.findViewById(contentId), content.getParent());
    assertEquals(CODE_BASE, shown(content));
    assertEquals(View.VISIBLE, activity.findViewById(splashId).getVisibility());
    // The page finish is triggered by hand through the registered client, and only that hides the
    // splash screen.
    shadowOf(content).getWebViewClient().onPageFinished(content, CODE_BASE);
    assertEquals(View.GONE, activity.findViewById(splashId).getVisibility());
    // setupLayout hides the push overlay at the start.
    assertEquals(View.GONE, activity.getPushOverlay().getVisibility());
  }

  @Test
  public void smartphoneShowsWebContentAfterSplash() {
    assertMainScreen(SGActivitySmartphone.class, R.id.flMainContentSmartphone,
        R.id.sgSplashScreenContainerSmartphone);
  }

  @Test
  @Config(qualifiers = "large")
  public void tabletShowsWebContentAfterSplash() {
    assertMainScreen(SGActivityTablet.class, R.id.flMainContentTablet,
        R.id.sgSplashScreenContainerTablet);
  }

  @Test
  public void deepLinksOpenTheirPage() {
    ActivityController<SGActivitySmartphone> controller = Robolectric.buildActivity(
        SGActivitySmartphone.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse("telbero://category/shoes?page=2"))).setup();
    // Everything after "://" is appended to the code base. Here that gives
    // "category/shoes?page=2", query included.
    assertEquals(CODE_BASE + "category/shoes?page=2", shown(controller.get().getMainContent()));
    // A link delivered later through newIntent replaces the page in the same activity.
    controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("telbero://cart")));
    assertEquals(CODE_BASE + "cart", shown(controller.get().getMainContent()));
  }

  @Test
  public void pushNotificationOpensOnce() {
    Intent push = new Intent().putExtra("telbero", "n1");
    ActivityController<SGActivitySmartphone> controller =
        Robolectric.buildActivity(SGActivitySmartphone.class, push).setup();
    SGInterjectionOverlay overlay = controller.get().getPushOverlay();
    // Child 0 is the overlay's WebView and child 1 its close button, as the overlay adds them.
    assertEquals("https://api.store.example/apps/12871/notifications/n1", shown(overlay.getChildAt(0)));
    overlay.getChildAt(1).performClick();
    assertEquals(View.GONE, overlay.getVisibility());
    controller.newIntent(push);
    // Delivering the same id again must not reopen the closed overlay.
    assertEquals(View.GONE, overlay.getVisibility());
    // putExtra changes the same intent, so the new id n2 is what reopens it.
    controller.newIntent(push.putExtra("telbero", "n2"));
    assertEquals(View.VISIBLE, overlay.getVisibility());
    assertEquals("https://api.store.example/apps/12871/notifications/n2", shown(overlay.getChildAt(0)));
  }

  @Test
  public void persistenceRoundTripThroughProvider() {
    Robolectric.buildActivity(SGActivitySmartphone.class).setup();
    // The factory's controller exists once the application's onCreate has run.
    ControllerFactory.getPersistenceController().putString("sg_app_identifier", "4711");
    // A second controller on the application context reads the same provider, which proves the
    // value went through the provider.
    PersistenceController other = new PersistenceController(RuntimeEnvironment.getApplication());
    assertEquals("4711", other.getString("sg_app_identifier", ""));
    // An unset key gives the default of 1.
    assertEquals(1, other.getInt("show_server_config_dialog", 1));
  }
}
