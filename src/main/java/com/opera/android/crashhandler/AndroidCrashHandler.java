/*
 * Static front end to the native crash handler. create takes a dump path, the handle and perform
 * methods trigger native handling, and the two list getters return the heads of native linked
 * lists of crash records and memory maps. Every returned wrapper is non-owning, so nothing here
 * frees native memory, and no method in this class creates an instance.
 */
package com.opera.android.crashhandler;

public class AndroidCrashHandler {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected AndroidCrashHandler(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AndroidCrashHandler obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * An owning instance cannot be released from Java. The first call clears the flag and then
   * throws UnsupportedOperationException, and a second call just zeroes the address. Unlike the
   * other wrappers, no finalizer calls this.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

  public static void create(String dumpPath) {
    ACHJNI.AndroidCrashHandler_create(dumpPath);
  }

  public static AndroidCrashInfo getCrashInfoList() {
    long cPtr = ACHJNI.AndroidCrashHandler_getCrashInfoList();
    return (cPtr == 0) ? null : new AndroidCrashInfo(cPtr, false);
  }

  public static AndroidMapInfo getMapInfoList() {
    long cPtr = ACHJNI.AndroidCrashHandler_getMapInfoList();
    return (cPtr == 0) ? null : new AndroidMapInfo(cPtr, false);
  }

  /**
   * out is passed by address for native code to fill. The result wraps whatever address native
   * code returns, without ownership, and is null when that address is 0.
   */
  public static AndroidUnwindedLogData getUnwindedLogData(AndroidUnwindedLogData out, AndroidCrashInfo crash_info, int stack_pos) {
    long cPtr = ACHJNI.AndroidCrashHandler_getUnwindedLogData(AndroidUnwindedLogData.getCPtr(out), out, AndroidCrashInfo.getCPtr(crash_info), crash_info, stack_pos);
    return (cPtr == 0) ? null : new AndroidUnwindedLogData(cPtr, false);
  }

  public static void handleCrash(int signum, SWIGTYPE_p_siginfo_t info, SWIGTYPE_p_void context) {
    ACHJNI.AndroidCrashHandler_handleCrash(signum, SWIGTYPE_p_siginfo_t.getCPtr(info), SWIGTYPE_p_void.getCPtr(context));
  }

  public static void handleDumpOnDemand() {
    ACHJNI.AndroidCrashHandler_handleDumpOnDemand();
  }

  public static void handleSignal(int sig, SWIGTYPE_p_siginfo_t info, SWIGTYPE_p_void context) {
    ACHJNI.AndroidCrashHandler_handleSignal(sig, SWIGTYPE_p_siginfo_t.getCPtr(info), SWIGTYPE_p_void.getCPtr(context));
  }

  public static void performNativeCrash() {
    ACHJNI.AndroidCrashHandler_performNativeCrash();
  }

  public static void saveJavaVm(SWIGTYPE_p_JavaVM jvm, int additional_sig) {
    ACHJNI.AndroidCrashHandler_saveJavaVm(SWIGTYPE_p_JavaVM.getCPtr(jvm), additional_sig);
  }

}
