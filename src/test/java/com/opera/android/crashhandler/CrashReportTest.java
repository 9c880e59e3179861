/*
 * Checks two parts of crash reporting. A crash caught by the installed handler should be uploaded
 * as a report to a local stub server with a crash log attached. The crash extras content provider
 * declared in the manifest should also answer queries through the content resolver. The first test
 * runs inside try and finally so the stub server is always stopped.
 */
package com.opera.android.crashhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The crash report's upload to the crash server, and its extras provider as the manifest declares it. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void uncaughtExceptionsReportReachesTheCrashServer() throws Exception {
        // The server is created before the handler is installed and stopped in finally, so a
        // failed assertion does not leave it running.
        StubCrashServer server = new StubCrashServer();
        try {
            CrashHandler.crashHandlerInit(RuntimeEnvironment.getApplication());
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("crash");
            }, "crashing");
            crashing.start();
            // The upload happens inside the handler on the crashing thread. After join the report
            // has been received, or get(0) fails because none arrived.
            crashing.join();

            StubCrashServer.Report report = server.reports.get(0);
            // The report is expected to carry a fixed email form field beside the attached log
            // file.
            assertEquals("crashhandler@crash.example", report.parameters.get("email"));
            String log = report.files.get("crashlog.log");
            // The log opens with a fixed header line and later holds the exception's toString
            // followed by a newline.
            assertTrue(log, log.startsWith("OPERA-CRASHLOG V1 Oupeng "));
            assertTrue(log, log.contains("java.lang.IllegalStateException: crash\n"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void extrasProviderAnswersOtherProcesses() {
        // The query goes through the content resolver, which Robolectric routes to the provider
        // registered from the manifest.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://com.opera.android.crashhandler/3"), null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertTrue(cursor.getString(0).contains("<unknown>"));
    }
}
