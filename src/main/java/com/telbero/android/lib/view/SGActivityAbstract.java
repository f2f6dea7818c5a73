package com.telbero.android.lib.view;

import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.telbero.android.lib.controller.ErrorReporter;
import com.telbero.android.lib.controller.layout.LayoutHost;
import com.telbero.android.lib.controller.version.VersionController;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

/**
 * Base class of the main screens. It keeps the configuration that the controllers read and sets up
 * the web content, the splash screen and the push overlay.
 */
public class SGActivityAbstract extends FragmentActivity implements LayoutHost {

  /** configuration, set by {@link #setConfiguration} */
  public static String serverApiKey, authority, codeBase, appIdentifier, apiUrl;
  private static boolean debug, tablet;

  /** log tag */
  protected String logTag = getClass().getSimpleName();
  protected ErrorReporter errorReporter;
  protected Thread.UncaughtExceptionHandler crashReporter;
  protected VersionController versionController;
  protected FrameLayout mainContentLayout, navigationBarLayout, menuBarLayout, scannerLayout;
  protected ViewGroup contentContainer;
  protected SGSplashScreenContainer splashScreenContainer;
  protected SGInterjectionOverlay pushOverlay;
  private WebView mainContent;

  /** Set the configuration that the controllers read. */
  protected void setConfiguration(String serverApiKey, String authority, String codeBase,
      boolean debug, boolean tablet, String appIdentifier, String apiUrl) {
    SGActivityAbstract.serverApiKey = serverApiKey;
    SGActivityAbstract.authority = authority;
    SGActivityAbstract.codeBase = codeBase;
    SGActivityAbstract.debug = debug;
    SGActivityAbstract.tablet = tablet;
    SGActivityAbstract.appIdentifier = appIdentifier;
    SGActivityAbstract.apiUrl = apiUrl;
  }

  protected boolean isDebugMode() {
    return debug;
  }

  protected boolean isLargeScreen() {
    return (getResources().getConfiguration().screenLayout
        & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }

  protected static boolean isHoneycombOrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
  }

  /**
   * Load the web content into the main content frame, show the splash screen until its page has
   * finished and hide the push overlay.
   */
  protected void setupLayout() {
    mainContent = new WebView(this);
    mainContent.getSettings().setJavaScriptEnabled(true);
    mainContent.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        splashScreenContainer.setVisibility(View.GONE);
      }
    });
    mainContentLayout.addView(mainContent);
    pushOverlay.setVisibility(View.GONE);
    mainContent.loadUrl(codeBase);
  }

  @Override
  public WebView getMainContent() {
    return mainContent;
  }

  @Override
  public SGInterjectionOverlay getPushOverlay() {
    return pushOverlay;
  }
}
