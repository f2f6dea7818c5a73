package com.telbero.android.lib.controller.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.telbero.android.lib.controller.ErrorReporter;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.io.IOException;

/**
 * Asks the API for the current app version and tells the user when it differs from this one.
 */
public class VersionController {

  private Activity activity;

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  /** Compare this app's version with the API's, off the UI thread. Null does nothing. */
  public void setAppVersion(final String appVersion) {
    if (appVersion == null) {
      return;
    }
    final Activity current = activity;
    final String url =
        SGActivityAbstract.apiUrl + "apps/" + SGActivityAbstract.appIdentifier + "/version";
    new Thread(() -> {
      try {
        String version = ErrorReporter.request("GET", url, null).trim();
        if (!version.isEmpty() && !version.equals(appVersion)) {
          current.runOnUiThread(() -> new AlertDialog.Builder(current)
              .setMessage("Version " + version + " is available.")
              .setPositiveButton(android.R.string.ok, null).show());
        }
      } catch (IOException e) {
        ErrorReporter.getInstance(current).log(Log.ERROR, "version check failed: " + e);
      }
    }).start();
  }
}
