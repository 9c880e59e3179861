/*
 * Wraps one node of the native memory-map list from AndroidCrashHandler.getMapInfoList, holding a
 * start and end address as longs plus a name. next links to the following node, and null ends the
 * list.
 */
package com.opera.android.crashhandler;

public class AndroidMapInfo {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public AndroidMapInfo() {
    this(ACHJNI.new_AndroidMapInfo(), true);
  }

  protected AndroidMapInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AndroidMapInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees only for wrappers from the public constructor; nodes reached through getNext or
   * getMapInfoList are never freed here.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACHJNI.delete_AndroidMapInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long getEnd() {
    return ACHJNI.AndroidMapInfo_end_get(swigCPtr, this);
  }

  public String getName() {
    return ACHJNI.AndroidMapInfo_name_get(swigCPtr, this);
  }

  public AndroidMapInfo getNext() {
    long cPtr = ACHJNI.AndroidMapInfo_next_get(swigCPtr, this);
    return (cPtr == 0) ? null : new AndroidMapInfo(cPtr, false);
  }

  public long getStart() {
    return ACHJNI.AndroidMapInfo_start_get(swigCPtr, this);
  }

  public void setEnd(long end) {
    ACHJNI.AndroidMapInfo_end_set(swigCPtr, this, end);
  }

  public void setName(String name) {
    ACHJNI.AndroidMapInfo_name_set(swigCPtr, this, name);
  }

  /**
   * Links by address only; a null argument stores 0, which ends the list for a reader using
   * getNext.
   */
  public void setNext(AndroidMapInfo next) {
    ACHJNI.AndroidMapInfo_next_set(swigCPtr, this, getCPtr(next), next);
  }

  public void setStart(long start) {
    ACHJNI.AndroidMapInfo_start_set(swigCPtr, this, start);
  }

}
