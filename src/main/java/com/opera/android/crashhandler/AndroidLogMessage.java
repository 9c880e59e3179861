/*
 * Wraps a native struct holding one message string. Instances come either from the public
 * constructor, which owns its memory, or from AndroidCrashContext.getLogMessage, which does not.
 */
package com.opera.android.crashhandler;

public class AndroidLogMessage {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected AndroidLogMessage(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AndroidLogMessage obj) {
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
        ACHJNI.delete_AndroidLogMessage(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The message goes straight to the native allocator, and the result is wrapped with ownership.
   */
  public AndroidLogMessage(String message) {
    this(ACHJNI.new_AndroidLogMessage(message), true);
  }

  public String getMessage() {
    return ACHJNI.AndroidLogMessage_message_get(swigCPtr, this);
  }

  public void setMessage(String message) {
    ACHJNI.AndroidLogMessage_message_set(swigCPtr, this, message);
  }

}
