/*
 * Routes the headset hook button to media playback control. register stores the audio service,
 * this receiver's component name and a TabHost listener in static fields and registers the
 * receiver for media buttons; onReceive toggles playback on a key-down of that button; unregister
 * releases the registration and clears all three fields.
 */
package com.opera.android;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import unnamed.TabHost;

public class MediaButtonReceiver extends BroadcastReceiver {
    private static AudioManager audioManager;
    private static TabHost mediaKeyListener;
    private static ComponentName receiverName;

    public static void unregister() {
        // Guarded by audioManager, so calling unregister twice or before register does nothing.
        if (audioManager != null) {
            audioManager.unregisterMediaButtonEventReceiver(receiverName);
            audioManager = null;
            receiverName = null;
            mediaKeyListener = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent event = (KeyEvent) intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
        // Key-up events fail the action check, so a press toggles on its down event only; without
        // a registered listener the event is dropped.
        if (event != null
                && event.getKeyCode() == 79 // KeyEvent.KEYCODE_HEADSETHOOK
                && event.getAction() == 0 // KeyEvent.ACTION_DOWN
                && mediaKeyListener != null) {
            mediaKeyListener.toggleMediaPlayback();
        }
    }

    public static void register(TabHost listener, Context context) {
        // "audio" is the value of Context.AUDIO_SERVICE.
        audioManager = (AudioManager) context.getSystemService("audio");
        receiverName = new ComponentName(context, MediaButtonReceiver.class);
        mediaKeyListener = listener;
        audioManager.registerMediaButtonEventReceiver(receiverName);
    }

}
