/*
 * Stores string and int values through the ContentResolver, one content URI per key. Ints are
 * saved as their decimal text and parsed back when read. A key with no row gives the caller's
 * default.
 */
package com.telbero.android.lib.controller.persistence;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Keeps values in the app's content provider, under the configured authority.
 */
public class PersistenceController {

  private final ContentResolver resolver;

  public PersistenceController(Context context) {
    resolver = context.getContentResolver();
  }

  private static Uri uri(String key) {
    return Uri.parse("content://" + SGActivityAbstract.authority + "/" + key);
  }

  public String getString(String key, String defaultValue) {
    try (Cursor cursor = resolver.query(uri(key), null, null, null, null)) {
      // A null cursor or an empty one (an unset key) yields defaultValue.
      return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : defaultValue;
    }
  }

  public int getInt(String key, int defaultValue) {
    // The default passes through as text, so an unset key with default 1 gives "1" and then 1. A
    // stored value that is not a number throws NumberFormatException.
    return Integer.parseInt(getString(key, String.valueOf(defaultValue)));
  }

  public void putString(String key, String value) {
    ContentValues values = new ContentValues();
    values.put("value", value);
    // Goes through insert for new and existing keys alike, with the value in the "value" column.
    resolver.insert(uri(key), values);
  }

  public void putInt(String key, int value) {
    putString(key, String.valueOf(value));
  }
}
