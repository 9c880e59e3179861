/*
 * Night-mode seek bar with no behavior of its own; each constructor only forwards to
 * NightModeSeekBar.
 */
package com.opera.android.nightmode;

import android.content.Context;
import android.util.AttributeSet;

public class ThemedSeekBar extends NightModeSeekBar {
    public ThemedSeekBar(Context context) {
        super(context);
    }

    public ThemedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemedSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
