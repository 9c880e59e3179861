/*
 * Layout variant that reports a screen height shortened by the action bar height and creates
 * FlagChangedEvent objects as its visibility events.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.util.AttributeSet;

import com.lanvavik.browser.turbo.R;

import unnamed.FlagChangedEvent;
import unnamed.MainLayout;

public class SuggestionVKBDetectingLayout extends MainLayout {
    public SuggestionVKBDetectingLayout(Context context) {
        super(context);
    }

    public SuggestionVKBDetectingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuggestionVKBDetectingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final int getScreenHeight() {
        // Example: a base height of 1920 px with a 168 px action bar gives 1752 px.
        int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.action_bar_height);
        return super.getScreenHeight() - actionBarHeight;
    }

    @Override
    public final Object newVisibilityEvent(boolean visible) {
        return new FlagChangedEvent(visible);
    }
}
