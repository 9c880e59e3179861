/*
 * Declares the static native entry points behind OpLzmaDecompressor: create from a size, decode a
 * chunk into a byte array, initialize from a string, deinitialize, and delete. Each takes the
 * native address as a long.
 */
package com.opera.android.lzma_sdk;

public class lzmaJNI {
  public final static native long new_OpLzmaDecompressor(int jarg1);
  public final static native int OpLzmaDecompressor_DecompressChunk(long jarg1, OpLzmaDecompressor jarg1_, byte[] jarg2, int jarg3);
  public final static native void OpLzmaDecompressor_Deinitialize(long jarg1, OpLzmaDecompressor jarg1_);
  public final static native boolean OpLzmaDecompressor_Initialize(long jarg1, OpLzmaDecompressor jarg1_, String jarg2);
  public final static native void delete_OpLzmaDecompressor(long jarg1);
}
