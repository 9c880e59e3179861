/*
 * Java handle for a native record with pc and sp fields, held as a raw address in swigCPtr, with
 * each getter and setter passing that address and this to ACHJNI. The no-argument constructor
 * allocates the record natively and owns it, so delete, whether called directly or from finalize,
 * frees it once and then zeroes the address.
 */
package com.opera.android.crashhandler;

public class AndroidUnwindedData {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected AndroidUnwindedData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AndroidUnwindedData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACHJNI.delete_AndroidUnwindedData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setPc(long value) {
    ACHJNI.AndroidUnwindedData_pc_set(swigCPtr, this, value);
  }

  public long getPc() {
    return ACHJNI.AndroidUnwindedData_pc_get(swigCPtr, this);
  }

  public void setSp(long value) {
    ACHJNI.AndroidUnwindedData_sp_set(swigCPtr, this, value);
  }

  public long getSp() {
    return ACHJNI.AndroidUnwindedData_sp_get(swigCPtr, this);
  }

  public AndroidUnwindedData() {
    this(ACHJNI.new_AndroidUnwindedData(), true);
  }

}
