/*
 * Static helpers for views: coordinates relative to an ancestor, ancestor and attachment checks,
 * visibility and background setters, and stopping or cancelling animations. Some branch on the API
 * level to call the pre-16 method names.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;

import java.util.concurrent.atomic.AtomicInteger;

public final class ViewUtils {
    private static final AtomicInteger idCounter = new AtomicInteger(1);

    public static Rect getBoundsInGroup(View view, ViewGroup viewGroup) {
        // Builds the rect from the view's offset within the group plus its own width and height.
        Point locationInGroup = getLocationInGroup(view, viewGroup);
        return new Rect(locationInGroup.x, locationInGroup.y, locationInGroup.x + view.getWidth(), locationInGroup.y + view.getHeight());
    }

    public static void setVisibilityWithAlpha(View view, int i) {
        // Any value other than View.VISIBLE (0) first restores alpha to 1, so a later show starts
        // opaque; showing leaves alpha unchanged.
        if (i != 0) {
            view.setAlpha(1.0f);
        }
        view.setVisibility(i);
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static void clearAnimationWithListener(View view, Animation.AnimationListener animationListener) {
        if (animationListener != null) {
            Animation animation = view.getAnimation();
            // A running animation's end is delivered to the given listener directly, and the
            // animation's own listener is detached before the view clears it.
            if (animation != null && animation.hasStarted() && !animation.hasEnded()) {
                animationListener.onAnimationEnd(animation);
                animation.setAnimationListener(null);
            }
        }
        view.clearAnimation();
    }

    public static void runOnNextLayout(View view, LayoutCallback callback) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new OneShotLayoutListener(callback, view));
    }

    public static void cancelAnimation(View view, boolean z) {
        ViewPropertyAnimator animate = view.animate();
        // With z false the listener is removed first so cancel notifies nobody; with z true it
        // still gets the cancel callback.
        if (!z) {
            animate.setListener(null);
        }
        animate.cancel();
    }

    public static void removeLayoutListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        if (Build.VERSION.SDK_INT >= 16) {
            viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener);
        } else {
            viewTreeObserver.removeGlobalOnLayoutListener(onGlobalLayoutListener);
        }
    }

    /** True while the view is in a window, which it needs for animations to run. */
    public static boolean isAttached(View view) {
        return view.getWindowToken() != null;
    }

    public static boolean isVisibleOnScreen(View view) {
        // False for null; otherwise true when any part of the view is unclipped.
        return view != null && view.getLocalVisibleRect(new Rect());
    }

    public static boolean hasAncestorOfType(View view, Class cls) {
        ViewParent parent = view.getParent();
        // The walk stops at the first parent that is not a View, so it returns false at the top of
        // the hierarchy.
        while (parent instanceof View) {
            if (cls.isInstance(parent)) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    public static Point getLocationInGroup(View view, ViewGroup viewGroup) {
        Point point = new Point();
        ViewGroup viewGroup2 = (ViewGroup) view.getParent();
        point.x += view.getLeft();
        point.y += view.getTop();
        // Each ancestor adds its offset minus its scroll, and the group's own offset is never
        // added; e.g. view left 10 in a parent at left 20 scrolled by 5 inside the group gives 25.
        while (viewGroup2 != null && viewGroup2 != viewGroup) {
            point.x += viewGroup2.getLeft() - viewGroup2.getScrollX();
            point.y += viewGroup2.getTop() - viewGroup2.getScrollY();
            viewGroup2 = (ViewGroup) viewGroup2.getParent();
        }
        return point;
    }
}
