/*
 * Sends crash logger output to the Android log at error level under one tag instead of uploading
 * it: it announces each new file name, prints parameters and lines, and returns no response.
 */
package com.opera.android.crashhandler;

import android.util.Log;

public class ConsoleCrashLogger implements CrashHandler$CrashLogger {
  private static final String TAG = "ConsoleCrashLogger";
  private static final String sEmptyFileName = "";
  private String mCurrentFileName = sEmptyFileName;

  @Override
  public void addFile(String fileName, String line) {
    // Logs the file header only when the name changes; finishFile resets the name so the same file
    // is announced again.
    if (!mCurrentFileName.equals(fileName)) {
      // new file added
      mCurrentFileName = fileName;
      Log.e(TAG, "New log file: " + mCurrentFileName);
    }
    addToFile(line);
  }

  @Override
  public void addParameter(String name, String value) {
    finishFile();
    Log.e(TAG, "Param " + name + " = " + value);
  }

  @Override
  public void addToFile(String line) {
    Log.e(TAG, line);
  }

  @Override
  public void finish() {
    finishFile();
  }

  @Override
  public void finishFile() {
    mCurrentFileName = sEmptyFileName;
  }

  @Override
  public String getResponse() {
    return null;
  }
}
