/*
 * A night-mode image view that offers each touch to a drag helper first. The touch goes on to
 * normal view dispatch only when the helper does not consume it. The click listener and the
 * helper's target are installed in onFinishInflate, so they exist only for views created by
 * inflation. Static accessors expose the helper and the drag callback to other classes.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.opera.android.nightmode.NightModeImageView;

import unnamed.ActionCallback;
import unnamed.DragTouchListener;
import unnamed.ImageClickListener;

public class DraggableImageView extends NightModeImageView {
    private final DragTouchListener dragHelper = new DragTouchListener();
    public ActionCallback dragListener;
    /**
     * When false, every touch goes straight to normal dispatch and the helper sees nothing.
     */
    public boolean draggable = true;

    public DraggableImageView(Context context) {
        super(context);
    }

    public DraggableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static ActionCallback getDragListener(DraggableImageView view) {
        return view.dragListener;
    }

    public static DragTouchListener getDragHelper(DraggableImageView view) {
        return view.dragHelper;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean res;
        if (!this.draggable) {
            res = super.dispatchTouchEvent(event);
        } else {
            // If the helper consumes the event, super is skipped and the method returns false.
            // Otherwise it returns the normal dispatch result.
            res = !this.dragHelper.onTouchEvent(event) && super.dispatchTouchEvent(event);
            // On action 1 or 3 (MotionEvent's up and cancel) the pressed state is cleared here,
            // because super may not have seen the event that would clear it.
            if (event.getAction() == 1 || event.getAction() == 3) {
                this.setPressed(false);
            }
        }
        return res;
    }

    public void onFinishInflate() {
        super.onFinishInflate();
        this.setOnClickListener(new ImageClickListener(this, (byte) 0));
        this.dragHelper.setTarget(this);
    }
}
