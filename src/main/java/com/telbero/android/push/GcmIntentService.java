package com.telbero.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app12871.R;
import com.telbero.android.lib.push.PushHandler;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

/**
 * This {@link IntentService} does the actual handling of the GCM message.
 * When the service is finished, it calls
 * {@code GcmBroadcastReceiver.completeWakefulIntent()} to release the wake lock.
 */
public class GcmIntentService extends IntentService implements PushHandler {

  /** log tag */
  protected String logTag = getClass().getSimpleName();
  private NotificationManager notificationManager;
  private boolean tabletMode;

  public GcmIntentService() {
    super("GcmIntentService");
  }

  /**
   * Update if the app runs in tablet mode. This is done every time a regular message is handled.
   */
  private void updateTabletMode() {
    // Tablet mode needs all three: a screen of at least large size, API 11 or newer, and the
    // isTabletApp resource flag. SGStartupPage uses the same test to choose which activity it
    // leaves enabled, so the notification opens that one. The two tests must stay in step.
    if (isLargeScreen() && isHoneycombOrLater() && getResources().getBoolean(R.bool.isTabletApp)) {
      tabletMode = true;
    } else {
      tabletMode = false;
    }
  }

  /**
   * Build a notification with given bundle and show the notification.
   * 
   * @param bundle containing push data.
   */
  @SuppressWarnings("deprecation")
  private void showNotification(Bundle bundle) {
    // Fetched again on every call, so the field only ever holds the last manager used.
    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    // The "telbero" extra is the notification id. Without it no notification is shown at all.
    String notificationId = bundle.getString("telbero");
    if (notificationId == null) {
      Log.w(logTag, "can not perform showNotification() => notificationId is null.");
      return;
    }

    // get notification data
    String title = bundle.getString("title");
    String text = bundle.getString("text");

    // put the notification id into the bundle as extra string
    Bundle newBundle = new Bundle();
    // Only the id is passed on to the activity. SGActivityMain.checkPushMessage reads it back
    // under the same "telbero" key.
    newBundle.putString("telbero", notificationId);

    Log.i(logTag, "building notification with notificationId: " + notificationId);

    // create intent with given notification extra
    Intent intent;
    if (tabletMode) {
      intent = new Intent(GcmIntentService.this, SGActivityTablet.class);
    } else {
      intent = new Intent(GcmIntentService.this, SGActivitySmartphone.class);
    }
    intent.putExtras(newBundle);
    // SINGLE_TOP with CLEAR_TOP delivers to a running instance through onNewIntent instead of
    // starting a second one. SGActivityMain.onNewIntent handles that case.
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

    // create pending intent
    PendingIntent contentIntent =
        PendingIntent.getActivity(this, notificationId.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

    // create notification
    NotificationCompat.Builder mBuilder =
        new NotificationCompat.Builder(this).setContentTitle(title).setContentText(text)
            .setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.telbero_icon));
    // API 19 and below count as legacy and get the full-colour icon. From API 21 the system draws
    // small icons from their alpha channel only.
    if (isLegacySdk()) {
      mBuilder.setSmallIcon(R.drawable.telbero_icon);
    } else {
      mBuilder.setSmallIcon(R.drawable.push_shopping_cart_icon);
    }
    // The request code is the id's hash, so each id gets its own PendingIntent. A repeated id
    // overwrites the extras (UPDATE_CURRENT), and the intent can fire only once (ONE_SHOT). The
    // notify call uses the id as tag and its hash as number, so a repeated id replaces its
    // notification.
    mBuilder.setContentIntent(contentIntent);

    // notify thru notification manager
    notificationManager.notify(notificationId, notificationId.hashCode(), mBuilder.build());
  }

  /**
   * Check if at least the given API level is available.
   * 
   * @param apiLevel
   * @return boolean is at least given API level.
   */
  private static boolean isSdkAtLeast(int apiLevel) {
    return Build.VERSION.SDK_INT >= apiLevel;
  }

  /**
   * Check if current API level is less or equals the android 4.4 API Level 19
   * 
   * @return boolean is Android 4.4 SDK level or lower.
   */
  private static boolean isLegacySdk() {
    // Inclusive: API 19 itself counts as legacy.
    return Build.VERSION_CODES.KITKAT >= Build.VERSION.SDK_INT;
  }

  /**
   * Check if at least the given minimum screen layout is available.
   * 
   * @param configuration
   * @return boolean is at least given minimum screen layout.
   */
  private boolean isScreenSizeAtLeast(int configuration) {
    // Masks out the size bits. The size constants grow with the screen, so >= means "at least". An
    // undefined size never reaches LARGE.
    return ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= configuration);
  }

  /**
   * check if current api level is equals or greater than Android 3.0 SDK 11
   * 
   * @return boolean is at least Android 3.0
   */
  private static boolean isHoneycombOrLater() {
    return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
  }

  /**
   * Check if the current screen size is large. Means tablet
   * 
   * @return boolean is large screen
   */
  private boolean isLargeScreen() {
    return isScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
  }

  /**
   * IntentService runs this on a worker thread, one intent at a time.
   */
  @Override
  protected void onHandleIntent(Intent intent) {
    Log.i(logTag, "GCMIntentService - onHandleIntent");
    // get notification intent bundle data
    Bundle extras = intent.getExtras();
    // get message type
    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
    String messageType = gcm.getMessageType(intent);

    // Empty extras and any other message type fall through to completeWakefulIntent. It has to run
    // once per delivered intent to release the receiver's wake lock.
    if (!extras.isEmpty()) { // has effect of unparcelling Bundle
      if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
        Log.e(logTag, "PushMessageType : Error");
      } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
        Log.i(logTag, "PushMessageType : Deleted");
      } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
        Log.i(logTag, "It is regular message type. Send notification...");
        // check if now we have a tablet
        updateTabletMode();

        // create notification with given extras
        showNotification(extras);
      }
    }
    // Release the wake lock provided by the WakefulBroadcastReceiver.
    GcmBroadcastReceiver.completeWakefulIntent(intent);
  }
}
