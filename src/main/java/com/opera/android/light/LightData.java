/*
 * Wraps a native byte buffer built from a Java array, exposing its size and a copy into a
 * caller-supplied array. Ownership, delete and finalize follow the same pointer-and-flag pattern
 * as LightBitmap.
 */
package com.opera.android.light;

public class LightData {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public LightData(byte data[]) {
    // A wrapper built from an array always owns the native buffer it creates.
    this(lightJNI.new_LightData(data), true);
  }

  public LightData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(LightData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        lightJNI.delete_LightData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void getBytes(byte[] data) {
    lightJNI.LightData_getBytes(swigCPtr, this, data);
  }

  public long size() {
    return lightJNI.LightData_size(swigCPtr, this);
  }

}
