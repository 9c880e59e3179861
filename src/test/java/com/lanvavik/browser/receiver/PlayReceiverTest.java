/*
 * Sends the install referrer broadcast through a fresh SdkRun context while a stub update server
 * records uploads. It then checks the stored campaign, the one upload's item keys and device
 * fields, and the server id. A second referrer follows, and once its broadcast is seen and pending
 * work is finished, the upload count and the stored campaign must be unchanged.
 */
package com.lanvavik.browser.receiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import app.cache.SdkRun;
import app.cache.common.Prefs;
import app.cache.upload.StubUpdateServer;
import app.lib.util.ClientIds;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The install referrer broadcast: its fields stored, and the device reported at once. */
@RunWith(RobolectricTestRunner.class)
public class PlayReceiverTest {

    @Test
    public void referrerFieldsAreStoredAndTheDeviceIsReported() throws Exception {
        final SdkRun run = new SdkRun();
        final Context context = run.context;
        final StubUpdateServer server = new StubUpdateServer();
        try {
            // The referrer is one query string, and its campaign, medium, term and content values
            // are the ones checked later in the upload.
            context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer",
                    "utm_source=store&utm_campaign=spring&utm_medium=banner&utm_term=t1&utm_content=c1"));
            SdkRun.waitFor(() -> server.uploads.size() == 1);
            assertEquals("spring", Prefs.getString(context, "r_cmp", null));
            StubUpdateServer.Upload upload = server.uploads.get(0);
            assertEquals("[100]", upload.items.keySet().toString());
            // copyOfRange's end is exclusive, so this reads device fields 7 to 10: campaign,
            // medium, term and content, in that order.
            assertArrayEquals(new String[]{"spring", "banner", "t1", "c1"}, Arrays.copyOfRange(upload.device(), 7, 11));
            SdkRun.waitFor(() -> "sid-1".equals(ClientIds.getServerId(context)));

            // A second referrer changes nothing and sends nothing.
            context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "id=9&subid=8"));
            SdkRun.waitFor(() -> run.broadcast("com.apus.launcher.action.SVRF", 0) != null);
            SdkRun.finishWork();
            assertEquals(1, server.uploads.size());
            assertEquals("spring", Prefs.getString(context, "r_cmp", null));
        } finally {
            server.stop();
        }
    }
}
