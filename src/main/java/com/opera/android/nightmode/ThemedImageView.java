/*
 * Night-mode image view with no behavior of its own; each constructor only forwards to
 * NightModeImageView.
 */
package com.opera.android.nightmode;

import android.content.Context;
import android.util.AttributeSet;

public class ThemedImageView extends NightModeImageView {

    public ThemedImageView(Context context) {
        super(context);
    }

    public ThemedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
