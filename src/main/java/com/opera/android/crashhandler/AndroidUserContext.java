/*
 * Java handle for a native record with flags, a link to another record of the same type and a
 * stack value, stored as a raw address and reached through ACHJNI calls.
 */
package com.opera.android.crashhandler;

public class AndroidUserContext {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected AndroidUserContext(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AndroidUserContext obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACHJNI.delete_AndroidUserContext(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setFlags(long value) {
    ACHJNI.AndroidUserContext_flags_set(swigCPtr, this, value);
  }

  public long getFlags() {
    return ACHJNI.AndroidUserContext_flags_get(swigCPtr, this);
  }

  public void setLink(AndroidUserContext value) {
    // Passes both the address and the Java object; a null value becomes address 0 through getCPtr.
    ACHJNI.AndroidUserContext_link_set(swigCPtr, this, AndroidUserContext.getCPtr(value), value);
  }

  public AndroidUserContext getLink() {
    long cPtr = ACHJNI.AndroidUserContext_link_get(swigCPtr, this);
    // The linked record is wrapped without ownership, so deleting this returned wrapper never
    // frees it; a zero address comes back as null.
    return (cPtr == 0) ? null : new AndroidUserContext(cPtr, false);
  }

  public void setStack(SWIGTYPE_p_stack_t value) {
    ACHJNI.AndroidUserContext_stack_set(swigCPtr, this, SWIGTYPE_p_stack_t.getCPtr(value));
  }

  public SWIGTYPE_p_stack_t getStack() {
    // The stack wrapper is built with true as its second argument, the opposite of the false that
    // getLink uses.
    return new SWIGTYPE_p_stack_t(ACHJNI.AndroidUserContext_stack_get(swigCPtr, this), true);
  }

  public AndroidUserContext() {
    this(ACHJNI.new_AndroidUserContext(), true);
  }

}
