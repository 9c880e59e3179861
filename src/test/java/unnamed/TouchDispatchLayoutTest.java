/*
 * Checks how TouchDispatchLayout routes a drag to drop targets registered as OverlayItems. A down
 * event goes through onInterceptTouchEvent, startDrag begins the drag with its data, and an up
 * through onTouchEvent finishes it. Each target's listener logs action and data in order of
 * arrival. The tests cover a drop on one target, two targets under the same point, and a drag
 * begun after the finger has already gone up.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TouchDispatchLayoutTest {
    /** Records "action:data" for every drag event a drop target gets. */
    static class Recorder implements ViewActionListener {
        /**
         * Filled in arrival order, so the assertions check both which events came and their order.
         */
        final List<String> events = new ArrayList<String>();

        @Override
        public void onAction(View view, TouchEvent event) {
            events.add(event.action + ":" + event.data);
        }
    }

    /**
     * Builds a MotionEvent at the given point, with down time and event time both set to now and
     * meta state 0.
     */
    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /**
     * Measured and laid out by hand at 200 by 200, so the 100 by 100 children have bounds to
     * hit-test against without waiting for a layout pass.
     */
    private static TouchDispatchLayout layoutWith(View... targets) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TouchDispatchLayout layout = new TouchDispatchLayout(activity);
        for (View target : targets) {
            layout.addView(target, new FrameLayout.LayoutParams(100, 100));
        }
        activity.setContentView(layout);
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 200, 200);
        return layout;
    }

    @Test
    public void aDragDroppedOnATargetReachesItAsStartEnterDropAndEnd() {
        // This activity only supplies the context for the target view; layoutWith builds its own
        // activity to host the layout.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View target = new View(activity);
        TouchDispatchLayout layout = layoutWith(target);
        Recorder recorder = new Recorder();
        layout.items.add(new OverlayItem(recorder, target));

        // The down goes through onInterceptTouchEvent before startDrag, so the layout knows a
        // finger is down when the drag starts.
        layout.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        layout.startDrag("dial", null);
        // Lifts at 60,60, a point the test expects to fall on the target. The four codes then
        // follow the order in the test name: start, enter, drop, end.
        layout.onTouchEvent(touch(MotionEvent.ACTION_UP, 60, 60));

        assertEquals(Arrays.asList("1:dial", "5:dial", "3:dial", "4:dial"), recorder.events);
    }

    @Test
    public void onlyTheFirstTargetUnderThePointerGetsTheDrop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View first = new View(activity);
        View second = new View(activity);
        TouchDispatchLayout layout = layoutWith(first, second);
        Recorder one = new Recorder();
        Recorder two = new Recorder();
        layout.items.add(new OverlayItem(one, first));
        // Registered in this order; the item added first is the one expected to get the drop.
        layout.items.add(new OverlayItem(two, second));

        layout.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        layout.startDrag("dial", null);
        layout.onTouchEvent(touch(MotionEvent.ACTION_UP, 50, 50));

        assertEquals(Arrays.asList("1:dial", "5:dial", "3:dial", "4:dial"), one.events);
        // The second target lies under the pointer too: it sees the drag enter but only the end.
        assertEquals(Arrays.asList("1:dial", "5:dial", "4:dial"), two.events);
    }

    @Test
    public void aDragStartedAfterTheFingerWentUpIsEndedAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View target = new View(activity);
        TouchDispatchLayout layout = layoutWith(target);
        Recorder recorder = new Recorder();
        layout.items.add(new OverlayItem(recorder, target));

        layout.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        // The up reaches the layout before the drag starts, so startDrag finds no finger down and
        // sends the end right after the start, with no enter or drop.
        layout.onInterceptTouchEvent(touch(MotionEvent.ACTION_UP, 50, 50));
        layout.startDrag("dial", null);

        assertEquals(Arrays.asList("1:dial", "4:dial"), recorder.events);
    }
}
