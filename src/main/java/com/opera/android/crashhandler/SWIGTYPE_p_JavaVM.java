/*
 * Opaque holder for a native JavaVM pointer. getCPtr returns the pointer, or 0 when the wrapper is
 * null.
 */
package com.opera.android.crashhandler;

public class SWIGTYPE_p_JavaVM {
  private long swigCPtr;

  protected SWIGTYPE_p_JavaVM(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_JavaVM() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_JavaVM obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
