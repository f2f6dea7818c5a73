package com.telbero.android.app;

import android.app.Application;

/**
 * Hands the application context to the {@link ControllerFactory}.
 */
public class SGApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
    ControllerFactory.setApplicationContext(this);
  }
}
