package com.telbero.android.lib.view.custom.dialog;

/**
 * Told how the user closed a {@link ServerConfigDialog}.
 */
public interface DialogListener {

  void onDialogConfirmed(ServerConfigDialog dialog);

  void onDialogCancelled(ServerConfigDialog dialog);
}
