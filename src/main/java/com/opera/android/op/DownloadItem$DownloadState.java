/*
 * Five download states, each holding a fixed integer code from 0 through 4.
 */
package com.opera.android.op;

/** Download state */
public enum DownloadItem$DownloadState {
  IN_PROGRESS(0),
  COMPLETE(1),
  CANCELLED(2),
  INTERRUPTED(3),
  FILE_BROKEN(4);

  private final int value;

  DownloadItem$DownloadState(int value) {
    this.value = value;
  }
}
