package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import com.telbero.android.lib.view.SGActivityAbstract;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Reports the library's failures: at or above the log level they are sent to the log URL.
 */
public class ErrorReporter {

  private static ErrorReporter instance;
  private String logUrl;
  private int logLevel;

  public static synchronized ErrorReporter getInstance(Context context) {
    if (instance == null) {
      instance = new ErrorReporter();
    }
    return instance;
  }

  public void setLogUrl(String logUrl) {
    this.logUrl = logUrl;
  }

  /** @param logLevel lowest {@link Log} priority that is sent */
  public void setLogLevel(int logLevel) {
    this.logLevel = logLevel;
  }

  /**
   * Log a failure. At or above the log level it is also POSTed to the log URL, off the UI thread.
   * 
   * @param level {@link Log} priority
   * @param message the failure
   */
  public void log(int level, String message) {
    Log.println(level, getClass().getSimpleName(), message);
    if (level >= logLevel) {
      send(message);
    }
  }

  /** POST the text to the log URL on a new thread, which is returned. */
  protected Thread send(String text) {
    final String url = logUrl;
    Thread sender = new Thread(() -> {
      try {
        request("POST", url, text);
      } catch (IOException e) {
        Log.w(getClass().getSimpleName(), "report not sent: " + e);
      }
    });
    sender.start();
    return sender;
  }

  /** Send an API request with the server API key, and a body when not null; returns the answer. */
  public static String request(String method, String url, String body) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setRequestMethod(method);
    connection.setRequestProperty("X-Api-Key", SGActivityAbstract.serverApiKey);
    if (body != null) {
      connection.setDoOutput(true);
      try (OutputStream out = connection.getOutputStream()) {
        out.write(body.getBytes("UTF-8"));
      }
    }
    try (Scanner answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
      return answer.hasNext() ? answer.next() : "";
    }
  }
}
