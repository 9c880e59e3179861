/*
 * Holds the shared counter used to assign AndroidBitmapFormat values implicitly.
 */
package com.opera.android.light;

class AndroidBitmapFormat$SwigNext {
  @SuppressWarnings("unused")
  private AndroidBitmapFormat$SwigNext() {
  }
  static int next = 0;
}
