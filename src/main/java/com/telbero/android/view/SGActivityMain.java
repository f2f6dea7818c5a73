package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.app.ControllerFactory;
import com.telbero.android.app12871.R;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.CrashReporter;
import com.telbero.android.lib.controller.ErrorReporter;
import com.telbero.android.lib.controller.deeplink.DeepLinkHandler;
import com.telbero.android.lib.controller.push.PushController;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.DialogListener;
import com.telbero.android.lib.view.custom.dialog.ServerConfigDialog;

/**
 * Base class for all main layouts activities. It checks for push messages and deep links the
 * activity was started with.
 */
public class SGActivityMain extends SGActivityAbstract implements DialogListener {

  // variables for opening correct push notification if one available
  private static String lastNotificationId;

  /**
   * Create the error controller singleton and the set up the logging URL.
   */
  private void setupErrorReporter() {
    // error reporter lib
    errorReporter = ErrorReporter.getInstance(this);
    // Runs before super.onCreate, so the reporter is ready when the base class starts.
    errorReporter.setLogUrl("https://api.store.example/applog/error");
    errorReporter.setLogLevel(Log.ERROR);
  }

  /**
   * Create the crash controller singleton and the set up the logging URL.
   */
  private void setupCrashReporter() {
    // In debug mode the default uncaught-exception handler is left untouched.
    if (!isDebugMode()) {
      crashReporter = CrashReporter.getInstance(this);
      ((CrashReporter) crashReporter).setLogUrl("https://api.store.example/applog/crash");
      // This replaces the handler for every thread in the process, not just this activity.
      Thread.setDefaultUncaughtExceptionHandler(crashReporter);
    }
  }

  /**
   * Load the configuration from the resources and set it.
   */
  private void loadConfiguration() {
    // load default variables
    boolean isTablet =
        isLargeScreen() && isHoneycombOrLater()
            && getResources().getBoolean(R.bool.isTabletApp);

    boolean debug = getResources().getBoolean(R.bool.debug);
    String codeBase = getResources().getString(R.string.codeBase);
    String serverApiKey = getResources().getString(R.string.serverApiKey);
    String appIdentifier = getResources().getString(R.string.appIdentifier);
    String apiUrl = getResources().getString(R.string.apiUrl);

    // Uses the same three-part tablet test as SGStartupPage and GcmIntentService.
    setConfiguration(serverApiKey, SGClientContentProvider.getAuthority(), codeBase, debug, isTablet,
        appIdentifier, apiUrl);
  }

  /**
   * Open Push Notification with given notificationId.
   * 
   * @param notificationId push notification id
   */
  public void openPushNotification(String notificationId) {
    PushController pushController = ControllerFactory.getPushController();
    pushController.setActivity(this);
    pushController.openNotification(notificationId);
  }

  /**
   * Check if this Activity was started by a push notification. if yes open this push notification
   * and grab the notification id
   */
  protected boolean checkPushMessage() {
    boolean pushNotificationStartedThisActivity = false;
    // Reads getIntent(), so onNewIntent must call setIntent first or the old launch intent is
    // checked again.
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      String notificationId = extras.getString("telbero");
      if (notificationId == null) {
        Log.w(logTag, "checkPushMessage => no notification found with id: " + notificationId);
      } else if (lastNotificationId != null && notificationId.equals(lastNotificationId)) {
        Log.i(logTag, "checkPushMessage => notification with id: " + notificationId
            + " was already opened.");
      } else {
        // show the notification id in debug mode
        if (isDebugMode()) {
          Toast.makeText(
              this,
              "checkPushMessage => open push notification with notificationId: "
                  + notificationId, Toast.LENGTH_LONG).show();
        }
        Log.d(logTag,
            "checkPushMessage => open push notification with notificationId: " + notificationId);

        // keep opened notification id for later checks
        lastNotificationId = notificationId;
        // Returns true only when a new notification id was opened.
        pushNotificationStartedThisActivity = true;

        // open push notification
        openPushNotification(notificationId);
      }
    } else {
      Log.i(logTag, "checkPushMessage => no notification found.");
    }
    return pushNotificationStartedThisActivity;
  }

  /**
   * Read intent date and call deep link handler
   */
  protected void handleDeepLink() {
    // get data which were send with this intent as deep link url
    Intent callingIntent = getIntent();
    if (callingIntent != null) {
      // Only the intent's data URI counts as a deep link. Without one nothing happens.
      Uri deepLink = callingIntent.getData();
      if (deepLink != null) {
        DeepLinkHandler deepLinkHandler = ControllerFactory.getDeepLinkHandler();
        deepLinkHandler.setActivity(this);
        deepLinkHandler.handleDeepLink(deepLink);
      }
    }
  }

  /**
   * Get the application version from manifest file and push them to the version controller.
   */
  protected void updateAppVersion() {
    // get current app version
    String appVersion = null;
    PackageInfo pInfo;
    try {
      pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      // If the package lookup fails, appVersion stays null and is still passed on.
      appVersion = pInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    // set up version controller
    if (versionController == null) {
      // The controller is fetched once and kept. The null check below covers the factory returning
      // none.
      versionController = ControllerFactory.getVersionController();
      versionController.setActivity(this);
    }

    if (versionController != null) {
      versionController.setAppVersion(appVersion);
    }
  }

  @Override
  public void onDialogConfirmed(ServerConfigDialog dialog) {
    // In debug mode the version update waits until a server configuration has been confirmed.
    updateAppVersion();
  }

  @Override
  public void onDialogCancelled(ServerConfigDialog dialog) {
    onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // set up configuration
    loadConfiguration();
    // set up crash reporter if not in debug mode
    setupCrashReporter();
    // set up error reporter
    setupErrorReporter();

    // super.onCreate runs last, so reporters and configuration are in place when the base class
    // initialises.
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    Log.i(logTag, "call onNewIntent with intent: " + intent);
    super.onNewIntent(intent);
    // Without setIntent, checkPushMessage and handleDeepLink would read the original launch
    // intent.
    setIntent(intent);
    checkPushMessage();
    handleDeepLink();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }
}
