package app.screen;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the receiver callbacks on the "guruwork" thread, off the main thread.
 */
public class ReceiverHandler extends Handler {

    private ScreenEventReceiver receiver;

    ReceiverHandler(ScreenEventReceiver receiver, Looper looper) {
            super(looper);
            this.receiver = receiver;
        }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // sent shortly after the screen turned on
            case 203:
                receiver.onScreenOn();
                break;

            // sent shortly after the screen turned off
            case 204:
                // Message 204 triggers onPeriodicCheck; onScreenOff is already called directly.
                receiver.onPeriodicCheck();
                break;

            // sent once on construction
            case 205:
                receiver.onInit();
                break;

            // carries the check result intent
            case 202:
                receiver.dispatchMessage(msg);
                break;

            // update info is ready to be shown
            case 201:
                receiver.showPending();
                break;
        }
    }
}
