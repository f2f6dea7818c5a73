package com.telbero.android.view;

import android.os.Bundle;

import com.telbero.android.app.ControllerFactory;
import com.telbero.android.app12871.R;
import com.telbero.android.lib.controller.LifecycleCallbacks;
import com.telbero.android.lib.controller.layout.LayoutHost;
import com.telbero.android.lib.view.custom.dialog.ServerConfigDialog;

public class SGActivitySmartphone extends SGActivityMain implements LayoutHost {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The base onCreate sets up the reporters and configuration before any layout is inflated.
    super.onCreate(savedInstanceState);

    setContentView(R.layout.a_smartphone_main_layout);
    mainContentLayout = findViewById(R.id.flMainContentSmartphone);
    navigationBarLayout = findViewById(R.id.flNavigationBarSmartphone);
    menuBarLayout = findViewById(R.id.flMenuBarSmartphone);
    scannerLayout = findViewById(R.id.flScannerSmartphone);
    contentContainer =
        findViewById(R.id.navigationBarAndContentContainerSmartphone);
    splashScreenContainer =
        findViewById(R.id.sgSplashScreenContainerSmartphone);
    pushOverlay =
        findViewById(R.id.sgPushOverlayContainerSmartphone);

    // Every layout field above must be assigned before setupLayout runs.
    super.setupLayout();

    // check if app was started by push or deep link handler
    checkPushMessage();
    handleDeepLink();

    getApplication().registerActivityLifecycleCallbacks(new LifecycleCallbacks(this));

    // The dialog appears only when the persisted flag is 1 (also its default when unset) and this
    // is a fresh start. In that case updateAppVersion waits for onDialogConfirmed. Otherwise the
    // stored URL and identifier are restored, each falling back to an empty string.
    if (isDebugMode()) {
      // set server config in debug mode only
      // check if a parameter was saved before which means that no new server config is required
      if (ControllerFactory.getPersistenceController().getInt("show_server_config_dialog",
          1) == 1 && savedInstanceState == null) {

        // show dialog
        new ServerConfigDialog().show(getSupportFragmentManager(),
            "SGServerConfigDialog");
      } else {
        // configuration already set => restore it
        ServerConfigDialog.setApiServerUrl(this, ControllerFactory.getPersistenceController().getString("sg_api_server_url",
            ""));
        ServerConfigDialog.setAppIdentifier(ControllerFactory.getPersistenceController().getString(
            "sg_app_identifier", ""));

        updateAppVersion();
      }
    } else {
      // Outside debug mode the version is set immediately.
      updateAppVersion();
    }
  }
}
