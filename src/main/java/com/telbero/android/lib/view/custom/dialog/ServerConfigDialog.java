/*
 * A debug dialog with two fields, for the API server URL and the app identifier. Both fields are
 * filled from the current configuration. OK writes the entered values into the SGActivityAbstract
 * statics, saves them with PersistenceController, then tells the activity. Cancel only tells the
 * activity. The two static setters are also used on their own to restore saved choices. They
 * ignore empty input, so a missing stored value leaves the configuration as it is.
 */
package com.telbero.android.lib.view.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telbero.android.lib.controller.persistence.PersistenceController;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Debug dialog that chooses the API server and the app identifier. Its activity is the
 * {@link DialogListener}.
 */
public class ServerConfigDialog extends DialogFragment {

  /**
   * Replace the configured API server URL. An empty value keeps the current one.
   */
  public static void setApiServerUrl(Context context, String url) {
    // A null url throws NullPointerException here.
    if (!url.isEmpty()) {
      SGActivityAbstract.apiUrl = url;
    }
  }

  /**
   * Replace the configured app identifier. An empty value keeps the current one.
   */
  public static void setAppIdentifier(String appIdentifier) {
    // A null identifier throws NullPointerException.
    if (!appIdentifier.isEmpty()) {
      SGActivityAbstract.appIdentifier = appIdentifier;
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // The field order matters: child 0 is the URL and child 1 is the identifier.
    final EditText url = new EditText(getActivity());
    url.setHint("API server URL");
    url.setText(SGActivityAbstract.apiUrl);
    final EditText appIdentifier = new EditText(getActivity());
    appIdentifier.setHint("App identifier");
    appIdentifier.setText(SGActivityAbstract.appIdentifier);
    LinearLayout fields = new LinearLayout(getActivity());
    fields.setOrientation(LinearLayout.VERTICAL);
    fields.addView(url);
    fields.addView(appIdentifier);

    // The hosting activity must implement DialogListener, or creating the dialog throws
    // ClassCastException.
    final DialogListener listener = (DialogListener) getActivity();
    return new AlertDialog.Builder(getActivity()).setTitle("Server configuration").setView(fields)
        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
          // The in-memory configuration is applied before saving. Empty fields keep the current
          // value there, but they are still stored as empty text.
          setApiServerUrl(getActivity(), url.getText().toString());
          setAppIdentifier(appIdentifier.getText().toString());
          PersistenceController persistence = new PersistenceController(getActivity());
          persistence.putString("sg_api_server_url", url.getText().toString());
          persistence.putString("sg_app_identifier", appIdentifier.getText().toString());
          // Stores 0 under show_server_config_dialog, and it is read back with getInt.
          persistence.putInt("show_server_config_dialog", 0);
          // The listener runs last, after both the statics and the stored values are updated.
          listener.onDialogConfirmed(this);
        }).setNegativeButton(android.R.string.cancel,
            (dialog, which) -> listener.onDialogCancelled(this)).create();
  }
}
