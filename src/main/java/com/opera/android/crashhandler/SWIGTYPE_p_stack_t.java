/*
 * Opaque holder for a native stack_t pointer. The futureUse flag is ignored, and getCPtr maps null
 * to 0.
 */
package com.opera.android.crashhandler;

public class SWIGTYPE_p_stack_t {
  private long swigCPtr;

  protected SWIGTYPE_p_stack_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_stack_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_stack_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
