package com.telbero.android.controller.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * The app's key/value store: content://AUTHORITY/key, kept in SharedPreferences. A query gives one
 * row with the value in column "value", or no row when the key is unset.
 */
public class SGClientContentProvider extends ContentProvider {

  private SharedPreferences preferences;

  /**
   * @return the authority of this provider, as the manifest names it
   */
  public static String getAuthority() {
    return "com.telbero.android.app12871.provider";
  }

  @Override
  public boolean onCreate() {
    preferences = getContext().getSharedPreferences("sg_client", Context.MODE_PRIVATE);
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    MatrixCursor cursor = new MatrixCursor(new String[] {"value"});
    if (preferences.contains(uri.getLastPathSegment())) {
      cursor.addRow(new Object[] {preferences.getString(uri.getLastPathSegment(), null)});
    }
    return cursor;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    update(uri, values, null, null);
    return uri;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    preferences.edit().putString(uri.getLastPathSegment(), values.getAsString("value")).apply();
    return 1;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    preferences.edit().remove(uri.getLastPathSegment()).apply();
    return 1;
  }
}
