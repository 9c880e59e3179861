package com.opera.android.crashhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The crash report's upload to the crash server, and its extras provider as the manifest declares it. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void reportReachesTheCrashServer() throws Exception {
        StubCrashServer server = new StubCrashServer();
        try {
            CATCrashLogger logger = new CATCrashLogger(CrashExtrasProvider.getCatServerAddress());
            logger.addParameter("email", CrashExtrasProvider.getReporterEmail());
            logger.addFile(CrashExtrasProvider.getCrashlogFilename(), "OPERA-CRASHLOG V1\n\n");
            logger.addToFile("[[Stack trace]]\njava.lang.IllegalStateException\n");
            logger.finish();

            assertEquals("OK report 1, 67 bytes", logger.getResponse());
            StubCrashServer.Report report = server.reports.get(0);
            assertEquals("crashhandler@crash.example", report.parameters.get("email"));
            assertEquals("OPERA-CRASHLOG V1\n\n[[Stack trace]]\njava.lang.IllegalStateException\n",
                    report.files.get("crashlog.log"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void extrasProviderAnswersOtherProcesses() {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://com.opera.android.crashhandler/3"), null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertTrue(cursor.getString(0).contains("<unknown>"));
    }
}
