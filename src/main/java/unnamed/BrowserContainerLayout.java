package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout the pages of the tabs show in. It draws the page gap beside a page moved aside (as a
 * swipe between pages moves it), turns gesture navigation on and off, and holds the history entries
 * of the tab in view with the index of the part shown, telling its listeners when that index
 * changes.
 */
public class BrowserContainerLayout extends FrameLayout {
    /** Told when the container shows another part of the tab's history. */
    public interface Listener {
        void onCurrentIndexChanged(int index);
    }

    protected boolean pageGapEnabled;
    protected int pageGapWidth;
    protected Drawable pageGapDrawable;
    /** Non-zero while the pages are held still (the page must not scroll then). */
    public int scrollLockState;
    /** Milliseconds a newly shown page waits before it is reported as the current one. */
    public long navigationDelay = 300L;
    private boolean gestureNavigationEnabled;
    private boolean inputEnabled = true;
    private final List<Listener> listeners = new ArrayList<Listener>();
    private PageEntryList entries;
    private int currentIndex = -1;

    public BrowserContainerLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /** The gap changed from oldGap to gap (the view's width from oldWidth to width): lay out again. */
    protected void onPageGapChanged(int width, int oldWidth, int gap, int oldGap) {
        if (width != oldWidth || gap != oldGap) {
            invalidate();
        }
    }

    public final void setGestureNavigationEnabled(boolean enabled) {
        this.gestureNavigationEnabled = enabled;
    }

    public final boolean isGestureNavigationEnabled() {
        return this.gestureNavigationEnabled;
    }

    /** False while the page takes the touches itself (then no swipe starts). */
    public final boolean isInputEnabled() {
        return this.inputEnabled;
    }

    public final void setInputEnabled(boolean enabled) {
        this.inputEnabled = enabled;
    }

    public final void addListener(Listener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /** Holds the tab's entries; animate is whether the move to them is animated. */
    public final void restoreParts(PageEntryList entries, boolean animate) {
        this.entries = entries;
        if (!animate) {
            invalidate();
        }
    }

    public final PageEntryList getEntries() {
        return this.entries;
    }

    public final void setCurrentIndex(int index) {
        if (this.currentIndex != index) {
            this.currentIndex = index;
            for (Listener listener : new ArrayList<Listener>(this.listeners)) {
                listener.onCurrentIndexChanged(index);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The gap is drawn on the side a page was moved away from.
        if (this.pageGapEnabled && this.pageGapDrawable != null && this.pageGapWidth > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float dx = child.getTranslationX();
                if (child.getVisibility() != View.VISIBLE || dx == 0) {
                    continue;
                }
                int left = dx > 0 ? (int) (child.getLeft() + dx) - this.pageGapWidth : (int) (child.getRight() + dx);
                this.pageGapDrawable.setBounds(left, child.getTop(), left + this.pageGapWidth, child.getBottom());
                this.pageGapDrawable.draw(canvas);
            }
        }
    }
}
