package com.opera.android.crashhandler;

import android.os.StrictMode;

// Temporarily permits all StrictMode thread operations and restores the previous policy afterwards.
class CrashHandler$CompatLayer {
    /**
     * Static and single-slot: nested enter calls would overwrite the saved policy, so enter and
     * leave must pair without nesting.
     */
    private static StrictMode.ThreadPolicy sOldPolicy = null;

    void enterStrictModeOverride() {
        sOldPolicy = StrictMode.getThreadPolicy();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }

    void leaveStrictModeOverride() {
        StrictMode.setThreadPolicy(sOldPolicy);
        sOldPolicy = null;
    }
}
