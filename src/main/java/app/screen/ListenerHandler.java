/*
 * Main-looper handler used as the receivers' UI handler. Runnables posted to it run on the main
 * thread, while handleMessage ignores every message. The listener list and receiver it holds are
 * not read by its own code.
 */
package app.screen;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

class ListenerHandler extends Handler {

    private final List listeners;

    private static final String TAG = ListenerHandler.class.getSimpleName();

    private ScreenEventReceiver receiver;

    ListenerHandler(Looper looper, List listeners, ScreenEventReceiver receiver) {
        super(looper);
        this.receiver = receiver;
        this.listeners = listeners;
    }

    @Override
    public void handleMessage(Message msg) {

    }

}
