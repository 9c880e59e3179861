/*
 * Toolbar shown with the input method. Once inflated, its long-text button is wired so that a
 * click posts a LongTextRequested event on the EventBus and then sets the toolbar to GONE, so it
 * takes no layout space until something makes it visible again.
 */
package com.opera.android.ime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lanvavik.browser.turbo.R;
import com.opera.android.nightmode.NightModeLinearLayout;

import unnamed.EventBus;
import unnamed.LongTextRequested;

/**
 * 输入法工具栏：点击长文本按钮后请求长文本编辑并隐藏自身
 */
public class BrowserIMEToolBar extends NightModeLinearLayout implements View.OnClickListener {
    public BrowserIMEToolBar(Context context) {
        super(context);
    }

    public BrowserIMEToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ime_tool_bar_long_text_button:
                EventBus.post(new LongTextRequested());
                setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The listener is attached here rather than in the constructors because child views can
        // only be found after inflation finishes.
        findViewById(R.id.ime_tool_bar_long_text_button).setOnClickListener(this);
    }
}
