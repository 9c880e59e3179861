/*
 * Wraps a native node holding a string of Java thread information, linked to further nodes through
 * next; AndroidCrashInfo exposes two such chains, the header and the stack.
 */
package com.opera.android.crashhandler;

public class AndroidJavaThreadInfo {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public AndroidJavaThreadInfo() {
    this(ACHJNI.new_AndroidJavaThreadInfo(), true);
  }

  protected AndroidJavaThreadInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AndroidJavaThreadInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees only when this wrapper owns the node, as one from the public constructor does; wrappers
   * returned by getNext never own theirs.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACHJNI.delete_AndroidJavaThreadInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getInfo() {
    return ACHJNI.AndroidJavaThreadInfo_info_get(swigCPtr, this);
  }

  public AndroidJavaThreadInfo getNext() {
    long cPtr = ACHJNI.AndroidJavaThreadInfo_next_get(swigCPtr, this);
    return (cPtr == 0) ? null : new AndroidJavaThreadInfo(cPtr, false);
  }

  public void setInfo(String info) {
    ACHJNI.AndroidJavaThreadInfo_info_set(swigCPtr, this, info);
  }

  public void setNext(AndroidJavaThreadInfo next) {
    ACHJNI.AndroidJavaThreadInfo_next_set(swigCPtr, this, getCPtr(next), next);
  }

}
