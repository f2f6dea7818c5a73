/*
 * Logs the lifecycle steps of a single activity. An instance is registered with the Application,
 * which reports every activity's events to it. The instance keeps only the activity it was built
 * for and drops itself once that activity is destroyed.
 */
package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Logs the lifecycle steps of one activity and unregisters itself when that activity is destroyed.
 */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

  private final Activity activity;

  public LifecycleCallbacks(Activity activity) {
    this.activity = activity;
  }

  /**
   * Matches by identity, because the Application calls back for all of its activities, not just
   * the tracked one.
   */
  private void log(Activity step, String name) {
    if (step == activity) {
      Log.d(activity.getClass().getSimpleName(), name);
    }
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    log(activity, "onCreate");
  }

  @Override
  public void onActivityStarted(Activity activity) {
    log(activity, "onStart");
  }

  @Override
  public void onActivityResumed(Activity activity) {
    log(activity, "onResume");
  }

  @Override
  public void onActivityPaused(Activity activity) {
    log(activity, "onPause");
  }

  @Override
  public void onActivityStopped(Activity activity) {
    log(activity, "onStop");
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    log(activity, "onSaveInstanceState");
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    log(activity, "onDestroy");
    // Unregistering on the tracked activity's destroy means the Application no longer holds this
    // object. Without it, the destroyed activity would also stay reachable through the field.
    if (activity == this.activity) {
      activity.getApplication().unregisterActivityLifecycleCallbacks(this);
    }
  }
}
