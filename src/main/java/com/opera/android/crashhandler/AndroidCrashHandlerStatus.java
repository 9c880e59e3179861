/*
 * Typesafe enum of the handler's status codes whose first value comes from native code; swigToEnum
 * maps an int back to one of the three constants.
 */
package com.opera.android.crashhandler;

public final class AndroidCrashHandlerStatus {
  public final static AndroidCrashHandlerStatus ACHS_OK = new AndroidCrashHandlerStatus("ACHS_OK", ACHJNI.ACHS_OK_get());
  public final static AndroidCrashHandlerStatus ACHS_END_OF_STACK = new AndroidCrashHandlerStatus("ACHS_END_OF_STACK");
  public final static AndroidCrashHandlerStatus ACHS_FAILURE = new AndroidCrashHandlerStatus("ACHS_FAILURE");

  public final int swigValue() {
    return swigValue;
  }

  public final String toString() {
    return swigName;
  }

  /**
   * Tries the value as an array index first, then scans. For example, if ACHS_OK_get returns 5,
   * the constants hold 5, 6 and 7, so swigToEnum(6) fails the index check (6 is not below length
   * 3) and the scan finds ACHS_END_OF_STACK. A value that matches no constant throws
   * IllegalArgumentException.
   */
  public static AndroidCrashHandlerStatus swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + AndroidCrashHandlerStatus.class + " with value " + swigValue);
  }

  private AndroidCrashHandlerStatus(String swigName) {
    this.swigName = swigName;
    // Takes the counter left by the previous constructor, so declaration order fixes each value.
    this.swigValue = swigNext++;
  }

  private AndroidCrashHandlerStatus(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private AndroidCrashHandlerStatus(String swigName, AndroidCrashHandlerStatus swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Static fields initialize in textual order, so all three constants are built before this array
   * and before swigNext's own initializer, which resets the counter only after it has been used.
   */
  private static AndroidCrashHandlerStatus[] swigValues = { ACHS_OK, ACHS_END_OF_STACK, ACHS_FAILURE };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
