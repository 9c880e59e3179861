/*
 * Declares the static native entry points that every wrapper class in this package calls; it holds
 * no state of its own. Each struct field gets a get and set pair, each struct gets a new and
 * delete pair, and each handler function gets one call. Native addresses travel as long values,
 * with 0 meaning null, and the wrapper classes turn nonzero results back into objects. Any of
 * these calls throws UnsatisfiedLinkError until a library defining them has been loaded.
 */
package com.opera.android.crashhandler;

public class ACHJNI {
  /**
   * Read once by AndroidCrashHandlerStatus to fix the numeric value of its first constant; the
   * later constants count upward from it.
   */
  public final static native int ACHS_OK_get();
  /**
   * These two feed the constants in ACHConstants, so they run when that interface is first
   * initialized.
   */
  public final static native int ANDROID_LINE_MAX_LENGTH_get();
  public final static native int ANDROID_STACK_MAX_DEPTH_get();
  /**
   * Methods that act on an existing struct take its address followed by the wrapper object itself.
   * Passing the wrapper keeps it reachable for the whole call, so its finalizer cannot release the
   * native memory while the address is in use.
   */
  public final static native long AndroidCrashContext_create(long jarg1, AndroidUserContext jarg1_);
  public final static native long AndroidCrashContext_getLogMessage(long jarg1, AndroidCrashContext jarg1_);
  /**
   * Deletes take only the address and are called only by a wrapper that still owns its memory,
   * after it has cleared its ownership flag.
   */
  public final static native void delete_AndroidCrashContext(long jarg1);
  /**
   * Handler-level calls take no struct address, so AndroidCrashHandler forwards to them from
   * static methods without an instance.
   */
  public final static native void AndroidCrashHandler_create(String jarg1);
  public final static native long AndroidCrashHandler_getCrashInfoList();
  public final static native long AndroidCrashHandler_getMapInfoList();
  /**
   * Returns an address that AndroidCrashHandler wraps without ownership; 0 becomes null there.
   */
  public final static native long AndroidCrashHandler_getUnwindedLogData(long jarg1, AndroidUnwindedLogData jarg1_, long jarg2, AndroidCrashInfo jarg2_, int jarg3);
  /**
   * The two long arguments are the addresses held by the opaque pointer wrappers, or 0 when the
   * Java argument is null.
   */
  public final static native void AndroidCrashHandler_handleCrash(int jarg1, long jarg2, long jarg3);
  public final static native void AndroidCrashHandler_handleDumpOnDemand();
  public final static native void AndroidCrashHandler_handleSignal(int jarg1, long jarg2, long jarg3);
  public final static native void AndroidCrashHandler_performNativeCrash();
  public final static native void AndroidCrashHandler_saveJavaVm(long jarg1, int jarg2);
  /**
   * A getter returning long for a struct-typed field gives that field's address, which the wrapper
   * class turns into a non-owning object. A setter takes the new value's address plus its wrapper,
   * again 0 for null.
   */
  public final static native long AndroidCrashInfo_crashContext_get(long jarg1, AndroidCrashInfo jarg1_);
  public final static native void AndroidCrashInfo_crashContext_set(long jarg1, AndroidCrashInfo jarg1_, long jarg2, AndroidCrashContext jarg2_);
  public final static native long AndroidCrashInfo_javaHeader_get(long jarg1, AndroidCrashInfo jarg1_);
  public final static native void AndroidCrashInfo_javaHeader_set(long jarg1, AndroidCrashInfo jarg1_, long jarg2, AndroidJavaThreadInfo jarg2_);
  public final static native long AndroidCrashInfo_javaStack_get(long jarg1, AndroidCrashInfo jarg1_);
  public final static native void AndroidCrashInfo_javaStack_set(long jarg1, AndroidCrashInfo jarg1_, long jarg2, AndroidJavaThreadInfo jarg2_);
  public final static native long AndroidCrashInfo_next_get(long jarg1, AndroidCrashInfo jarg1_);
  public final static native void AndroidCrashInfo_next_set(long jarg1, AndroidCrashInfo jarg1_, long jarg2, AndroidCrashInfo jarg2_);
  /**
   * Scalar fields such as the depth and tid are read and written as plain values with no wrapping.
   */
  public final static native int AndroidCrashInfo_stackDepth_get(long jarg1, AndroidCrashInfo jarg1_);
  public final static native void AndroidCrashInfo_stackDepth_set(long jarg1, AndroidCrashInfo jarg1_, int jarg2);
  public final static native long AndroidCrashInfo_tid_get(long jarg1, AndroidCrashInfo jarg1_);
  public final static native void AndroidCrashInfo_tid_set(long jarg1, AndroidCrashInfo jarg1_, long jarg2);
  public final static native long AndroidCrashInfo_unwindedData_get(long jarg1, AndroidCrashInfo jarg1_);
  public final static native void AndroidCrashInfo_unwindedData_set(long jarg1, AndroidCrashInfo jarg1_, long jarg2, AndroidUnwindedData jarg2_);
  /**
   * Allocators return the address of a new struct; the public no-argument constructors wrap it
   * with ownership, so delete or the finalizer frees it.
   */
  public final static native long new_AndroidCrashInfo();
  public final static native void delete_AndroidCrashInfo(long jarg1);
  /**
   * String fields cross as Java strings in both directions.
   */
  public final static native String AndroidJavaThreadInfo_info_get(long jarg1, AndroidJavaThreadInfo jarg1_);
  public final static native void AndroidJavaThreadInfo_info_set(long jarg1, AndroidJavaThreadInfo jarg1_, String jarg2);
  public final static native long AndroidJavaThreadInfo_next_get(long jarg1, AndroidJavaThreadInfo jarg1_);
  public final static native void AndroidJavaThreadInfo_next_set(long jarg1, AndroidJavaThreadInfo jarg1_, long jarg2, AndroidJavaThreadInfo jarg2_);
  public final static native long new_AndroidJavaThreadInfo();
  public final static native void delete_AndroidJavaThreadInfo(long jarg1);
  public final static native String AndroidLogMessage_message_get(long jarg1, AndroidLogMessage jarg1_);
  public final static native void AndroidLogMessage_message_set(long jarg1, AndroidLogMessage jarg1_, String jarg2);
  /**
   * The only allocator that takes an initial value; AndroidLogMessage's public constructor passes
   * the message straight through.
   */
  public final static native long new_AndroidLogMessage(String jarg1);
  public final static native void delete_AndroidLogMessage(long jarg1);
  public final static native long AndroidMapInfo_end_get(long jarg1, AndroidMapInfo jarg1_);
  public final static native void AndroidMapInfo_end_set(long jarg1, AndroidMapInfo jarg1_, long jarg2);
  public final static native String AndroidMapInfo_name_get(long jarg1, AndroidMapInfo jarg1_);
  public final static native void AndroidMapInfo_name_set(long jarg1, AndroidMapInfo jarg1_, String jarg2);
  public final static native long AndroidMapInfo_next_get(long jarg1, AndroidMapInfo jarg1_);
  public final static native void AndroidMapInfo_next_set(long jarg1, AndroidMapInfo jarg1_, long jarg2, AndroidMapInfo jarg2_);
  public final static native long AndroidMapInfo_start_get(long jarg1, AndroidMapInfo jarg1_);
  public final static native void AndroidMapInfo_start_set(long jarg1, AndroidMapInfo jarg1_, long jarg2);
  public final static native long new_AndroidMapInfo();
  public final static native void delete_AndroidMapInfo(long jarg1);
  /**
   * Static utility calls whose path and mode are forwarded unchanged from AndroidNativeUtils.
   */
  public final static native void AndroidNativeUtils_callChmod(String jarg1, int jarg2);
  public final static native void AndroidNativeUtils_setUmask(int jarg1);
  public final static native long new_AndroidNativeUtils();
  public final static native void delete_AndroidNativeUtils(long jarg1);
  public final static native long AndroidUnwindedData_pc_get(long jarg1, AndroidUnwindedData jarg1_);
  public final static native void AndroidUnwindedData_pc_set(long jarg1, AndroidUnwindedData jarg1_, long jarg2);
  public final static native long AndroidUnwindedData_sp_get(long jarg1, AndroidUnwindedData jarg1_);
  public final static native void AndroidUnwindedData_sp_set(long jarg1, AndroidUnwindedData jarg1_, long jarg2);
  public final static native long new_AndroidUnwindedData();
  public final static native void delete_AndroidUnwindedData(long jarg1);
  public final static native String AndroidUnwindedLogData_libraryName_get(long jarg1, AndroidUnwindedLogData jarg1_);
  public final static native void AndroidUnwindedLogData_libraryName_set(long jarg1, AndroidUnwindedLogData jarg1_, String jarg2);
  public final static native long AndroidUnwindedLogData_pcOffset_get(long jarg1, AndroidUnwindedLogData jarg1_);
  public final static native void AndroidUnwindedLogData_pcOffset_set(long jarg1, AndroidUnwindedLogData jarg1_, long jarg2);
  public final static native long AndroidUnwindedLogData_relativePc_get(long jarg1, AndroidUnwindedLogData jarg1_);
  public final static native void AndroidUnwindedLogData_relativePc_set(long jarg1, AndroidUnwindedLogData jarg1_, long jarg2);
  public final static native String AndroidUnwindedLogData_symbolName_get(long jarg1, AndroidUnwindedLogData jarg1_);
  public final static native void AndroidUnwindedLogData_symbolName_set(long jarg1, AndroidUnwindedLogData jarg1_, String jarg2);
  public final static native long new_AndroidUnwindedLogData();
  public final static native void delete_AndroidUnwindedLogData(long jarg1);
  public final static native long AndroidUserContext_flags_get(long jarg1, AndroidUserContext jarg1_);
  public final static native void AndroidUserContext_flags_set(long jarg1, AndroidUserContext jarg1_, long jarg2);
  public final static native long AndroidUserContext_link_get(long jarg1, AndroidUserContext jarg1_);
  public final static native void AndroidUserContext_link_set(long jarg1, AndroidUserContext jarg1_, long jarg2, AndroidUserContext jarg2_);
  public final static native long AndroidUserContext_stack_get(long jarg1, AndroidUserContext jarg1_);
  public final static native void AndroidUserContext_stack_set(long jarg1, AndroidUserContext jarg1_, long jarg2);
  public final static native long new_AndroidUserContext();
  public final static native void delete_AndroidUserContext(long jarg1);
  public final static native int DebugOutputTarget_which_get(long jarg1, DebugOutputTarget jarg1_);
  public final static native void DebugOutputTarget_which_set(long jarg1, DebugOutputTarget jarg1_, int jarg2);
  public final static native int kDebugTargetUnknown_get();
  public final static native long new_DebugOutputTarget();
  public final static native void delete_DebugOutputTarget(long jarg1);
}
