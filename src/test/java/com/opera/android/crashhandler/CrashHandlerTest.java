/*
 * Checks the app's uncaught-exception handler. A crash on any thread should write a crash log
 * file, raise the stored crash count and then pass the same exception to the handler that was
 * installed before it. The test puts a recording default handler in place first and installs
 * crashHandlerInit over it. It then crashes a named thread and reads the log, the counter and the
 * recorder. Teardown clears the default handler so the chain does not carry into other tests.
 */
package com.opera.android.crashhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Crash reports: the handler that the app installs at its start (CrashHandler on the ch stand-in). */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @After
    public void tearDown() {
        // The default handler is shared by the whole JVM. Leaving the test's chain in place would
        // catch exceptions from later tests.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void uncaughtExceptionWritesTheCrashLogAndGoesOnToThePreviousHandler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Throwable> handedOn = new ArrayList<Throwable>();
        // The lambda records whatever reaches it, which is where CrashHandler is expected to pass
        // each crash on.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        // As the app's start does, over the handler that was there before.
        CrashHandler.crashHandlerInit(app);
        // The count may already hold earlier crashes, so it is read first and later compared as
        // crashes + 1.
        int crashes = CrashHandler.getCrashCount();
        RuntimeException crash = new IllegalStateException("crash");
        Thread crashing = new Thread(() -> {
            throw crash;
        }, "crashing");
        crashing.start();
        // The handler runs on the dying thread before the thread terminates, so once join returns
        // the log and the count have been written.
        crashing.join();

        String log = new String(Files.readAllBytes(new File(app.getFilesDir(), "crash_java.log").toPath()), "UTF-8");
        // The log opens like a thread dump line: the quoted thread name, its priority, the Java
        // thread id and the state. The failing log is the assertion message.
        assertTrue(log, log.startsWith("\"crashing\" prio=5 tid=" + crashing.getId() + " RUNNABLE sysTid="));
        assertTrue(log, log.contains("\n  at com.opera.android.crashhandler.CrashHandler.handleJavaCrash("));
        assertEquals(crashes + 1, CrashHandler.getCrashCount());
        // The count is also kept in the crashhandler preferences under crashcount, so it survives
        // a restart.
        assertEquals(crashes + 1, app.getSharedPreferences("crashhandler", 0).getInt("crashcount", 0));
        assertEquals(1, handedOn.size());
        // assertSame shows the previous handler gets the very same throwable object, not a wrapped
        // copy.
        assertSame(crash, handedOn.get(0));
    }
}
