package com.opera.android;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.OmniBarEnginePagerAdapter;
import unnamed.PageChangeListener;
import unnamed.PageListener2;
import unnamed.PagerHost;
import unnamed.PagerView;

/**
 * Pager of the omnibar's search engine panel: pages of engine tiles.
 */
public class SearchEnginePanelViewPager extends PagerView implements PagerHost {
    public SearchEnginePanelViewPager(Context context) {
        super(context);
    }

    public SearchEnginePanelViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setEngineAdapter(OmniBarEnginePagerAdapter adapter) {
        setAdapter(adapter);
    }

    @Override
    public void setPageListener(PageListener2 listener) {
        setOnPageChangeListener(listener instanceof PageChangeListener ? (PageChangeListener) listener : null);
    }

    @Override
    public int getPageCount() {
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    public int getCurrentPage() {
        return currentItem;
    }
}
