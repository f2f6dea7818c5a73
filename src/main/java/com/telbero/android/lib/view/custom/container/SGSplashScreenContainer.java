package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Covers the main screen with the splash placeholder of its layout until the web content has loaded.
 */
public class SGSplashScreenContainer extends FrameLayout {

  public SGSplashScreenContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
