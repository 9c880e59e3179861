/*
 * Uncaught-exception handler that first records and sends a Java crash report, waits one second,
 * then passes the same thread and throwable to the handler it wrapped, if any.
 */
package com.opera.android.crashhandler;

public class CrashHandler$JavaCrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * The default handler that was installed before this one; may be null, and is then skipped.
     */
    private final Thread.UncaughtExceptionHandler parentHandler;

    public CrashHandler$JavaCrashHandler(Thread.UncaughtExceptionHandler parent) {
        parentHandler = parent;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        CrashHandler.handleJavaCrash(ex);

        // Wait briefly before handing over to the previous handler.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // NOP.
        }

        // Call parent's handler.
        if (parentHandler != null) {
            parentHandler.uncaughtException(thread, ex);
        }
    }
}
