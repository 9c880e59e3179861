/*
 * Java proxy for a native DebugOutputTarget object held by pointer. Its which field is read and
 * written through ACHJNI as DebugTargetKind values.
 */
package com.opera.android.crashhandler;

public class DebugOutputTarget {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected DebugOutputTarget(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DebugOutputTarget obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native object only when this proxy owns it, at most once. The pointer is then
   * zeroed, so later calls see 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACHJNI.delete_DebugOutputTarget(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setWhich(DebugTargetKind value) {
    ACHJNI.DebugOutputTarget_which_set(swigCPtr, this, value.swigValue());
  }

  public DebugTargetKind getWhich() {
    return DebugTargetKind.swigToEnum(ACHJNI.DebugOutputTarget_which_get(swigCPtr, this));
  }

  public DebugOutputTarget() {
    // The proxy owns the newly allocated native object, so delete or finalize frees it.
    this(ACHJNI.new_DebugOutputTarget(), true);
  }

}
