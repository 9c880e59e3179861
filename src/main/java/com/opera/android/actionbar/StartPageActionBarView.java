/*
 * Shows a start-page title built from the address_bar string and the key of the current omnibar
 * search engine. The title is set each time the view attaches to a window, and a TitleSubscriber
 * is on the event bus only while attached; refreshTitle lets other code rerun the update.
 */
package com.opera.android.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

import unnamed.EventBus;
import unnamed.SearchProvider;
import unnamed.SearchEngineManager;
import unnamed.SearchScope;
import unnamed.TitleSubscriber;

public class StartPageActionBarView extends RelativeLayout {

    /**
     * One instance per view, so the object registered on attach is the same one unregistered on
     * detach.
     */
    private final TitleSubscriber eventListener = new TitleSubscriber(this, (byte) 0);

    public StartPageActionBarView(Context context) {
        super(context);
    }

    public StartPageActionBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public StartPageActionBarView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    private void updateTitle() {
        SearchProvider provider = SearchEngineManager.getProvider(SearchScope.OMNI_BAR)
                .getEngine();

        TextView searchTitle = (TextView) findViewById(R.id.search_engine_title);
        // Formats R.string.address_bar with the engine key.
        searchTitle.setText(getResources().getString(R.string.address_bar, provider.getKey()));
    }

    public static void refreshTitle(StartPageActionBarView actionBar) {
        actionBar.updateTitle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateTitle();
        EventBus.register(eventListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(eventListener);
    }
}
