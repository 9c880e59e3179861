/*
 * Builds a horizontal settings row. A vertical block of caption and status text fills the free
 * width on the left. The switch is a child from the row's XML and is looked up after inflation.
 * setEnabled passes the state on to the caption and the switch.
 */
package com.opera.android.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opera.android.custom_views.RoundedToggleSwitch;

import com.lanvavik.browser.turbo.R;

import unnamed.PopupStyles;

/**
 * Settings row with a caption, an optional status line and a switch (R.id.toggle, declared in
 * the row's layout); the row's tag names the boolean setting the switch shows.
 */
public class ToggleButton extends LinearLayout {
    private final LinearLayout texts;
    private final TextView captionView;
    private final TextView statusView;
    public RoundedToggleSwitch toggleSwitch;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        captionView = new TextView(context);
        captionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        statusView = new TextView(context);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // The status line stays hidden until setStatus gives it a non-empty text.
        statusView.setVisibility(GONE);
        texts.addView(captionView);
        texts.addView(statusView);
        // Index 0 puts the texts before any children inflated from XML. A width of 0 with weight 1
        // gives them the width left over after the switch.
        addView(texts, 0, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TypedArray a = context.obtainStyledAttributes(attrs, PopupStyles.Captioned);
        captionView.setText(a.getText(PopupStyles.Captioned_caption));
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // toggleSwitch stays null until inflation finishes, and after it when the row has no
        // R.id.toggle child.
        toggleSwitch = (RoundedToggleSwitch) findViewById(R.id.toggle);
    }

    public void setStatus(String status) {
        statusView.setText(status);
        // For example, setStatus("") or setStatus(null) hides the line, while "On" shows it.
        statusView.setVisibility(status == null || status.length() == 0 ? GONE : VISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        captionView.setEnabled(enabled);
        // The switch can be null for rows built in code or before inflation finishes.
        if (toggleSwitch != null) {
            toggleSwitch.setEnabled(enabled);
        }
    }
}
