/*
 * Simulates a long press on a PageTab's WebView by setting Robolectric's hit-test result and
 * calling the view's long-click listener. It then clicks the matching row in the popup menu.
 * Opening a link in a new tab must add a tab and load the link there. Saving an image must show a
 * file-name dialog filled from the URL's last path segment, leaving the original tab current.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OperaMainActivity;
import com.opera.android.custom_views.WrappingPopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ContextMenuControllerTest {
    private final PageTab page = new PageTab("http://a.example/");

    /** Long-presses the page where the WebView finds a hit of the given type, and taps the menu item. */
    private void longPressAndChoose(int hitType, String url, int item) {
        // The hit type and URL set here are what getHitTestResult returns while the listener runs.
        shadowOf(page.webView).setHitTestResult(ShadowWebView.createHitTestResult(hitType, url));
        // The WebView's long-click listener, as a long press on the page calls it.
        shadowOf(page.webView).getOnLongClickListener().onLongClick(page.webView);
        // Rows are matched by exact text against the string resource, so changing that string's
        // text changes which row, if any, is found.
        ViewGroup items = ((WrappingPopupMenu) OperaMainActivity.getPopupOwner(page.activity)).getItemContainer();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof TextView
                    && ((TextView) items.getChildAt(i)).getText().toString().equals(page.activity.getString(item))) {
                // Clicks the first match and idles the main looper so work posted by the click
                // finishes before the test asserts; if no row matches, the error below names the
                // missing item.
                items.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no item " + page.activity.getString(item));
    }

    @Test
    public void aLongPressedLinkOpensInANewTab() {
        longPressAndChoose(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://a.example/next", R.string.ctx_menu_open_in_new_tab);

        TabItem opened = page.activity.tabManager.getCurrentTab();
        // The count of 3 includes the tab just opened for the link, which also became the current
        // tab.
        assertEquals(3, page.activity.tabManager.getTabCount());
        assertEquals("http://a.example/next", shadowOf(PageTab.webViewOf(opened)).getLastLoadedUrl());
    }

    @Test
    public void savingALongPressedImageAsksForTheFileNameFirst() {
        longPressAndChoose(WebView.HitTestResult.IMAGE_TYPE, "http://a.example/cat.png", R.string.ctx_menu_save_image);

        // The name field holds "cat.png", the last path segment of the image URL.
        EditText name = (EditText) PageTab.shownDialog().findViewById(R.id.download_file_name);
        assertEquals("cat.png", name.getText().toString());
        assertSame(page.tab, page.activity.tabManager.getCurrentTab());
    }
}
