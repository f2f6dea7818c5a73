package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client, which no registry serves: it only tells a GCM intent's message type.
 */
public class GoogleCloudMessaging {

  public static final String MESSAGE_TYPE_MESSAGE = "gcm";
  public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
  public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

  public static GoogleCloudMessaging getInstance(Context context) {
    return new GoogleCloudMessaging();
  }

  /**
   * @return the intent's "message_type" extra, or {@link #MESSAGE_TYPE_MESSAGE} without one
   */
  public String getMessageType(Intent intent) {
    String type = intent.getStringExtra("message_type");
    return type == null ? MESSAGE_TYPE_MESSAGE : type;
  }
}
