/*
 * Java handle to a native bitmap held as a raw pointer, with every query and copy forwarded to
 * lightJNI together with that pointer. The ownership flag decides whether delete frees the native
 * object. After delete the pointer is zero, and finalize calls delete as a fallback.
 */
package com.opera.android.light;

public class LightBitmap {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public LightBitmap(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper yields pointer 0.
   */
  public static long getCPtr(LightBitmap obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public static LightBitmap createFromJavaBitmap(Object jbitmap) {
    long cPtr = lightJNI.LightBitmap_createFromJavaBitmap(jbitmap);
    // A zero pointer becomes null; otherwise the new wrapper owns the native bitmap it was given.
    return (cPtr == 0) ? null : new LightBitmap(cPtr, true);
  }

  public void copyToJavaBitmap(Object dst_jbitmap) {
    lightJNI.LightBitmap_copyToJavaBitmap(swigCPtr, this, dst_jbitmap);
  }

  /**
   * Clears the ownership flag before freeing, so a second call or a later finalize cannot free the
   * object again. A non-owning wrapper only drops its pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        lightJNI.delete_LightBitmap(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean empty() {
    return lightJNI.LightBitmap_empty(swigCPtr, this);
  }

  public AndroidBitmapFormat getFormat() {
    // Throws IllegalArgumentException if the native code matches no AndroidBitmapFormat constant.
    return AndroidBitmapFormat.swigToEnum(lightJNI.LightBitmap_getFormat(swigCPtr, this));
  }

  public int height() {
    return lightJNI.LightBitmap_height(swigCPtr, this);
  }

  public boolean scaleToJavaBitmap(Object dst_jbitmap) {
    return lightJNI.LightBitmap_scaleToJavaBitmap(swigCPtr, this, dst_jbitmap);
  }

  public int width() {
    return lightJNI.LightBitmap_width(swigCPtr, this);
  }

}
