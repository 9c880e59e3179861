package com.lanvavik.browser;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.opera.android.OperaApplication;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * The manifest's application as this host (Robolectric, robolectric.properties) runs it, with what
 * a device gives each new process of the app and Robolectric does not: the app's native library
 * directory holds the libraries that the build compiles from stubs/native (a copy per sandbox, as
 * a JVM loads one library file into one class loader only), no uncaught-exception handler is left
 * from an earlier start, and a service of the app that is bound is created and its binder handed
 * to the client.
 */
public class HostApplication extends OperaApplication {
    /**
     * Static, so each sandbox's class loader copies the libraries once into its own directory.
     */
    private static final String LIB_DIR = copyLibraries();
    private final Map<ComponentName, IBinder> binders = new HashMap<ComponentName, IBinder>();

    private static String copyLibraries() {
        try {
            Path dir = Files.createTempDirectory("lib");
            // deleteOnExit removes in reverse order of registration, so the files registered after
            // it go first and the directory is empty when its turn comes.
            dir.toFile().deleteOnExit();
            File[] libraries = new File(System.getProperty("buildDir", "target"), "lib").listFiles();
            // With no lib directory listFiles gives null and the directory stays empty.
            for (File library : libraries == null ? new File[0] : libraries) {
                Files.copy(library.toPath(), dir.resolve(library.getName()));
                dir.resolve(library.getName()).toFile().deleteOnExit();
            }
            return dir.toString();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate, so libraries loaded during it are looked up here.
        getApplicationInfo().nativeLibraryDir = LIB_DIR;
        // Cleared before super.onCreate, so no handler from an earlier start in this JVM remains.
        Thread.setDefaultUncaughtExceptionHandler(null);
        super.onCreate();
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection connection, int flags) {
        ComponentName component = service.getComponent();
        // Implicit intents and other packages' services take Robolectric's own path.
        if (component == null || !getPackageName().equals(component.getPackageName())) {
            return super.bindService(service, connection, flags);
        }
        // One instance per component; later binds get the same binder.
        if (!binders.containsKey(component)) {
            try {
                Class<? extends Service> type = Class.forName(component.getClassName()).asSubclass(Service.class);
                binders.put(component, Robolectric.buildService(type, service).create().get().onBind(service));
            } catch (ClassNotFoundException e) {
                // A class that cannot be found binds nothing, reported as false.
                return false;
            }
        }
        IBinder binder = binders.get(component);
        // Posted, so the client is connected only after bindService returns, as on a device.
        new Handler(Looper.getMainLooper()).post(() -> connection.onServiceConnected(component, binder));
        return true;
    }
}
