/*
 * Wraps one native crash record, linked to the next through getNext and setNext, so the list from
 * AndroidCrashHandler.getCrashInfoList can be walked until getNext returns null. Each getter for a
 * struct field returns a fresh non-owning wrapper over the field's address, so two calls give
 * distinct objects over one native struct. Setters store only the argument's address, and a null
 * argument stores 0.
 */
package com.opera.android.crashhandler;

public class AndroidCrashInfo {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * Allocates a new native record that this wrapper owns; delete frees it, or the finalizer does
   * if delete is never called.
   */
  public AndroidCrashInfo() {
    this(ACHJNI.new_AndroidCrashInfo(), true);
  }

  protected AndroidCrashInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AndroidCrashInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Clears the ownership flag before freeing and then zeroes the address, so repeated calls, or
   * delete followed by finalization, free the native record at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACHJNI.delete_AndroidCrashInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public AndroidCrashContext getCrashContext() {
    long cPtr = ACHJNI.AndroidCrashInfo_crashContext_get(swigCPtr, this);
    return (cPtr == 0) ? null : new AndroidCrashContext(cPtr, false);
  }

  public AndroidJavaThreadInfo getJavaHeader() {
    long cPtr = ACHJNI.AndroidCrashInfo_javaHeader_get(swigCPtr, this);
    return (cPtr == 0) ? null : new AndroidJavaThreadInfo(cPtr, false);
  }

  public AndroidJavaThreadInfo getJavaStack() {
    long cPtr = ACHJNI.AndroidCrashInfo_javaStack_get(swigCPtr, this);
    return (cPtr == 0) ? null : new AndroidJavaThreadInfo(cPtr, false);
  }

  public AndroidCrashInfo getNext() {
    long cPtr = ACHJNI.AndroidCrashInfo_next_get(swigCPtr, this);
    return (cPtr == 0) ? null : new AndroidCrashInfo(cPtr, false);
  }

  public int getStackDepth() {
    return ACHJNI.AndroidCrashInfo_stackDepth_get(swigCPtr, this);
  }

  public long getTid() {
    return ACHJNI.AndroidCrashInfo_tid_get(swigCPtr, this);
  }

  public AndroidUnwindedData getUnwindedData() {
    long cPtr = ACHJNI.AndroidCrashInfo_unwindedData_get(swigCPtr, this);
    return (cPtr == 0) ? null : new AndroidUnwindedData(cPtr, false);
  }

  /**
   * The argument wrapper keeps its own ownership flag, so if it owns its memory, deleting it stays
   * its job; this record holds only the address.
   */
  public void setCrashContext(AndroidCrashContext crash_context) {
    ACHJNI.AndroidCrashInfo_crashContext_set(swigCPtr, this, AndroidCrashContext.getCPtr(crash_context), crash_context);
  }

  public void setJavaHeader(AndroidJavaThreadInfo java_header) {
    ACHJNI.AndroidCrashInfo_javaHeader_set(swigCPtr, this, AndroidJavaThreadInfo.getCPtr(java_header), java_header);
  }

  public void setJavaStack(AndroidJavaThreadInfo java_stack) {
    ACHJNI.AndroidCrashInfo_javaStack_set(swigCPtr, this, AndroidJavaThreadInfo.getCPtr(java_stack), java_stack);
  }

  public void setNext(AndroidCrashInfo next) {
    ACHJNI.AndroidCrashInfo_next_set(swigCPtr, this, getCPtr(next), next);
  }

  public void setStackDepth(int stack_depth) {
    ACHJNI.AndroidCrashInfo_stackDepth_set(swigCPtr, this, stack_depth);
  }

  public void setTid(long tid) {
    ACHJNI.AndroidCrashInfo_tid_set(swigCPtr, this, tid);
  }

  public void setUnwindedData(AndroidUnwindedData unwinded_data) {
    ACHJNI.AndroidCrashInfo_unwindedData_set(swigCPtr, this, AndroidUnwindedData.getCPtr(unwinded_data), unwinded_data);
  }

}
