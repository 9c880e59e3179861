/*
 * Tracks whether a view animation is running on this night-mode frame layout, so that clearing an
 * animation part-way still delivers the end callback. onAnimationStart sets the flag and
 * onAnimationEnd clears it. clearAnimation calls onAnimationEnd itself, but only while the flag is
 * set, so clearing an idle layout fires no end callback.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.util.AttributeSet;

import com.opera.android.nightmode.NightModeFrameLayout;

public class AnimatingFrameLayout extends NightModeFrameLayout {
    /**
     * True from onAnimationStart until onAnimationEnd. It is protected so subclasses can check
     * whether an animation is in progress.
     */
    protected boolean animating;

    public AnimatingFrameLayout(Context context) {
        super(context);
    }

    public AnimatingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatingFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        if (animating) {
            this.onAnimationEnd();
        }
    }

    @Override
    protected void onAnimationEnd() {
        this.animating = false;
        super.onAnimationEnd();
    }

    @Override
    protected void onAnimationStart() {
        this.animating = true;
        super.onAnimationStart();
    }
}
