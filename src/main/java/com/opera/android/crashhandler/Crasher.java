/*
 * Triggers crashes on demand. The Java path throws a RuntimeException four private calls deep, so
 * the stack has several recognisable frames; the native path delegates to AndroidCrashHandler.
 */
package com.opera.android.crashhandler;

public class Crasher {
  private static final String TAG = "Crasher";

  public static void performJavaCrash() {
    performJavaTestCrash();
  }

  @SuppressWarnings("unused")
  private static void performJavaTestCrash() {
    performJavaTestCrashFrame2();
  }

  @SuppressWarnings("unused")
  private static void performJavaTestCrashFrame2() {
    performJavaTestCrashFrame3();
  }

  @SuppressWarnings("unused")
  private static void performJavaTestCrashFrame3() {
    performJavaTestCrashFrame4();
  }

  @SuppressWarnings("unused")
  private static void performJavaTestCrashFrame4() {
    // Uncaught, this reaches the default handler, which is CrashHandler's when crashHandlerInit
    // has run.
    throw new RuntimeException("JAVA CRASH ON DEMAND!");
  }

  public static void performNativeCrash() {
    AndroidCrashHandler.performNativeCrash();
  }
}
