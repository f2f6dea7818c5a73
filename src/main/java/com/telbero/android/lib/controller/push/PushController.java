package com.telbero.android.lib.controller.push;

import com.telbero.android.lib.controller.layout.LayoutHost;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Opens push notifications in the activity's push overlay.
 */
public class PushController {

  private LayoutHost activity;

  public void setActivity(LayoutHost activity) {
    this.activity = activity;
  }

  /** Show the page of the push notification with the given id. */
  public void openNotification(String notificationId) {
    activity.getPushOverlay().show(SGActivityAbstract.apiUrl + "apps/"
        + SGActivityAbstract.appIdentifier + "/notifications/" + notificationId);
  }
}
