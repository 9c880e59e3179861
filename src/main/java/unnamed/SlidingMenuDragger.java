/*
 * Drives the sliding tab menu along one axis, using scroll positions where openPosition is 0 and
 * closedPosition lies one menu size away. The gesture listener feeds it touches: canStartDrag
 * picks a side edge, open places the menu at the closed position, moveTo follows the finger within
 * the range, and finishDrag picks a target from distance or fling speed. animateTo runs a
 * ValueAnimator whose listeners move the menu each frame and call finishSettle at the end. Every
 * move also sets the scale of the content behind and the dimmer alpha.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.lanvavik.browser.turbo.R;
import com.opera.android.SlidingMenuManager;

public final class SlidingMenuDragger {
    public final SlidingMenuManager menuManager;

    /**
     * canStartDrag sets this to LEFT, RIGHT or UNDEFINED. TOP and BOTTOM select the vertical axis,
     * and TOP and LEFT share the positive closed direction.
     */
    public DragEdge edge;

    // Drag and drop states
    boolean dragging;

    /*If the point has been dragged**/
    boolean moved;

    // Down event
    int downX;
    int downY;

    // The last point has been dragged
    int lastX;
    int lastY;

    // X where the scroll started
    int startX;

    // Y where the scroll started
    int startY;

    // Position of the opened menu
    public int openPosition;

    // Position of the closed menu
    public int closedPosition;

    // current position
    int currentPosition;

    /**
     * Whether the drag started by opening the menu
     *
     * @see #open
     */
    public boolean wasOpen;
    /**
     * Alpha of the dimmer colour, reached at the open position; updateDimmer scales it down to 0
     * at the closed position.
     */
    private int dimAlpha;
    /**
     * Width in pixels of the band at each side edge where a drag may start.
     */
    private final int edgeSlop;
    /**
     * Release speed in pixels per second (500 dp). At or above it, finishDrag follows the fling
     * direction instead of the distance moved.
     */
    private final int flingThreshold;
    /**
     * Ease-out curve shared by every settle animation.
     */
    private final Interpolator interpolator;

    /**
     * In order to record the movement distance between DragAnimatorUpdateListener callback
     */
    int lastAnimatedValue;

    /**
     * Initialize the thresholds and parameters
     */
    public SlidingMenuDragger(SlidingMenuManager manager) {
        menuManager = manager;
        interpolator = new DecelerateInterpolator(1.5F);

        final Resources resources = manager.getResources();
        DisplayMetrics disMetrics = resources.getDisplayMetrics();

        // Only the alpha of the dimmer colour is kept; updateDimmer always draws black with a
        // scaled alpha.
        dimAlpha = Color.alpha(resources.getColor(R.color.dimmer));
        boolean isFhd = false;
        // xiaomi 4
        if (CommonUtils.indexOfElement(new String[]{
                "MI 4",
                "M4",
                "M4+",
                "M4-B",
                "MI 4LTE",
                "MI 4W",
                "MI 4C",
                "MI 4LTE-CMCC",
        }, Build.MODEL == null ? "" : Build.MODEL) >= 0) {
            // The wider slop applies only on a listed model whose screen is exactly 1080 by 1920,
            // in either orientation.
            Point point = DisplayUtils.getScreenSize();
            if ((point.x == 1920 && point.y == 1080) || (point.x == 1080 && point.y == 1920)) {
                isFhd = true;
            }
        }

        // Example: at density 3.0 the slop is 36 pixels, or 60 on the matched models, and the
        // fling threshold is 1500 pixels per second.
        edgeSlop = (int) ((isFhd ? 20F : 12F) * disMetrics.density);
        flingThreshold = (int) (500F * disMetrics.density);
    }

    /**
     * Applies a render to the sliding effect
     */
    private void applyScale(float scale) {

        // The content behind is transformed only when the manager reports it scaled; otherwise
        // only the tab menu moves.
        if (SlidingMenuManager.isBehindScaledFor(menuManager)) {
            SlidingMenuManager.getMenuDelegate(menuManager).applyOffset(scale);
        }
    }

    /**
     * @return the offset scale given an open or closed X coordinate.
     */
    private float computeScale(int from) {
        // Share of the travel from open toward closed, passed through clampFloat with a limit of 1
        // and mapped onto 0.9 to 1.0. With open 0, closed 600 and from 300, percent is 0.5 and the
        // scale is 0.95.
        float percent = (float) Math.abs(from - openPosition) / (float) Math.abs(closedPosition - openPosition);
        return 0.9F + (1.0F - 0.9F) * CommonUtils.clampFloat(percent, 1.0F);
    }

    /**
     * @return the size of the menu along the sliding direction
     */
    private int getMenuSize() {
        int width = SlidingMenuManager.getMenuHelper(menuManager).getContentView().getWidth();
        int height = SlidingMenuManager.getMenuHelper(menuManager).getContentView().getHeight();
        DisplayMetrics disMetrics = menuManager.getResources().getDisplayMetrics();

        int size;
        // Before layout, a size of 0 or less falls back to half the screen height for TOP or
        // BOTTOM, or the full screen width otherwise, so animateTo never divides by zero.
        switch (SlidingMenuManager.getSlideMode(menuManager)) {
            case TOP:
            case BOTTOM:
                size = height;
                if (height <= 0) {
                    size = disMetrics.heightPixels / 2;
                }
                break;
            case LEFT:
            case RIGHT:
            case LEFT_RIGHT:
            default:
                size = width;
                if (width <= 0) {
                    size = disMetrics.widthPixels;
                }
                break;
        }

        return size;
    }

    /**
     * Update the shadowing of the window
     */
    private void updateDimmer(int x) {
        // Normalises against the scale at openPosition, giving full alpha at open and 0 at closed.
        // Halfway the scale is 0.95, so alpha is (0.05 / 0.1) × dimAlpha, half the dimmer.
        float scalePercent = (1.0f - computeScale(x)) / (1.0f - computeScale(openPosition));
        int currentAlpha = (int) (dimAlpha * scalePercent);
        SlidingMenuManager.getTabMenuView(menuManager).setBackgroundColor(Color.argb(currentAlpha, 0, 0, 0));
    }

    /**
     * Reset some interface drag is set to the default state
     */
    final void resetDragState() {
        // Once these flags are cleared, onScroll and finishDrag ignore input until onDown starts a
        // new drag.
        dragging = false;
        moved = false;
    }

    /**
     * Scrolls the tab menu to the given position, kept between the open and closed positions
     */
    final void moveTo(int x) {
        // TOP and BOTTOM scroll the tab menu vertically; every other edge scrolls it horizontally.
        final boolean flag = edge == DragEdge.TOP || edge == DragEdge.BOTTOM;
        // current scroll of the tab menu along the sliding direction
        int currentPos;

        if (flag) {
            currentPos = SlidingMenuManager.getTabMenuView(menuManager).getScrollY();
        } else {
            currentPos = SlidingMenuManager.getTabMenuView(menuManager).getScrollX();
        }

        // Upper / left edge
        if (edge == DragEdge.TOP || edge == DragEdge.LEFT) {
            // Here closed is greater than open, so x is clamped between them. If the view already
            // sits at the limit x passed, the call returns without redrawing.
            if (x <= openPosition) {
                if (currentPos == openPosition) {
                    return;
                }
                x = openPosition;
            } else if (x >= closedPosition) {
                if (currentPos == closedPosition) {
                    return;
                }
                x = closedPosition;
            }
        }
        // Lower / right edge
        else if (x >= openPosition) {
            if (currentPos == openPosition) {
                return;
            }
            x = openPosition;
        } else if (x <= closedPosition) {
            if (currentPos == closedPosition) {
                return;
            }
            x = closedPosition;
        }

        // Only the scroll is clamped. Callers keep currentPosition themselves, so it can run past
        // a limit while the view stays pinned.
        SlidingMenuManager.getTabMenuView(menuManager).scrollTo(flag ? 0 : x, flag ? x : 0);
        applyScale(computeScale(x));
        updateDimmer(x);
    }

    /**
     * At this point the transition tab menu to an expected position, and triggers a menu at the
     * end of the callback
     */
    public final void animateTo(int from, int to, float velocity, boolean openOnEnd,
                                boolean animateOnEnd) {
        // The duration scales 300 ms by the share of the menu size to travel, is capped by the
        // time the given velocity would take, and is at least 30 ms. Example: 300 pixels of a
        // 600-pixel menu at 2000 px/s gives min(150, 150) = 150 ms.
        long duration = (300L * (long) Math.abs(to - from)) / (long) getMenuSize();
        // The update listener adds the change since this value, so it must restart at 0 for each
        // animation.
        lastAnimatedValue = 0;
        float velocityPerMs = velocity / 1000F;
        long velocityDuration;
        if (velocityPerMs != 0.0F) {
            velocityDuration = (long) ((float) Math.abs(to - from) / Math.abs(velocityPerMs));
        } else {
            velocityDuration = 300L;
        }
        duration = Math.max(Math.min(duration, velocityDuration), 30L);
        AnimationProfile profile = new AnimationProfile(menuManager, "AnimationProfiler");
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, to - from);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.addUpdateListener(new DragAnimatorUpdateListener(this, profile));
        valueAnimator.addListener(new DragAnimatorListener(this, profile, openOnEnd, animateOnEnd));
        // The manager stays disabled until the end listener re-enables it, so settle does nothing
        // while an animation runs.
        menuManager.setEnabled(false);
        valueAnimator.start();
    }

    /**
     * Settle the position of the menu
     */
    public final void settle(boolean openOnEnd, boolean animateOnEnd) {
        // Acts only when the menu is shown behind and no animation holds the manager disabled. It
        // always ends closed, and openOnEnd becomes the animate flag that onClosed receives.
        if (menuManager.isShownBehind() && menuManager.isEnabled()) {
            wasOpen = false;
            if (!animateOnEnd) {
                finishSettle(false, openOnEnd);
                return;
            }

            // The full travel at zero velocity lasts 300 ms when the menu size has not changed
            // since open.
            animateTo(openPosition, closedPosition, 0.0F, false, openOnEnd);
        }
    }

    /**
     * @param x1 the initial coordinates of x1
     * @param y1 the initial coordinates of y1
     * @return whether the menu can be received Touch and reacts Dragger
     */
    public final boolean canStartDrag(int x1, int y1) {
        // Verify whether the sliding mode
        if (!(SlidingMenuManager.getSlideMode(menuManager) != DragEdge.FORBID_DRAG) ||
                !(SlidingMenuManager.isDragEnabled(menuManager) && (edge != DragEdge.BOTTOM && edge != DragEdge.TOP))) {
            // Rejects the touch when the mode forbids dragging, dragging is disabled, or the edge
            // left by the last gesture is TOP or BOTTOM.
            return false;
        }

        // Ignore touches within twice the action bar height from the top
        else if (!(y1 > (menuManager.getResources().getDimensionPixelSize(
                R.dimen.action_bar_height) << 1))) {
            // Example: with a 56-pixel action bar, a touch at y of 112 or less never starts a
            // drag.
            return false;
        } else {
            boolean canDrag = false;
            int screenWidth = menuManager.getResources().getDisplayMetrics().widthPixels;
            // A touch outside both slop bands leaves edge UNDEFINED and marks no gesture active.
            edge = DragEdge.UNDEFINED;
            if ((x1 < edgeSlop && (SlidingMenuManager.getSlideMode(menuManager) == DragEdge.LEFT ||
                    SlidingMenuManager.getSlideMode(menuManager) == DragEdge.LEFT_RIGHT))) {

                edge = DragEdge.LEFT;
                SlidingMenuManager.setGestureActive(menuManager, true);
                // When a toggle event has disabled gestures, the edge and active flag are still
                // set but no drag starts.
                if (SlidingMenuManager.isGestureEnabled(menuManager)) {
                    long time = System.currentTimeMillis();
                    // Drags are refused until the time stored by the event handler's tab-menu
                    // request has passed. While a gesture is marked active, that request leaves
                    // the stored time unchanged.
                    if (time > SlidingMenuManager.getTouchTime(menuManager)) {
                        canDrag = true;
                    }
                }
            } else if (x1 > screenWidth - edgeSlop &&
                    (SlidingMenuManager.getSlideMode(menuManager) == DragEdge.RIGHT ||
                            SlidingMenuManager.getSlideMode(menuManager) == DragEdge.LEFT_RIGHT)) {
                edge = DragEdge.RIGHT;
                SlidingMenuManager.setGestureActive(menuManager, true);
                if (SlidingMenuManager.isGestureEnabled(menuManager)) {
                    if (System.currentTimeMillis() > SlidingMenuManager.getTouchTime(menuManager)) {
                        canDrag = true;
                    }
                }
            } else {
                SlidingMenuManager.setGestureActive(menuManager, false);
            }

            return canDrag;
        }
    }

    /**
     * Completely finished up sliding
     */
    public final boolean finishDrag(int x, int y, int velX, int velY) {
        // Returns false and starts no animation unless a drag is in progress, has moved and
        // dragging is enabled.
        if (dragging && moved && SlidingMenuManager.isDragEnabled(menuManager)) {
            // Judging the distance
            final boolean isVertical = edge == DragEdge.BOTTOM || edge == DragEdge.TOP;
            int moved;
            if (isVertical) {
                // Distance is measured from the down point on the sliding axis, not from the
                // current position.
                moved = Math.abs(downY - y);
            } else {
                moved = Math.abs(downX - x);
            }

            // Judging the speed
            int velocity;
            if (isVertical) {
                velocity = velY;
            } else {
                velocity = velX;
            }

            final boolean isTopOrLeft = edge == DragEdge.TOP || edge == DragEdge.LEFT;
            // On a slow release, a drag that opened the menu completes the open only if it covered
            // three quarters of the menu size. A drag on an already shown menu keeps it open
            // unless it covered that much. For a 600-pixel menu the mark is 450.
            if (Math.abs(velocity) < flingThreshold) {
                if ((wasOpen && moved >= getMenuSize() * 3 / 4) ||
                        (!wasOpen && moved < getMenuSize() * 3 / 4)) {
                    animateTo(currentPosition, openPosition, velocity, true, false);
                } else {
                    animateTo(currentPosition, closedPosition, velocity, false, true);
                }
            } else if (isTopOrLeft ? velocity > 0 : velocity < 0) {
                animateTo(currentPosition, openPosition, velocity, true, false);
            } else {
                animateTo(currentPosition, closedPosition, velocity, false, true);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Open the menu
     */
    public final void open() {
        // Closed lies one menu size from 0, positive for LEFT and TOP and negative otherwise, e.g.
        // 600 or -600.
        openPosition = 0;
        if (edge == DragEdge.LEFT || edge == DragEdge.TOP) {
            closedPosition = getMenuSize();
        } else {
            closedPosition = -getMenuSize();
        }

        // The content behind is prepared and reset to full scale only when a behind mode and a
        // behind view both exist.
        if ((SlidingMenuManager.getBehindMode(menuManager) != SlidingMenuMode.NON) &&
                (SlidingMenuManager.getBehindView(menuManager) != null)) {
            SlidingMenuManager.getMenuDelegate(menuManager).show();
            applyScale(1.0F);
        }

        // Starts the menu fully scrolled away. currentPosition matches it, so the first scroll
        // step counts from there.
        moveTo(closedPosition);
        currentPosition = closedPosition;
        if (SlidingMenuManager.getMenuListener(menuManager) != null) {
            SlidingMenuListener listener = SlidingMenuManager.getMenuListener(menuManager);
            listener.onOpened();
        }

        SlidingMenuManager.getTabMenuView(menuManager).setVisibility(View.VISIBLE);
    }

    /**
     * Finish Settle
     */
    final void finishSettle(boolean open, boolean animOnEnd) {
        // Without a listener neither branch runs, so the menu is neither moved to open nor hidden.
        if (SlidingMenuManager.getMenuListener(menuManager) != null) {
            if (open) {
                SlidingMenuManager.getMenuListener(menuManager).onOpening();
                moveTo(openPosition);
            } else {
                SlidingMenuManager.getTabMenuView(menuManager).setVisibility(View.INVISIBLE);
                applyScale(1.0F);
                SlidingMenuManager.getMenuDelegate(menuManager).restoreBackground();
                updateDimmer(closedPosition);
                SlidingMenuManager.getMenuListener(menuManager).onClosed(animOnEnd);
            }
        }

        menuManager.setBackgroundResource(0);
        // Both outcomes reset currentPosition to the open position; open() moves it back to closed
        // before the next drag.
        currentPosition = openPosition;
    }
}
