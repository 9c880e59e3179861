/*
 * Named thread that, when started, passes the activity's application context to
 * DeviceInfoUtils.getDeviceIdentifier and ignores any return value.
 */
package unnamed;

import com.opera.android.OperaMainActivity;

/**
 * Thread that runs the ContextInitializer for the application context.
 */
public final class ContextInitThread extends Thread {
    final OperaMainActivity activity;

    public ContextInitThread(final OperaMainActivity activity,
            final String name) {
        super(name);
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The work runs on this thread, so it stays off the thread that starts it.
        DeviceInfoUtils.getDeviceIdentifier(activity
                .getApplicationContext());
    }
}
