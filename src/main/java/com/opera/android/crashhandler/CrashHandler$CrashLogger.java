/*
 * Declares the sink a crash report goes through: form parameters, one file with appended text,
 * then finishing and reading a response.
 */
package com.opera.android.crashhandler;

import java.io.IOException;

public interface CrashHandler$CrashLogger {
    void addParameter(String key, String value) throws IOException;
    void addFile(String fileName, String fileContents) throws IOException;
    void addToFile(String content) throws IOException;
    void finishFile();
    void finish() throws IOException;
    String getResponse() throws IOException;
}
