/*
 * Runs the version check, the server dialog and both reporters against a local stub API server.
 * Tests store values on the stub with PUT and read reports back with GET. The configuration is
 * static, and the reporters are singletons, so each test resets the log URL through mainScreen.
 * Background threads are awaited by polling, while the main looper runs.
 */
package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;

import apiserver.StubApiServer;

import com.telbero.android.app.ControllerFactory;
import com.telbero.android.lib.controller.CrashReporter;
import com.telbero.android.lib.controller.ErrorReporter;
import com.telbero.android.lib.controller.persistence.PersistenceController;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.ServerConfigDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Version check, server dialog and reports, against the stub API server. */
@RunWith(RobolectricTestRunner.class)
public class ApiServerTest {

  /**
   * Base URL of the stub, with a trailing slash so that paths can be appended directly.
   */
  private static String url;

  @BeforeClass
  public static void startServer() throws Exception {
    // The port is read back from the address of the started server.
    url = "http://127.0.0.1:" + StubApiServer.start(0).getAddress().getPort() + "/";
  }

  private static String stored(String path) {
    try {
      // Any failure turns into "", so await keeps polling instead of throwing.
      return ErrorReporter.request("GET", url + path, null);
    } catch (Exception e) {
      return "";
    }
  }

  /** Wait up to 10 s for the condition, running the UI thread meanwhile. */
  private static void await(Callable<Boolean> condition) throws Exception {
    // At most 100 rounds of 100 ms, which is 10 s. Each round also runs the main looper, so
    // dialogs posted with runOnUiThread get shown.
    for (int i = 0; i < 100 && !condition.call(); i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // Fails the test if the condition still doesn't hold after the last round.
    assertTrue(condition.call());
  }

  private static SGActivitySmartphone mainScreen() {
    SGActivitySmartphone activity = Robolectric.buildActivity(SGActivitySmartphone.class).setup().get();
    // ErrorReporter is a singleton, so this log URL applies to every later report in the process.
    ErrorReporter.getInstance(activity).setLogUrl(url + "applog/error");
    return activity;
  }

  private static String shownMessage() {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // Null when no alert dialog has been shown yet.
    return dialog == null ? null : shadowOf(dialog).getMessage().toString();
  }

  @Test
  public void versionCheckTellsOfNewerVersion() throws Exception {
    SGActivitySmartphone activity = mainScreen();
    ServerConfigDialog.setApiServerUrl(activity, url);
    // App 12871 is given version 1.0 on the stub.
    ErrorReporter.request("PUT", url + "apps/12871/version", "1.0");
    activity.updateAppVersion();
    ServerConfigDialog.setAppIdentifier("404");
    // The stub has no version for app 404, so this request fails. VersionController then logs an
    // error whose text contains that URL.
    activity.updateAppVersion();
    await(() -> stored("applog/error").contains("apps/404/version"));
    // By the time the error has arrived, neither check has shown a dialog.
    assertNull(shownMessage());

    ServerConfigDialog.setAppIdentifier("12871");
    ErrorReporter.request("PUT", url + "apps/12871/version", "2.0");
    activity.updateAppVersion();
    // With 2.0 stored, the check shows the message that VersionController builds.
    await(() -> "Version 2.0 is available.".equals(shownMessage()));
  }

  @Test
  public void serverConfigDialogStoresChoice() throws Exception {
    SGActivitySmartphone activity = mainScreen();
    // Gives app 777 its own version, so the awaited message shows that confirming led to a check
    // for 777.
    ErrorReporter.request("PUT", url + "apps/777/version", "3.0");
    new ServerConfigDialog().show(activity.getSupportFragmentManager(), "dialog");
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
    // The identifier field starts with the configured "12871".
    assertEquals("12871", ((EditText) fields.getChildAt(1)).getText().toString());
    ((EditText) fields.getChildAt(0)).setText(url);
    ((EditText) fields.getChildAt(1)).setText("777");
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    await(() -> "Version 3.0 is available.".equals(shownMessage()));

    // a new main screen configures from resources, the restore calls bring the choice back
    mainScreen();
    PersistenceController persistence = ControllerFactory.getPersistenceController();
    // Confirming stored 0, and the default of 1 would show if nothing had been saved.
    assertEquals(0, persistence.getInt("show_server_config_dialog", 1));
    ServerConfigDialog.setApiServerUrl(activity, persistence.getString("sg_api_server_url", ""));
    ServerConfigDialog.setAppIdentifier(persistence.getString("sg_app_identifier", ""));
    // An empty URL must leave the restored apiUrl unchanged.
    ServerConfigDialog.setApiServerUrl(activity, "");
    assertEquals(url, SGActivityAbstract.apiUrl);
    assertEquals("777", SGActivityAbstract.appIdentifier);

    new ServerConfigDialog().show(activity.getSupportFragmentManager(), "dialog");
    shadowOf(Looper.getMainLooper()).idle();
    // The cancel button goes to onDialogCancelled, and the activity is expected to finish in
    // response.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void reportersSendToTheirLogUrls() throws Exception {
    AtomicReference<Throwable> previous = new AtomicReference<>();
    // Set before the main screen is built. Once CrashReporter becomes the default handler, this
    // lambda is the previous one it forwards to.
    Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> previous.set(throwable));
    SGActivitySmartphone activity = mainScreen();
    // CrashReporter keeps its own instance, separate from ErrorReporter's, so it needs its own log
    // URL.
    CrashReporter.getInstance(activity).setLogUrl(url + "applog/crash");
    Thread crashing = new Thread(() -> {
      throw new IllegalStateException("crash 42");
    });
    crashing.start();
    // The handler runs on the dying thread and waits up to 3 s for its send thread. After join,
    // the report should already be on the stub.
    crashing.join();
    assertTrue(stored("applog/crash").contains("crash 42"));
    // Proves the crash was also passed to the handler installed before.
    assertEquals("crash 42", previous.get().getMessage());

    ErrorReporter.getInstance(activity).log(Log.DEBUG, "debug 3");
    ErrorReporter.getInstance(activity).log(Log.ERROR, "error 6");
    await(() -> stored("applog/error").contains("error 6"));
    // The error was sent but the debug message was not. That puts the configured level above
    // Log.DEBUG (3) and at or below Log.ERROR (6).
    assertFalse(stored("applog/error").contains("debug 3"));
  }
}
