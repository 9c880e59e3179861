/*
 * Row of input shortcut buttons. The www, com, net and slash buttons post a TextInsertEvent
 * carrying their own label text, the qr button posts a ScanButtonEvent, and the bar itself is the
 * click listener for all five, wired in onFinishInflate.
 */
package com.opera.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

import unnamed.EventBus;
import unnamed.ScanButtonEvent;
import unnamed.TextInsertEvent;

public class InputFloatBar extends LinearLayout implements View.OnClickListener {
    // Constructors.
    public InputFloatBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public InputFloatBar(Context context, AttributeSet attrs, int defStyle) {
        // The style argument is dropped.
        this(context, attrs);
    }
    public InputFloatBar(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        TextInsertEvent event;
        switch (id) {
            case R.id.www_button:
            case R.id.com_button:
            case R.id.net_button:
            case R.id.slash_button:
                // The inserted text is whatever the button displays, so changing a label in the
                // layout changes what gets inserted.
                TextView buttonView = (TextView) findViewById(id);
                event = new TextInsertEvent(buttonView.getText().toString());
                EventBus.post(event);
                break;
            case R.id.qr_button:
                EventBus.post(new ScanButtonEvent());
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.www_button).setOnClickListener(this);
        findViewById(R.id.com_button).setOnClickListener(this);
        findViewById(R.id.net_button).setOnClickListener(this);
        findViewById(R.id.slash_button).setOnClickListener(this);
        findViewById(R.id.qr_button).setOnClickListener(this);
    }
}
