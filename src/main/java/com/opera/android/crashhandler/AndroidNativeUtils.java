/*
 * Exposes two static native helpers, callChmod and setUmask, which forward their arguments
 * unchanged and need no instance. The constructor still allocates an owned native object, which
 * delete or the finalizer frees.
 */
package com.opera.android.crashhandler;

public class AndroidNativeUtils {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public AndroidNativeUtils() {
    this(ACHJNI.new_AndroidNativeUtils(), true);
  }

  protected AndroidNativeUtils(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AndroidNativeUtils obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACHJNI.delete_AndroidNativeUtils(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * mode is passed as a plain int, so a Java octal literal such as 0644 arrives as decimal 420.
   */
  public static void callChmod(String path, int mode) {
    ACHJNI.AndroidNativeUtils_callChmod(path, mode);
  }

  public static void setUmask(int new_mask) {
    ACHJNI.AndroidNativeUtils_setUmask(new_mask);
  }

}
