package com.telbero.android.lib.controller.layout;

import android.webkit.WebView;

import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

/**
 * The activity side that the controllers use.
 */
public interface LayoutHost {

  /** @return the web view of the main content */
  WebView getMainContent();

  /** @return the overlay that shows push notifications */
  SGInterjectionOverlay getPushOverlay();
}
