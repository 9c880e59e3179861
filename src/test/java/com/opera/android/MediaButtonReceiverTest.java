/*
 * Checks that a headset-hook broadcast reaches MediaButtonReceiver, which calls
 * toggleMediaPlayback on the registered TabHost once per press. The anonymous TabHost only counts
 * calls. register and unregister are static, so the registration is held outside the test.
 */
package com.opera.android;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.TabHost;

@RunWith(RobolectricTestRunner.class)
// The app's own Application class is not in the build yet; the receiver needs none.
public class MediaButtonReceiverTest {

    @Test
    public void aHeadsetPressTogglesThePagesMedia() {
        // A one-element array lets the anonymous class change the count, since it can only capture
        // locals that are effectively final.
        final int[] toggles = new int[1];
        Application context = RuntimeEnvironment.getApplication();
        MediaButtonReceiver.register(new TabHost() {
            @Override
            public void toggleMediaPlayback() {
                toggles[0]++;
            }

            @Override
            public void setFontSize(int fontSize) {
            }
        }, context);

        // Delivered through the manifest's receiver; the key-up of the same press does nothing.
        Intent press = new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(context.getPackageName());
        context.sendBroadcast(new Intent(press).putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK)));
        context.sendBroadcast(new Intent(press).putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK)));
        // Idling delivers both broadcasts; a count of 1 below shows that only the key-down
        // toggled.
        ShadowLooper.idleMainLooper();

        assertEquals(1, toggles[0]);
        MediaButtonReceiver.unregister();
    }
}
