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
 * of the tab in view with the index of the part shown, telling its listeners when a tab comes into
 * view. It shows the container of the part that holds the selected entry.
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

    public BrowserContainerLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /** The gap changed from oldGap to gap (the view's width from oldWidth to width): lay out again. */
    protected void onPageGapChanged(int width, int oldWidth, int gap, int oldGap) {
        // Nothing is redrawn when neither the width nor the gap changed.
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
        // Duplicates are ignored, so a listener added twice is still called once.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /** Holds the tab's entries; animate is whether the move to them is animated. */
    public final void restoreParts(PageEntryList entries, boolean animate) {
        this.entries = entries;
        // Only a fixed-part snapshot switches the shown container. Any other list is only stored.
        if (entries instanceof FixedPartSnapshot) {
            showPart((FixedPartSnapshot) entries);
        }
        // The view is redrawn at once only when the move is not animated.
        if (!animate) {
            invalidate();
        }
    }

    /**
     * Puts the page of the part that holds the selected entry into that part's container and shows
     * the container in place of the page another part or tab showed. A page that loaded beneath the
     * tab's current one leaves the tab's overlay as it comes here.
     */
    private void showPart(FixedPartSnapshot snapshot) {
        int index = snapshot.selectedIndex;
        // sizes[i] is the entry count of part i, and index counts down through the parts. With
        // sizes {3, 2} and selectedIndex 4, part 1 holds it as its second entry.
        for (int i = 0; i < snapshot.sizes.length; i++) {
            if (index < snapshot.sizes[i]) {
                WebTab part = (WebTab) snapshot.owner.parts.get(i);
                // A part with no WebView leaves the children as they are.
                if (part.webView == null) {
                    return;
                }
                // The page view leaves the tab item before its container is attached, because a
                // view can have only one parent.
                snapshot.owner.viewCallbacks.getTabItem().removeContentView(part.getView());
                part.attachContainer();
                View container = part.getContainer();
                // Goes backwards so each removal does not shift children not yet checked.
                for (int c = getChildCount() - 1; c >= 0; c--) {
                    if (getChildAt(c) != container) {
                        removeViewAt(c);
                    }
                }
                // Added only when the container has no parent. A container already in this layout
                // stays where it is.
                if (container.getParent() == null) {
                    addView(container);
                }
                return;
            }
            // An index past the last part changes nothing.
            index -= snapshot.sizes[i];
        }
    }

    public final PageEntryList getEntries() {
        return this.entries;
    }

    /** The part index of the tab coming into view: its listeners show that tab's part. */
    public final void setCurrentIndex(int index) {
        // Iterates over a copy, so a listener added during the callback causes no
        // ConcurrentModificationException.
        for (Listener listener : new ArrayList<Listener>(this.listeners)) {
            listener.onCurrentIndexChanged(index);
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
                // Hidden children and children not moved get no gap.
                if (child.getVisibility() != View.VISIBLE || dx == 0) {
                    continue;
                }
                // Take a child spanning 0 to 1080 with a gap width of 24. dx 200 draws the gap at
                // 176–200, left of the moved page. dx -200 draws it at 880–904, right of it.
                int left = dx > 0 ? (int) (child.getLeft() + dx) - this.pageGapWidth : (int) (child.getRight() + dx);
                this.pageGapDrawable.setBounds(left, child.getTop(), left + this.pageGapWidth, child.getBottom());
                this.pageGapDrawable.draw(canvas);
            }
        }
    }
}
