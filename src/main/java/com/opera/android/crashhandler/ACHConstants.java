/*
 * Two size limits whose values are fetched from native code when this interface is first
 * initialized.
 */
package com.opera.android.crashhandler;

public interface ACHConstants {
  public final static int ANDROID_LINE_MAX_LENGTH = ACHJNI.ANDROID_LINE_MAX_LENGTH_get();
  public final static int ANDROID_STACK_MAX_DEPTH = ACHJNI.ANDROID_STACK_MAX_DEPTH_get();
}
