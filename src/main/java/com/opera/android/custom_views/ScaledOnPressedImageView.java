/*
 * While the view is pressed, it saves and clears its padding so the image can use the whole view,
 * and it restores that padding on release. originalPadding also serves as the pressed marker: it
 * is non-null only while the padding is cleared, so repeated setPressed(true) calls keep the first
 * saved values. A new identity image matrix is set on each of these changes.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.opera.android.nightmode.NightModeImageView;

/**
 * Enlarges the image while pressed by dropping its padding.
 */
public class ScaledOnPressedImageView extends NightModeImageView {

    private Rect originalPadding;

    public ScaledOnPressedImageView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScaledOnPressedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        // Scale and center the image when it's pressed.
        if (pressed) {
            if (originalPadding == null) {
                originalPadding = new Rect(
                        getPaddingLeft(), getPaddingTop(),
                        getPaddingRight(), getPaddingBottom()
                );

                setPadding(0, 0, 0, 0);
                setImageMatrix(new Matrix());
            }
        } else {
            if (originalPadding != null) {
                // Replace the padding with the original one.
                setPadding(
                        originalPadding.left, originalPadding.top,
                        originalPadding.right, originalPadding.bottom
                );
                setImageMatrix(new Matrix());
                originalPadding = null;
            }
        }

        // Runs in both branches, so the pressed state always reaches the superclass after the
        // padding has been updated.
        super.setPressed(pressed);
    }
}
