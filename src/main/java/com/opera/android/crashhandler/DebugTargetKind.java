/*
 * Typesafe enum that mirrors a native one. kDebugTargetUnknown takes its value from native code,
 * and the next two constants number on from it through swigNext.
 */
package com.opera.android.crashhandler;

public final class DebugTargetKind {
  public final static DebugTargetKind kDebugTargetUnknown = new DebugTargetKind(
      "kDebugTargetUnknown", ACHJNI.kDebugTargetUnknown_get());
  public final static DebugTargetKind kDebugTargetLog = new DebugTargetKind("kDebugTargetLog");
  public final static DebugTargetKind kDebugTargetFile = new DebugTargetKind("kDebugTargetFile");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static DebugTargetKind swigToEnum(int swigValue) {
    // Fast path: when a constant's value equals its array index, it is returned directly.
    // Otherwise a linear scan runs. Example: if Unknown is 5, swigToEnum(6) fails the fast check
    // because 6 is not below the length of 3, and the scan finds kDebugTargetLog.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // Values matching no constant are rejected rather than mapped to Unknown.
    throw new IllegalArgumentException("No enum " + DebugTargetKind.class + " with value " + swigValue);
  }

  private DebugTargetKind(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private DebugTargetKind(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Later single-argument constructors continue numbering from value+1.
    swigNext = swigValue+1;
  }

  private DebugTargetKind(String swigName, DebugTargetKind swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static DebugTargetKind[] swigValues = { kDebugTargetUnknown, kDebugTargetLog, kDebugTargetFile };
  /**
   * This initializer runs after the constants above are built, so resetting to 0 does not change
   * their values.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
