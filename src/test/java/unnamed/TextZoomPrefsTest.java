/*
 * Checks that a text size picked in the control center is kept per host. One zoom-in click sets
 * the page's text zoom to 105 and the label to "105%". A later page on A.example, differing in
 * letter case, path and query, keeps 105. A page on b.example gets 100.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TextZoomPrefsTest {

    @Test
    public void aLargerTextOnAPageIsKeptForTheOtherPagesOfItsSiteOnly() {
        PageTab page = new PageTab("http://a.example/one");
        // The text-size control of the control center (the function menu opens it).
        ControlCenterDialog panel = new ControlCenterDialog();
        panel.show(page.activity.getFragmentManager(), null);
        // The dialog's view exists only after the main looper runs the transaction that show
        // posted.
        ShadowLooper.idleMainLooper();
        panel.getView().findViewById(R.id.zoom_in).performClick();

        assertEquals(105, page.webView.getSettings().getTextZoom());
        assertEquals("105%", ((TextView) panel.getView().findViewById(R.id.current_text_size)).getText().toString());
        // The host differs from a.example only in letter case, yet the zoom is kept, so hosts are
        // compared without regard to case.
        page.client().onPageStarted(page.webView, "http://A.example/two?x=1", null);
        assertEquals(105, page.webView.getSettings().getTextZoom());
        page.client().onPageStarted(page.webView, "http://b.example/one", null);
        assertEquals(100, page.webView.getSettings().getTextZoom());
    }
}
