/*
 * Hosts the floating download tip. When a non-inline tip content view exists, that view is placed
 * at the container's bottom-right corner, inset by the configured right and bottom margins. In
 * every other case the normal RelativeLayout layout runs.
 */
package com.opera.android.downloads;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lanvavik.browser.turbo.R;

import unnamed.AppContext;

public class NewDownloadTip$Container extends RelativeLayout {
    public NewDownloadTip$Container(Context context) {
        super(context);
    }

    public NewDownloadTip$Container(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewDownloadTip$Container(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Pins the tip using its measured size. For example, a 1080x1920 container with a 150x150
        // tip and margins of 30 right and 40 bottom gives posX = 1080 - 150 - 30 = 900 and posY =
        // 1920 - 150 - 40 = 1730, so the bounds are 900,1730 to 1050,1880.
        if (NewDownloadTip.getContentView() != null && !NewDownloadTip.getContentView().inline) {
            int containerWidth = getWidth();
            int containerHeight = getHeight();
            int contentWidth = NewDownloadTip.getContentView().getMeasuredWidth();
            int contentHeight = NewDownloadTip.getContentView().getMeasuredHeight();
            Resources resources = AppContext.getAppContext().getResources();
            int rightMargin = resources.getDimensionPixelSize(R.dimen.download_tip_right_margin);
            int bottomMargin = resources.getDimensionPixelSize(R.dimen.download_tip_bottom_margin);
            int posX = containerWidth - contentWidth - rightMargin;
            int posY = containerHeight - contentHeight - bottomMargin;
            NewDownloadTip.getContentView()
                    .layout(posX, posY, posX + contentWidth, posY + contentHeight);
        } else {
            super.onLayout(changed, l, t, r, b);
        }
    }
}
