package com.opera.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import unnamed.EventBus;
import unnamed.PageScrollEvent;
import unnamed.Subscribe;

/** With paging buttons on, a page shows them; a tap scrolls a page, a held button goes on scrolling. */
@RunWith(RobolectricTestRunner.class)
public class PageScrollButtonTest {
    private ActivityController<OperaMainActivity> controller;
    final List<Boolean> scrolls = new ArrayList<>();

    @Subscribe
    public void onPageScroll(PageScrollEvent event) {
        scrolls.add(event.down);
    }

    @After
    public void finish() {
        EventBus.unregister(this);
        controller.pause().stop().destroy();
    }

    @Test
    public void pagingButtonsScrollTheLoadedPage() {
        SettingsManager.getInstance().setBoolean("button_paging_up_down", true);
        controller = MainScreenTest.startFrom(new Intent(Intent.ACTION_MAIN));
        OperaMainActivity activity = controller.get();
        TextView field = activity.findViewById(R.id.url_field);
        field.requestFocus();
        field.setText("http://example.com/");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        WebView page = MainScreenTest.currentWebView(activity);
        for (String url : new String[]{"http://example.com/", "http://example.com/next"}) {
            // The page loads, then a link on it.
            shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        View down = activity.findViewById(R.id.page_scroll_down);
        assertTrue(down.isShown());
        EventBus.register(this);
        down.performClick();
        activity.findViewById(R.id.page_scroll_up).performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals("[true, false, false]", scrolls.toString());
    }
}
