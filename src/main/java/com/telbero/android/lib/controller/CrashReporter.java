package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

/**
 * Sends the stack trace of an uncaught exception to the log URL, then hands the exception to the
 * handler that was the default before this one.
 */
public class CrashReporter extends ErrorReporter implements Thread.UncaughtExceptionHandler {

  private static CrashReporter instance;
  private Thread.UncaughtExceptionHandler previousHandler;

  public static synchronized CrashReporter getInstance(Context context) {
    if (instance == null) {
      instance = new CrashReporter();
    }
    // the caller makes this the default handler: keep the one it replaces
    if (Thread.getDefaultUncaughtExceptionHandler() != instance) {
      instance.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }
    return instance;
  }

  @Override
  public void uncaughtException(Thread thread, Throwable throwable) {
    try {
      send(Log.getStackTraceString(throwable)).join(3000);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    if (previousHandler != null) {
      previousHandler.uncaughtException(thread, throwable);
    }
  }
}
