/*
 * Wraps a native decompressor object whose address is kept in swigCPtr. Each public method passes
 * that address and this wrapper to the matching lzmaJNI native. swigCMemOwn decides whether
 * delete, also reached from the finalizer, frees the native object.
 */
package com.opera.android.lzma_sdk;

public class OpLzmaDecompressor {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public OpLzmaDecompressor(int nPackSize) {
    this(lzmaJNI.new_OpLzmaDecompressor(nPackSize), true);
  }
  
  protected OpLzmaDecompressor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(OpLzmaDecompressor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  public int DecompressChunk(byte[] pOutput, int nOutputSize) {
    return lzmaJNI.OpLzmaDecompressor_DecompressChunk(swigCPtr, this, pOutput, nOutputSize);
  }
  
  public void Deinitialize() {
    lzmaJNI.OpLzmaDecompressor_Deinitialize(swigCPtr, this);
  }
  
  public boolean Initialize(String pProps) {
    return lzmaJNI.OpLzmaDecompressor_Initialize(swigCPtr, this, pProps);
  }
  
  @Override
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    // The ownership flag is cleared before the native delete and the address is zeroed after it,
    // so a second delete does nothing. That second call can come from the finalizer after an
    // explicit delete. A wrapper that does not own the object only drops the address.
    if(swigCPtr != 0 && swigCMemOwn) {
      swigCMemOwn = false;
      lzmaJNI.delete_OpLzmaDecompressor(swigCPtr);
    }
    swigCPtr = 0;
  }
  
}
