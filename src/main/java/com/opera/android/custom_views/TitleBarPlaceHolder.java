/*
 * Empty view that reserves the action bar height: it takes whatever width its parent offers and a
 * fixed height from the action_bar_height dimension.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lanvavik.browser.turbo.R;
import com.opera.android.nightmode.NightModeView;

public class TitleBarPlaceHolder extends NightModeView {
    private int height;
    public TitleBarPlaceHolder(Context context) {
        super(context);
        loadHeight();
    }

    public TitleBarPlaceHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadHeight();
    }

    public TitleBarPlaceHolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadHeight();
    }

    private void loadHeight() {
        height = getResources().getDimensionPixelSize(R.dimen.action_bar_height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec mode is ignored, so a width spec of 1080 px yields 1080 wide in any mode;
        // setMeasuredDimension here satisfies onMeasure without calling super.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
