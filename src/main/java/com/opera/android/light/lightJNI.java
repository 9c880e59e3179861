/*
 * Declares the static native entry points that the Pickle, LightData and LightBitmap wrappers
 * call. This class loads no native library itself, so one providing these symbols must be loaded
 * before any call. Member functions take the raw pointer first and the wrapper second,
 * constructors return a new pointer, and delete functions take only the pointer.
 */
package com.opera.android.light;

import java.math.BigInteger;

public class lightJNI {
  /**
   * The numbered new_Pickle variants match the Pickle constructors in order: no arguments, a
   * capacity, data with a length, and a copy from another pointer.
   */
  public final static native long new_Pickle__SWIG_0();
  public final static native void delete_Pickle(long jarg1);
  public final static native long new_Pickle__SWIG_1(int jarg1);
  public final static native long new_Pickle__SWIG_2(String jarg1, int jarg2);
  public final static native long new_Pickle__SWIG_3(long jarg1, Pickle jarg1_);
  public final static native byte[] Pickle_GetData(long jarg1, Pickle jarg1_);
  /**
   * Each write function returns a boolean success flag that the wrapper passes on unchanged.
   */
  public final static native boolean Pickle_WriteBool(long jarg1, Pickle jarg1_, boolean jarg2);
  public final static native boolean Pickle_WriteData(long jarg1, Pickle jarg1_, String jarg2, int jarg3);
  public final static native boolean Pickle_WriteFloat(long jarg1, Pickle jarg1_, float jarg2);
  public final static native boolean Pickle_WriteInt(long jarg1, Pickle jarg1_, int jarg2);
  public final static native boolean Pickle_WriteInt64(long jarg1, Pickle jarg1_, long jarg2);
  public final static native boolean Pickle_WriteString(long jarg1, Pickle jarg1_, String jarg2);
  public final static native boolean Pickle_WriteString16(long jarg1, Pickle jarg1_, String jarg2);
  public final static native boolean Pickle_WriteUInt16(long jarg1, Pickle jarg1_, int jarg2);
  public final static native boolean Pickle_WriteUInt32(long jarg1, Pickle jarg1_, long jarg2);
  public final static native boolean Pickle_WriteUInt64(long jarg1, Pickle jarg1_, BigInteger jarg2);
  public final static native long Pickle_size(long jarg1, Pickle jarg1_);

  /**
   * Creation takes the whole Java array, while getBytes writes into an array the caller supplies
   * instead of returning one.
   */
  public final static native long new_LightData(byte[] jarg1);
  public final static native void delete_LightData(long jarg1);
  public final static native void LightData_getBytes(long jarg1, LightData jarg1_, byte[] jarg2);
  public final static native long LightData_size(long jarg1, LightData jarg1_);

  /**
   * Bitmap arguments are typed Object, so any type mismatch shows up only on the native side.
   * LightBitmap turns a returned 0 into null.
   */
  public final static native long LightBitmap_createFromJavaBitmap(Object jarg1);
  public final static native void LightBitmap_copyToJavaBitmap(long jarg1, LightBitmap jarg1_, Object jarg2);
  public final static native void delete_LightBitmap(long jarg1);
  public final static native boolean LightBitmap_empty(long jarg1, LightBitmap jarg1_);
  /**
   * Returns the raw format code, which LightBitmap converts through
   * AndroidBitmapFormat.swigToEnum.
   */
  public final static native int LightBitmap_getFormat(long jarg1, LightBitmap jarg1_);
  public final static native int LightBitmap_height(long jarg1, LightBitmap jarg1_);
  public final static native boolean LightBitmap_scaleToJavaBitmap(long jarg1, LightBitmap jarg1_, Object jarg2);
  public final static native int LightBitmap_width(long jarg1, LightBitmap jarg1_);

}
