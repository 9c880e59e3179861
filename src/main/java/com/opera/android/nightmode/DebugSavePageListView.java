/*
 * A NightModeListView subclass that passes its three constructors straight through, so it keeps
 * the parent's night-mode drawable state and divider handling.
 */
package com.opera.android.nightmode;

import android.content.Context;
import android.util.AttributeSet;

public class DebugSavePageListView extends NightModeListView{
    public DebugSavePageListView(Context context) {
        super(context);
    }
    public DebugSavePageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public DebugSavePageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public void onTouchModeChanged(boolean isInTouchMode) {
        super.onTouchModeChanged(isInTouchMode);
    }
}
