/*
 * A night-mode edit text that reports focus changes, back presses before the keyboard sees them,
 * handled pastes and size changes to listeners stored in its public fields. It also remembers the
 * last context menu and action mode it created. The Refreshable listener gets setRefreshing on
 * focus change, refresh when back is released and onClose after a paste. The ScrollListener gets
 * onScrolled with the new and old widths on each size change.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.KeyEvent;

import com.opera.android.nightmode.NightModeEditText;

import unnamed.Refreshable;
import unnamed.ScrollListener;

public class ObservableEditText extends NightModeEditText {
    public ContextMenu contextMenu;
    public ActionMode actionMode;
    public Refreshable actionListener;
    public ScrollListener sizeListener;

    public ObservableEditText(Context context) {
        super(context);
    }

    public ObservableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
        this.contextMenu = menu;
    }

    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (this.actionListener != null) {
            // The listener is told before the view's own focus handling runs.
            this.actionListener.setRefreshing(focused);
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean result = true;
        // With a listener set, back is consumed on both press and release, so the input method
        // never receives it. The listener acts only on release.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.actionListener != null) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                this.actionListener.refresh();
            }
        } else {
            // Other keys, and back when no listener is set, get the default handling.
            result = super.onKeyPreIme(keyCode, event);
        }
        return result;
    }

    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (this.sizeListener != null) {
            // Only the widths are passed on; height changes are not reported.
            this.sizeListener.onScrolled(this, width, oldWidth);
        }
    }

    public boolean onTextContextMenuItem(int id) {
        boolean canPaste = super.onTextContextMenuItem(id);
        // onClose is called only for a paste that the framework reports as handled.
        if (canPaste && id == android.R.id.paste && this.actionListener != null) {
            this.actionListener.onClose();
        }
        return canPaste;
    }

    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Keeps the most recently started action mode, which may be null if none was started.
        this.actionMode = super.startActionMode(callback);
        return this.actionMode;
    }
}
