/*
 * Pager for the search engine panel. setEngineAdapter only narrows setAdapter to the engine
 * adapter type.
 */
package com.opera.android;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.OmniBarEnginePagerAdapter;
import unnamed.PagerView;

/**
 * Pager of the omnibar's search engine panel: pages of engine tiles.
 */
public class SearchEnginePanelViewPager extends PagerView {
    public SearchEnginePanelViewPager(Context context) {
        super(context);
    }

    public SearchEnginePanelViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setEngineAdapter(OmniBarEnginePagerAdapter adapter) {
        setAdapter(adapter);
    }
}
