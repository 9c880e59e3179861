/*
 * Exercises the custom view pager with a three-page adapter of clickable views laid out at 400 by
 * 300. Accessibility scroll-forward moves one page at a time and stops at the last page. A
 * leftward drag turns the page only while swipeLocked is false. setUp installs the adapter and a
 * page-change listener that records each selected position into selected, then lays the pager out.
 * The swipe helper builds one gesture from a down, ten moves and an up, each sent through
 * dispatchTouchEvent.
 */
package com.opera.android.custom_views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageChangeListener;
import unnamed.PagerAdapter;

@RunWith(RobolectricTestRunner.class)
// The app's own Application class is not in the build yet; the pager needs none.
public class ScrollableViewPagerTest {
    private ScrollableViewPager pager;
    /**
     * Positions in the order onPageSelected reported them. The tests read the first or the last
     * entry after a move.
     */
    private final List<Integer> selected = new ArrayList<Integer>();

    @Before
    public void setUp() {
        final Context context = RuntimeEnvironment.getApplication();
        pager = new ScrollableViewPager(context);
        pager.setAdapter(new ViewsAdapter(context, 3));
        pager.setOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        // The first layout makes the pages around the current item, so tests start with child
        // views in place.
        layout();
    }

    private void layout() {
        // EXACTLY specs fix the pager at 400 by 300 whatever size it asks for.
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 400, 300);
    }

    @Test
    public void scrollForwardActionGoesToNextPageUntilTheLast() {
        // At item 0 only page 0 and its right neighbour exist, hence two children.
        assertEquals(2, pager.getChildCount());
        // The action returns true because there was a next page to scroll to.
        assertTrue(pager.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null));
        assertEquals(1, pager.currentItem);
        // computeScroll moves the scroll on, and the second layout makes the pager fill in around
        // item 1, giving pages 0, 1 and 2.
        pager.computeScroll();
        layout();
        // The page after the new current one is made; the first stays as its neighbour.
        assertEquals(3, pager.getChildCount());

        // Jumps to the last page without smooth scrolling. Scroll-forward then has nowhere to go,
        // returns false and leaves the item at 2. The last selection reported is 2.
        pager.setCurrentItem(2, false);
        assertFalse(pager.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null));
        assertEquals(2, pager.currentItem);
        assertEquals(2, (int) selected.get(selected.size() - 1));
    }

    @Test
    public void swipeTurnsThePageUnlessSwipesAreLocked() {
        pager.swipeLocked = true;
        // With swipes locked, the same 300-pixel leftward drag leaves the pager on page 0.
        swipe(350, 50);
        assertEquals(0, pager.currentItem);

        pager.swipeLocked = false;
        swipe(350, 50);
        // Unlocked, the drag moves to page 1. Since selected's first entry is 1, the locked drag
        // selected nothing.
        assertEquals(1, pager.currentItem);
        assertEquals(1, (int) selected.get(0));
    }

    private void swipe(float fromX, float toX) {
        final long down = SystemClock.uptimeMillis();
        // All events share one down time, so the pager treats them as a single gesture.
        dispatch(down, down, MotionEvent.ACTION_DOWN, fromX);
        for (int i = 1; i <= 10; i++) {
            // Trace for 350 to 50: move 1 is at x 320 and time down+20, and move 10 is at x 50 and
            // time down+200, each step 30 pixels left. The up follows at down+220.
            dispatch(down, down + i * 20, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10);
        }
        dispatch(down, down + 220, MotionEvent.ACTION_UP, toX);
    }

    private void dispatch(long downTime, long time, int action, float x) {
        // y stays at 150, the middle of the 300-pixel height, and meta state 0 means no modifier
        // keys.
        final MotionEvent event = MotionEvent.obtain(downTime, time, action, x, 150, 0);
        pager.dispatchTouchEvent(event);
        // The event goes back to the shared pool once the pager has handled it.
        event.recycle();
    }

    /** Pages are clickable views, so they take the touch unless the pager intercepts it. */
    private static final class ViewsAdapter extends PagerAdapter {
        private final Context context;
        private final int count;

        ViewsAdapter(Context context, int count) {
            this.context = context;
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view is made for each position and added to the container. The returned object
            // is the view itself, which isViewFromObject compares by identity.
            final View view = new View(context);
            view.setClickable(true);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast holds because instantiateItem returned the view as the page's object.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
