/*
 * A start page pager that uses a StartPageChangeListener bound to itself as its page listener. It
 * treats failures during touch interception as "not intercepted" instead of letting them
 * propagate.
 */
package com.opera.android.startpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.StartPageChangeListener;
import unnamed.StartPagePager;
import unnamed.PagerListener;

public class OupengStartPageViewPager extends StartPagePager {

    /**
     * <code>OupengStartPageViewPager</code> constructor.
     *
     * @param context     bound <code>Context</code>.
     * @param attrs       the view attributes.
     */
    public OupengStartPageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Declared final, so subclasses cannot swap in another listener.
     */
    @Override
    protected final PagerListener createListener() {
        return new StartPageChangeListener(this);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException or ArrayIndexOutOfBoundsException from the parent's
        // interception is swallowed. The call then returns false, so the event is not intercepted
        // and the exception does not propagate.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }
}
