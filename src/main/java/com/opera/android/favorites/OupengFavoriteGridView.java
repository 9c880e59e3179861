/*
 * Drag-and-drop grid of favorites that builds FavoriteGridItemLayout cells and animates each
 * cell's count badge on hover. Starting a drag sets pendingRefresh and cancels any queued hover
 * timeout task. Ending a drag posts that task again after hoverDelay, so only the latest drag's
 * timeout runs. clearPending resets the flag. While the view is attached, a GridEventSubscriber is
 * registered on the EventBus, and it is unregistered on detach.
 */
package com.opera.android.favorites;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.lanvavik.browser.turbo.R;

import unnamed.DraggableGridView;
import unnamed.EventBus;
import unnamed.FavoriteGridItemLayout;
import unnamed.FolderGridItem;
import unnamed.GridEventSubscriber;
import unnamed.GridItem;
import unnamed.GridItemEvent;
import unnamed.GridItemLayout;
import unnamed.HoverTimeoutTask;
import unnamed.ItemEventRequest;
import unnamed.SpeedDialManager;

public class OupengFavoriteGridView extends DraggableGridView {
    private boolean pendingRefresh = false;
    /**
     * The Handler is bound to the looper of the thread that constructs the view, so the timeout
     * task runs on that thread.
     */
    private final Handler handler = new Handler();
    private final Runnable hoverTimeoutTask = new HoverTimeoutTask(this);
    private GridEventSubscriber eventSubscriber;

    public OupengFavoriteGridView(Context context) {
        super(context);
    }

    public OupengFavoriteGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OupengFavoriteGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected final GridItemLayout createItemLayout(int pos) {
        return new FavoriteGridItemLayout(pos);
    }

    @Override
    public final void onDragStarted(Object data) {
        // The flag is set before the super call, so it is already true while the base class
        // handles the drag start.
        pendingRefresh = true;

        handler.removeCallbacks(hoverTimeoutTask);
        super.onDragStarted(data);
    }

    @Override
    public final void onDragEnded(Object data) {
        super.onDragEnded(data);

        handler.removeCallbacks(hoverTimeoutTask);
        // Removing the task first keeps at most one timeout in the queue. Repeated drag ends push
        // the timeout back instead of stacking copies.
        handler.postDelayed(hoverTimeoutTask, hoverDelay);
    }

    /**
     * Loads the grid-item hover animator and the badge hover animator and plays them together as
     * one set. shrink picks the collapse pair, otherwise the expand pair. Callers set one target
     * on the set, and AnimatorSet passes it to both children.
     */
    private Animator createHoverAnimator(boolean shrink) {
        final int animId = shrink ? R.animator.grid_item_hover_collapse :
                R.animator.grid_item_hover_expand;
        final int notifierAnimId = shrink ? R.animator.item_notifier_hover_collapse :
                R.animator.item_notifier_hover_expand;

        final Animator[] animators = new Animator[2];
        animators[0] = AnimatorInflater.loadAnimator(getContext(), animId);
        animators[1] = AnimatorInflater.loadAnimator(getContext(), notifierAnimId);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        return set;
    }

    @Override
    protected final void onHoverCollapse(View view) {
        super.onHoverCollapse(view);

        final View countIndicator = view.findViewById(R.id.number_notifier);
        // Only a badge that exists and is visible is animated; a hidden or absent badge is left
        // alone.
        if (countIndicator != null && countIndicator.getVisibility() == View.VISIBLE) {
            final Animator animator = createHoverAnimator(true);
            animator.setTarget(countIndicator);
            animator.start();
        }
    }

    @Override
    protected final void onHoverExpand(View view, boolean backwards) {
        super.onHoverExpand(view, backwards);

        final View countIndicator = view.findViewById(R.id.number_notifier);
        if (countIndicator != null && countIndicator.getVisibility() == View.VISIBLE) {
            final Animator animator = createHoverAnimator(false);
            animator.setTarget(countIndicator);
            animator.start();
            // A forward expand is started and ended at once, which jumps the badge to its final
            // expanded state. Only a backwards expand plays out over time.
            if (!backwards) {
                animator.end();
            }
        }
    }

    @Override
    public final void onItemEvent(GridItemEvent eventType, View view, GridItem item) {
        super.onItemEvent(eventType, view, item);

        if (eventType == GridItemEvent.LONG_CLICK) {
            // A long click on a folder only forces a redraw; other item types get just the base
            // handling.
            if (item instanceof FolderGridItem) {
                invalidate();
            }
        }
    }

    public static void notifyItemEvent(OupengFavoriteGridView view, String name) {
        SpeedDialManager.getInstance().submit(
                new ItemEventRequest(view, name));
    }

    public static boolean clearPending(OupengFavoriteGridView view) {
        // Assigns false and returns the assigned value, so the result is always false.
        return view.pendingRefresh = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new subscriber is created on each attach, and the unregister and null on detach keep
        // each register paired with one unregister.
        eventSubscriber = new GridEventSubscriber(this, (byte) 0);
        EventBus.register(eventSubscriber);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(eventSubscriber);
        eventSubscriber = null;
    }
}
