package com.opera.android;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;

import unnamed.PagerView;

/**
 * The pages of the function menu, shown by the menu's page indicator. The menu keeps its preview
 * animation here, inflated on first use.
 */
public class OperaMenuViewPager extends PagerView {
    /**
     * Null until the menu's first use inflates the preview animation; later uses take it from
     * here.
     */
    public Animator animator;

    public OperaMenuViewPager(Context context) {
        super(context);
    }

    public OperaMenuViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
