/*
 * Hands out one shared instance of each controller through static getters. The push, deep-link and
 * version controllers are created when the class loads. The persistence controller needs a
 * Context, so it stays null until SGApplication.onCreate passes the application in through
 * setApplicationContext.
 */
package com.telbero.android.app;

import android.content.Context;

import com.telbero.android.lib.controller.deeplink.DeepLinkHandler;
import com.telbero.android.lib.controller.persistence.PersistenceController;
import com.telbero.android.lib.controller.push.PushController;
import com.telbero.android.lib.controller.version.VersionController;

/**
 * Hands out the one instance of each controller.
 */
public final class ControllerFactory {

  private static final PushController pushController = new PushController();
  private static final DeepLinkHandler deepLinkHandler = new DeepLinkHandler();
  private static final VersionController versionController = new VersionController();
  /**
   * Null until setApplicationContext runs. Each later call replaces it with a new controller.
   */
  private static PersistenceController persistenceController;

  /**
   * Called by the application once it is created.
   */
  static void setApplicationContext(Context context) {
    persistenceController = new PersistenceController(context);
  }

  public static PushController getPushController() {
    return pushController;
  }

  public static DeepLinkHandler getDeepLinkHandler() {
    return deepLinkHandler;
  }

  public static VersionController getVersionController() {
    return versionController;
  }

  /**
   * Returns null if called before the application's onCreate.
   */
  public static PersistenceController getPersistenceController() {
    return persistenceController;
  }
}
