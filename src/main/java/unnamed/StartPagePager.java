package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;

/**
 * The start page's pager. Its own page change listener (listenerHolder, made by createListener)
 * stays on the pager and passes every callback on to the listener that setOnPageChangeListener
 * gives, so that subclasses can follow the pages too. While locked, swipes are left to the pages.
 */
public class StartPagePager extends PagerView {
    public final PageChangeListenerBase listenerHolder;
    /** The session whose saved state was last restored into the pager. */
    public StartPageSession activeSession;
    private boolean locked;

    public StartPagePager(Context context) {
        super(context);
        // Set in both constructors. A subclass's createListener runs during construction, before
        // the subclass's own fields are set.
        listenerHolder = createListener();
        // Calls super directly, because the override below would only store the listener as the
        // forwarding target.
        super.setOnPageChangeListener(listenerHolder);
    }

    public StartPagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        listenerHolder = createListener();
        super.setOnPageChangeListener(listenerHolder);
    }

    protected PageChangeListenerBase createListener() {
        return new PageChangeListenerBase(this);
    }

    @Override
    public void setOnPageChangeListener(PageChangeListener listener) {
        // Only the forwarding target changes; the pager's own listener stays registered.
        listenerHolder.pageChangeListener = listener;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Puts back the page states saved for the session, which becomes the pager's active session.
     */
    public final void restoreSession(StartPageSession session, SparseArray state) {
        // Set first, so it already names the new session while the state is being restored.
        activeSession = session;
        restoreHierarchyState(state);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked, the pager neither intercepts nor handles touches, so they reach the pages.
        return !locked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !locked && super.onTouchEvent(ev);
    }
}
