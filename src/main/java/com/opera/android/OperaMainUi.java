/*
 * Root layout of the browser's main screen. After inflation it wires the action bar's container,
 * layout params, progress view and a top-margin slide animator into ActionBar fields, and it posts
 * a FirstDrawEvent on EventBus after its first draw.
 */
package com.opera.android;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvavik.browser.turbo.R;
import com.opera.android.actionbar.ActionBar;

import unnamed.ActionBarAnimationListener;
import unnamed.Edge;
import unnamed.EventBus;
import unnamed.FirstDrawEvent;
import unnamed.MainLayout;
import unnamed.MarginAnimator;

public class OperaMainUi extends MainLayout {

    //###################################
    // region Non-static members
    private boolean firstDrawDone;
    private boolean slideEnabled = true;
    private boolean actionBarAnimated = true;
    // endregion

    //###################################
    // region Constructors
    public OperaMainUi(Context context) {
        super(context);
    }

    public OperaMainUi(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public OperaMainUi(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // Children are drawn first, so the event is posted only after the first complete frame;
        // the flag keeps it to one post for each instance.
        super.dispatchDraw(canvas);

        if (!firstDrawDone) {
            firstDrawDone = true;
            EventBus.post(new FirstDrawEvent());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Requires an action_bar child whose parent uses FrameLayout params; otherwise the cast
        // below fails during inflation.
        final ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);

        actionBar.toolbarContainer = (View) actionBar.getParent();

        actionBar.toolbarLayoutParams = (FrameLayout.LayoutParams)
                actionBar.toolbarContainer.getLayoutParams();

        actionBar.contentContainer = actionBar.getRootView().findViewById(R.id.loading_progressbar);

        // Animates the top margin of the action bar's container.
        actionBar.slideAnimator = new MarginAnimator(actionBar.toolbarContainer, Edge.TOP);
        actionBar.slideAnimator.heightAnimator.setDuration(actionBar.getResources().getInteger(R.integer.action_bar_show_animation_duration));
        actionBar.slideAnimator.isOpen = true;

        // One listener object is added below both as a lifecycle listener and as an update
        // listener on the same height animator.
        actionBar.slideCallback = new ActionBarAnimationListener(actionBar, (byte) 0);

        // Listen to the margin animation's lifecycle and progress.
        actionBar.slideAnimator.heightAnimator.addListener(actionBar.slideCallback);
        actionBar.slideAnimator.heightAnimator.addUpdateListener(actionBar.slideCallback);
    }

    @Override
    public void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
    }


    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // endregion
}
