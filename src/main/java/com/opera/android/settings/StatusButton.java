package com.opera.android.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.PopupStyles;

/**
 * Settings row with a caption and, below it, the current value (status) of its setting. The
 * caption and status come from the caption/status attributes.
 */
public class StatusButton extends LinearLayout {
    public final TextView captionView;
    public final TextView statusView;

    public StatusButton(Context context) {
        this(context, null);
    }

    public StatusButton(Context context, AttributeSet attrs) {
        // The status line is built before the attributes are read, so setStatus can hide it when
        // no status is given.
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        captionView = new TextView(context);
        captionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        statusView = new TextView(context);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(captionView);
        addView(statusView);
        // The TypedArray is pooled; recycle it once both attributes are read.
        TypedArray a = context.obtainStyledAttributes(attrs, PopupStyles.SettingsStatusButton);
        // getText keeps styled caption text; a missing attribute gives null.
        captionView.setText(a.getText(PopupStyles.SettingsStatusButton_caption));
        // A missing status attribute yields null, which hides the status line.
        setStatus(a.getString(PopupStyles.SettingsStatusButton_status));
        a.recycle();
    }

    public void setCaption(int resId) {
        captionView.setText(resId);
    }

    /**
     * An empty or null status hides the status line.
     */
    public void setStatus(String status) {
        statusView.setText(status);
        statusView.setVisibility(status == null || status.length() == 0 ? GONE : VISIBLE);
    }
}
