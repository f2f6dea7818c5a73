package com.telbero.android.lib.controller.deeplink;

import android.net.Uri;

import com.telbero.android.lib.controller.layout.LayoutHost;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Opens the page of a deep link in the main content.
 */
public class DeepLinkHandler {

  private LayoutHost activity;

  public void setActivity(LayoutHost activity) {
    this.activity = activity;
  }

  /**
   * Load the code base followed by what follows the link's scheme: telbero://cart loads codeBase + cart.
   */
  public void handleDeepLink(Uri deepLink) {
    String link = deepLink.toString();
    activity.getMainContent()
        .loadUrl(SGActivityAbstract.codeBase + link.substring(link.indexOf("://") + 3));
  }
}
