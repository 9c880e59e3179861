/*
 * Drives the WebChromeClient of a PageTab directly. Showing a custom view puts the video into the
 * activity's decor view and marks the tab fullscreen; hiding it undoes both. A file chooser for a
 * video input starts a chooser intent that includes a camcorder choice. The picked file reaches
 * the page's callback once the activity result is delivered.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BrowserChromeClientTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own PageTab for
     * the same URL.
     */
    private final PageTab page = new PageTab("http://a.example/");

    @Test
    public void aVideoGoesFullscreenOverTheScreenAndComesBack() {
        View video = new FrameLayout(page.activity);
        // The callback does nothing; the test only checks what the client does to the view and the
        // tab.
        page.chrome().onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
            }
        });
        // The decor view as parent shows the video was attached at the window's root rather than
        // inside the page.
        assertSame(page.activity.getWindow().getDecorView(), video.getParent());
        assertTrue(video.getKeepScreenOn());
        assertTrue(page.tab.isFullscreen());

        page.chrome().onHideCustomView();
        assertNull(video.getParent());
        assertFalse(page.tab.isFullscreen());
    }

    @Test
    public void aVideoInputOffersTheCamcorderOrAFileAndTheChosenFileGoesBackToThePage() throws Exception {
        // A one-slot array lets the lambda store the URIs, since a local captured by a lambda must
        // be effectively final.
        final Uri[][] chosen = new Uri[1][];
        page.chrome().onShowFileChooser(page.webView, uris -> chosen[0] = uris, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {"video/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        });

        // Pops the intent Robolectric recorded from startActivityForResult; the same intent is the
        // key receiveResult later matches.
        ShadowActivity.IntentForResult chooser = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // (A photo input's camera choice carries a file: URI, which the platform hands to the media
        // scanner while starting the chooser; Robolectric has none.)
        Parcelable[] choices = chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        // The first initial intent is the camcorder capture action, offered beside the picker
        // wrapped in EXTRA_INTENT, whose type is the accept type.
        assertEquals("android.media.action.VIDEO_CAPTURE", ((Intent) choices[0]).getAction());
        assertEquals("video/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // A real temporary file gives a file: URI to return as the chosen data.
        File file = File.createTempFile("upload", ".txt");
        shadowOf(page.activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Lets any result handling posted to the main looper run before the callback's value is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(Uri.fromFile(file), chosen[0][0]);
    }
}
