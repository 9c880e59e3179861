/*
 * Wraps a native crash-context struct by address. It has no public constructor, and both shown
 * sources of instances, create and AndroidCrashInfo.getCrashContext, set ownership to false, so
 * delete and the finalizer only zero the address here.
 */
package com.opera.android.crashhandler;

public class AndroidCrashContext {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected AndroidCrashContext(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AndroidCrashContext obj) {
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
        ACHJNI.delete_AndroidCrashContext(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static AndroidCrashContext create(AndroidUserContext user_context) {
    long cPtr = ACHJNI.AndroidCrashContext_create(AndroidUserContext.getCPtr(user_context), user_context);
    // A 0 result from native code maps to null, so callers must check before use.
    return (cPtr == 0) ? null : new AndroidCrashContext(cPtr, false);
  }

  public AndroidLogMessage getLogMessage() {
    long cPtr = ACHJNI.AndroidCrashContext_getLogMessage(swigCPtr, this);
    return (cPtr == 0) ? null : new AndroidLogMessage(cPtr, false);
  }

}
