/*
 * Java handle for a native record holding a pc offset, a relative pc, a symbol name and a library
 * name, stored as a raw address. Every accessor passes that address and this to ACHJNI.
 */
package com.opera.android.crashhandler;

public class AndroidUnwindedLogData {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected AndroidUnwindedLogData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null wrapper, so callers can pass null through to native code as a zero
   * address.
   */
  protected static long getCPtr(AndroidUnwindedLogData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that a direct call and the finalizer cannot both free the record. Clearing
   * swigCMemOwn before the native delete and zeroing swigCPtr afterwards make any repeat call do
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACHJNI.delete_AndroidUnwindedLogData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setPcOffset(long value) {
    ACHJNI.AndroidUnwindedLogData_pcOffset_set(swigCPtr, this, value);
  }

  public long getPcOffset() {
    return ACHJNI.AndroidUnwindedLogData_pcOffset_get(swigCPtr, this);
  }

  public void setRelativePc(long value) {
    ACHJNI.AndroidUnwindedLogData_relativePc_set(swigCPtr, this, value);
  }

  public long getRelativePc() {
    return ACHJNI.AndroidUnwindedLogData_relativePc_get(swigCPtr, this);
  }

  public void setSymbolName(String value) {
    ACHJNI.AndroidUnwindedLogData_symbolName_set(swigCPtr, this, value);
  }

  public String getSymbolName() {
    return ACHJNI.AndroidUnwindedLogData_symbolName_get(swigCPtr, this);
  }

  public void setLibraryName(String value) {
    ACHJNI.AndroidUnwindedLogData_libraryName_set(swigCPtr, this, value);
  }

  public String getLibraryName() {
    return ACHJNI.AndroidUnwindedLogData_libraryName_get(swigCPtr, this);
  }

  public AndroidUnwindedLogData() {
    this(ACHJNI.new_AndroidUnwindedLogData(), true);
  }

}
