/*
 * A horizontal scroll view that treats its content as pages one view-width wide and keeps
 * currentPage and pageCount in step with scrolling. Each constructor installs a
 * PagableTouchListener that is given a GestureDetector backed by a PagableFlingListener. The
 * static snapToPage and notifySettled methods let other classes run the snapping logic and the
 * settled callback. Page changes go to the PageListener2 set through setPageListener:
 * onPageSelected fires for each new page, and onPageSettled fires from notifySettled. pageCount is
 * recalculated on every measure from the child's width, and a PagableScrollTask is posted whenever
 * that count changes.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;

import unnamed.PageListener2;
import unnamed.PagableFlingListener;
import unnamed.PagableScrollTask;
import unnamed.PagableTouchListener;
import unnamed.PagerHost;
import unnamed.ScrollAwareHorizontalScrollView;

public class PagableHorizontalScrollView extends ScrollAwareHorizontalScrollView
        implements PagerHost {

    private PageListener2 pageListener;

    /**
     * Holds the width measure spec only while super.onMeasure runs and is -1 at all other times.
     * Because it is public, other code can read it during that call.
     */
    public int measureWidth = -1;
    public int currentPage = 0;
    /**
     * Starts at 1 and stays at 1 or more after each measure.
     */
    public int pageCount = 1;

    /**
     * True only while super.onLayout runs, so onScrollChanged can tell scroll changes caused by
     * layout from other ones.
     */
    private boolean inLayout;

    public PagableHorizontalScrollView(final Context context) {
        super(context);
        final GestureDetector fling = new GestureDetector(
                getContext(), new PagableFlingListener(this, (byte) 0));
        setOnTouchListener(new PagableTouchListener(this,fling));
    }

    public PagableHorizontalScrollView(final Context context,
                                       final AttributeSet attrs) {
        super(context, attrs);
        final GestureDetector fling = new GestureDetector(
                getContext(), new PagableFlingListener(this, (byte) 0));
        setOnTouchListener(new PagableTouchListener(this, fling));
    }

    public PagableHorizontalScrollView(final Context context,
                                       final AttributeSet attrs,
                                       final int defStyle) {
        super(context, attrs, defStyle);
        final GestureDetector fling = new GestureDetector(
                getContext(), new PagableFlingListener(this, (byte) 0));
        setOnTouchListener(new PagableTouchListener(this, fling));
    }

    /**
     * newScroll is a page-aligned offset. If sx is within half a page on either side of it, the
     * view animates back to newScroll. Otherwise sx is rounded to the nearest page. With pageWidth
     * 400 and newScroll 800, sx 650 scrolls by +150. sx 550 gives 1.375 + 0.5 = 1.875, so it lands
     * on page 1 at 400. An sx equal to newScroll falls to the rounding branch, which targets that
     * same page.
     */
    private void settleScroll(final int pageWidth, final int newScroll, int sx) {
        // Less than half a page away: return to the given scroll position.
        if (sx >= newScroll - pageWidth / 2 && sx < newScroll) {
            smoothScrollBy(newScroll - sx, 0);
        } else if (sx > newScroll && sx <= newScroll + pageWidth / 2) {
            smoothScrollBy(newScroll - sx, 0);
        } else {
            // Otherwise snap to the nearest page.
            int newPage = (int) ((float) sx / pageWidth + 0.5f);
            smoothScrollTo(newPage * pageWidth, getScrollY());
            // Notifies the listener only if the rounded page differs from currentPage.
            setCurrentPage(newPage);
        }
    }

    public static void notifySettled(PagableHorizontalScrollView view) {
        if (view.pageListener != null) {
            view.pageListener.onPageSettled();

        }
    }

    public static void snapToPage(PagableHorizontalScrollView view,
                                  int pageWidth, int newScroll, int sx) {
        view.settleScroll(pageWidth, newScroll, sx);
    }

    /**
     * Integer division rounds down, so with width 400 a scroll of 799 counts as page 1. Nothing
     * happens while the width is 0.
     */
    private void updatePageFromScroll(final int sx) {
        if (getWidth() > 0) {
            final int pageWidth = getWidth();
            setCurrentPage(sx / pageWidth);
        }
    }

    /**
     * Repeated calls with the current page do nothing, so the listener hears about each page only
     * once.
     */
    public final void setCurrentPage(final int newPage) {
        if (newPage != currentPage) {
            currentPage = newPage;
            if (pageListener != null) {
                pageListener.onPageSelected(newPage);
            }
        }
    }

    @Override
    public final void scrollToPosition(final int sx, final int sy) {
        super.scrollToPosition(sx, sy);
        updatePageFromScroll(sx);
    }

    @Override
    public final void setPageListener(final PageListener2 pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * On the last page there is nowhere to go, so the view settles back onto the current page.
     * Otherwise it animates one page right and selects the new page at once, before the animation
     * finishes.
     */
    public final void nextPage() {
        final int pageWidth = getWidth();
        final int newScroll = currentPage * pageWidth;
        if (currentPage == pageCount - 1) {
            settleScroll(pageWidth, newScroll, getScrollX());
        } else {
            smoothScrollTo(newScroll + pageWidth, getScrollY());
            setCurrentPage(currentPage + 1);
        }
    }

    @Override
    public final int getCurrentPage() {
        return currentPage;
    }

    @Override
    public final int getPageCount() {
        return pageCount;
    }

    /**
     * Mirror of nextPage. On page 0 it settles in place. Otherwise it animates one page left and
     * selects that page right away.
     */
    public final void previousPage() {
        final int pageWidth = getWidth();
        final int newScroll = currentPage * pageWidth;

        if (currentPage == 0) {
            settleScroll(pageWidth, newScroll, getScrollX());
        } else {
            smoothScrollTo(newScroll - pageWidth, getScrollY());
            setCurrentPage(currentPage - 1);
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t,
                            final int r, final int b) {
        inLayout = true;
        super.onLayout(changed, l, t, r, b);
        inLayout = false;
    }

    @Override
    protected void
    onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        measureWidth = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureWidth = -1;

        if (getChildCount() > 0 && getMeasuredWidth() > 0) {
            final int oldCount = pageCount;

            final View content = getChildAt(0);
            // Page count is the ceiling of content width over view width, with a minimum of 1:
            // 1000 px of content in a 400 px view gives ceil(2.5) = 3 pages.
            pageCount = Math.max(1, (int) Math.ceil(
                    (float) content.getMeasuredWidth() / getMeasuredWidth()));

            if (oldCount != pageCount) {
                // Posting makes the task run after the current measure pass rather than inside it.
                post(new PagableScrollTask(this));
            }
        }
    }

    @Override
    public void
    onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the first scroll change during a layout updates the page. Clearing the flag means
        // later changes in the same pass are ignored.
        if (inLayout) {
            updatePageFromScroll(l);
            inLayout = false;
        }
    }
}
