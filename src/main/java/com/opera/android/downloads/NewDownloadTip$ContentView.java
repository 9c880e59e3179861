/*
 * Builds the round download tip view. Its updatePosition re-lays the view as a square, with a side
 * equal to its measured width, centred on its current centre. The bottom of the square is kept
 * above the parent's height minus the portrait bottom-navigation-bar height.
 */
package com.opera.android.downloads;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.lanvavik.browser.turbo.R;

import unnamed.DownloadTipView;

public class NewDownloadTip$ContentView extends DownloadTipView {
    private int bottomBarHeight;

    public NewDownloadTip$ContentView(Context context) {
        super(context);
        loadDimensions();
    }

    public NewDownloadTip$ContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDimensions();
    }

    public NewDownloadTip$ContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDimensions();
    }

    private void loadDimensions() {
        Resources resources = getResources();
        // Read once at construction, so changing the dimension resource later has no effect on an
        // existing view.
        bottomBarHeight =
                resources.getDimensionPixelSize(R.dimen.bottom_navigation_bar_height_portrait);
    }

    @Override
    protected final void updatePosition() {
        ViewGroup parent = (ViewGroup) this.getParent();
        int downForLimit = parent.getHeight() - bottomBarHeight;
        int halfWidth = this.getMeasuredWidth() / 2;
        int centerX = (this.getRight() + this.getLeft()) / 2;
        int y;
        // If the bottom edge crosses the limit, the centre moves up to sit one half-width above
        // it. For example, parent 1920 and bar 112 give a limit of 1808; with width 150 the centre
        // is 1733 and the square spans 1658 to 1808. Otherwise the current vertical centre is
        // kept.
        if (this.getBottom() > downForLimit) {
            y = downForLimit - halfWidth;
        } else {
            y = (this.getTop() + this.getBottom()) / 2;
        }
        int downForLeft = y;
        // Measured width is used for both axes, so the resulting bounds are always square.
        this.layout(centerX - halfWidth, downForLeft - halfWidth,
                centerX + halfWidth, downForLeft + halfWidth);
    }
}
