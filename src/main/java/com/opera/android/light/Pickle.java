/*
 * Java handle to a native Pickle serialization buffer. Each public constructor creates an owned
 * native instance: empty, with a capacity, from data and a length, or copied from another Pickle.
 * Write methods append typed values and return the native success flag, while GetData and size
 * read results back. Lifetime follows the pointer-and-ownership pattern, with a synchronized
 * delete that finalize also calls.
 */
package com.opera.android.light;

import java.math.BigInteger;

public class Pickle {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public Pickle() {
    this(lightJNI.new_Pickle__SWIG_0(), true);
  }

  public Pickle(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Pickle obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        lightJNI.delete_Pickle(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Pickle(int capacity) {
    this(lightJNI.new_Pickle__SWIG_1(capacity), true);
  }

  public Pickle(String data, int length) {
    this(lightJNI.new_Pickle__SWIG_2(data, length), true);
  }

  public Pickle(Pickle other) {
    // A null argument is passed to native copy construction as pointer 0 through getCPtr.
    this(lightJNI.new_Pickle__SWIG_3(Pickle.getCPtr(other), other), true);
  }

  public byte[] GetData() {
    return lightJNI.Pickle_GetData(swigCPtr, this);
  }

  public boolean WriteBool(boolean value) {
    return lightJNI.Pickle_WriteBool(swigCPtr, this, value);
  }

  public boolean WriteData(String data, int length) {
    return lightJNI.Pickle_WriteData(swigCPtr, this, data, length);
  }

  public boolean WriteFloat(float value) {
    return lightJNI.Pickle_WriteFloat(swigCPtr, this, value);
  }

  public boolean WriteInt(int value) {
    return lightJNI.Pickle_WriteInt(swigCPtr, this, value);
  }

  public boolean WriteInt64(long value) {
    return lightJNI.Pickle_WriteInt64(swigCPtr, this, value);
  }

  public boolean WriteString(String value) {
    return lightJNI.Pickle_WriteString(swigCPtr, this, value);
  }

  public boolean WriteString16(String value) {
    return lightJNI.Pickle_WriteString16(swigCPtr, this, value);
  }

  public boolean WriteUInt16(int value) {
    return lightJNI.Pickle_WriteUInt16(swigCPtr, this, value);
  }

  public boolean WriteUInt32(long value) {
    return lightJNI.Pickle_WriteUInt32(swigCPtr, this, value);
  }

  /**
   * BigInteger carries unsigned 64-bit values that do not fit a signed long, just as WriteUInt32
   * takes a long and WriteUInt16 takes an int.
   */
  public boolean WriteUInt64(BigInteger value) {
    return lightJNI.Pickle_WriteUInt64(swigCPtr, this, value);
  }

  public long size() {
    return lightJNI.Pickle_size(swigCPtr, this);
  }

  @Override
  public boolean equals(Object obj) {
    // Two wrappers are equal when they hold the same pointer, so any two deleted wrappers, both at
    // pointer 0, compare equal.
    boolean equal = false;
    if (obj instanceof Pickle)
      equal = ((Pickle)obj).swigCPtr == this.swigCPtr;
    return equal;
  }

  @Override
  public int hashCode() {
    // Keeps only the low 32 bits of the address. This stays consistent with equals, because equal
    // pointers give equal hashes.
    return (int)swigCPtr;
  }

}
