package com.opera.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.opera.android.crashhandler.CrashHandler$JavaCrashHandler;
import com.opera.android.settings.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LibraryManager;

/** The application's start, as the manifest makes it: settings, engine libraries, crash handler. */
@RunWith(RobolectricTestRunner.class)
public class OperaApplicationTest {

    @Test
    public void startRegistersDefaultsStoresTheVersionPicksTheWebViewEngineCatchesCrashesAndKeepsFilesPrivate() throws Exception {
        // Robolectric creates the manifest's application class, so its start has already run when
        // the test begins.
        assertTrue(RuntimeEnvironment.getApplication() instanceof OperaApplication);
        SettingsManager settings = SettingsManager.getInstance();
        assertEquals(1, settings.getInt("tab_manager_open_mode"));
        assertTrue(settings.getBoolean("compression"));
        assertEquals(300, settings.getInt("turbo_connection_expired_in_background"));
        // The installed version is read back and kept.
        assertEquals(1, settings.getInt("version_code"));
        assertEquals("1.0", settings.getString("version_name"));
        // No engine library ships with the app: pages use the system WebView.
        assertFalse(LibraryManager.getInstance().needsUpdate());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler$JavaCrashHandler);
        // Files made from the start on are the owner's only (umask 077).
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "made");
        file.createNewFile();
        // A new file is created with mode 0666. Umask 077 removes the group and other bits, which
        // leaves 0600, shown as "rw-------".
        assertEquals("rw-------", java.nio.file.attribute.PosixFilePermissions.toString(java.nio.file.Files.getPosixFilePermissions(file.toPath())));
    }
}
