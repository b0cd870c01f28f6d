/*
 * Formats log lines as "[method:line]message" tagged with the calling file, taking caller details
 * from a fresh stack trace. isLoggable returns false, so every public method returns before
 * logging anything.
 */
package com.obdera.accmobile.app.misc;

import android.util.Log;

public class LogUtil {

  /**
   * Shared static fields, overwritten by captureCaller on each call and read by buildLogMessage
   * right after.
   */
  static String callerFileName;
  static String callerMethodName;
  static int callerLineNumber;

  public static void logError(String message) {
    if (!isLoggable()) {
      return;
    }
    captureCaller(new Throwable().getStackTrace());
    Log.e(callerFileName, buildLogMessage(message));
  }

  public static boolean isLoggable() {
    return false;
  }

  private static void captureCaller(StackTraceElement[] elements) {
    // Index 0 is the logging method that created the Throwable, so index 1 is its caller; through
    // log(), that caller is log itself.
    callerFileName = elements[1].getFileName();
    callerMethodName = elements[1].getMethodName();
    callerLineNumber = elements[1].getLineNumber();
  }

  private static String buildLogMessage(String message) {
    StringBuffer buffer = new StringBuffer();

    buffer.append("[");
    buffer.append(callerMethodName);
    buffer.append(":");
    buffer.append(callerLineNumber);
    buffer.append("]");
    buffer.append(message);

    return buffer.toString();
  }

  public static void logInfo(String message) {
    if (!isLoggable()) {
      return;
    }
    captureCaller(new Throwable().getStackTrace());
    Log.i(callerFileName, buildLogMessage(message));
  }

  public static void logDebug(String message) {
    if (!isLoggable()) {
      return;
    }
    captureCaller(new Throwable().getStackTrace());
    Log.d(callerFileName, buildLogMessage(message));
  }

  public static void log(String message) {
    logInfo(message);
  }
}
