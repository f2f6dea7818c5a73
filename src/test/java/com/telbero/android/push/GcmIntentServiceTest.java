/*
 * Feeds GCM messages through the real path, from an ordered broadcast to GcmBroadcastReceiver to
 * the service it starts. It then checks the single notification that results. Four messages go in,
 * and only the one with an id and no special message_type may post a notification. Its tap intent
 * has to open the screen that matches the screen size.
 */
package com.telbero.android.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {

  private final Application app = RuntimeEnvironment.getApplication();

  /** Deliver a GCM message as the system does: receiver, then service. */
  private void receive(String... extras) {
    // The action and the package category match what the system uses to deliver GCM messages to
    // this app.
    Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
    // Extras come in key/value pairs, so an odd count throws ArrayIndexOutOfBoundsException.
    for (int i = 0; i < extras.length; i += 2) {
      message.putExtra(extras[i], extras[i + 1]);
    }
    app.sendOrderedBroadcast(message, null);
    // Running the main looper delivers the broadcast, so the receiver has started its service
    // before the next line.
    shadowOf(Looper.getMainLooper()).idle();
    Intent started = shadowOf(app).getNextStartedService();
    // Creates the service the receiver asked for and handles the message on the test thread, so
    // its result is ready straight away.
    Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
  }

  private void assertNotificationOpens(Class<?> mainScreen) {
    receive("telbero", "n1", "title", "Sale", "text", "All shoes");
    // The next three lack the "telbero" id or carry message_type deleted_messages or send_error,
    // and none of them may post.
    receive("title", "no id");
    receive("telbero", "n2", "message_type", "deleted_messages");
    receive("telbero", "n3", "message_type", "send_error");

    NotificationManager manager = app.getSystemService(NotificationManager.class);
    // Exactly one notification in total proves the three other messages posted nothing.
    assertEquals(1, shadowOf(manager).size());
    // Looks the notification up by tag "n1" and id "n1".hashCode().
    Notification notification = shadowOf(manager).getNotification("n1", "n1".hashCode());
    assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("All shoes", notification.extras.getString(Notification.EXTRA_TEXT));
    // The tap intent must name the main screen class and carry the id under "telbero".
    Intent open = shadowOf(notification.contentIntent).getSavedIntent();
    assertEquals(mainScreen.getName(), open.getComponent().getClassName());
    assertEquals("n1", open.getStringExtra("telbero"));
  }

  @Test
  public void messageWithIdPostsNotificationThatOpensMainScreen() {
    assertNotificationOpens(SGActivitySmartphone.class);
  }

  @Test
  @Config(qualifiers = "large")
  public void onLargeScreenTheNotificationOpensTabletScreen() {
    assertNotificationOpens(SGActivityTablet.class);
  }
}
