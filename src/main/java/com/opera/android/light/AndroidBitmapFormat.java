/*
 * Maps native bitmap format codes to enum constants and back. Each constant stores its numeric
 * code, and swigToEnum resolves a code to its constant.
 */
package com.opera.android.light;

public enum AndroidBitmapFormat {
  ANDROID_BITMAP_FORMAT_NONE(0),
  ANDROID_BITMAP_FORMAT_RGBA_8888(1),
  ANDROID_BITMAP_FORMAT_RGB_565(4),
  ANDROID_BITMAP_FORMAT_RGBA_4444(7),
  ANDROID_BITMAP_FORMAT_A_8(8);

  public final int swigValue() {
    return swigValue;
  }

  public static AndroidBitmapFormat swigToEnum(int swigValue) {
    AndroidBitmapFormat[] swigValues = AndroidBitmapFormat.class.getEnumConstants();
    // This fast path indexes by position and succeeds only when the code equals that position. For
    // example, 1 finds RGBA_8888 at index 1, but 4 fails the check because index 4 holds A_8 with
    // code 8, so the linear scan then finds RGB_565.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (AndroidBitmapFormat swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // A code with no constant, such as 2, throws instead of returning null.
    throw new IllegalArgumentException("No enum " + AndroidBitmapFormat.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private AndroidBitmapFormat() {
    this.swigValue = AndroidBitmapFormat$SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private AndroidBitmapFormat(int swigValue) {
    this.swigValue = swigValue;
    // Keeps the counter one past the last explicit code, so a later no-argument constant would
    // continue from there.
    AndroidBitmapFormat$SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private AndroidBitmapFormat(AndroidBitmapFormat swigEnum) {
    this.swigValue = swigEnum.swigValue;
    AndroidBitmapFormat$SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;
}
