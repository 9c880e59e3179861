package com.opera.android;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;

import unnamed.PageChangeListener;
import unnamed.PageListener2;
import unnamed.PagerHost;
import unnamed.PagerView;

/**
 * The pages of the function menu, shown by the menu's page indicator. The menu keeps its preview
 * animation here, inflated on first use.
 */
public class OperaMenuViewPager extends PagerView implements PagerHost {
    public Animator animator;

    public OperaMenuViewPager(Context context) {
        super(context);
    }

    public OperaMenuViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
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
