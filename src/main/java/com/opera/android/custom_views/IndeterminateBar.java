/*
 * Draws an indeterminate progress bar: a full-width background, with a foreground segment one
 * tenth of the width that bounces between the edges. When the view becomes visible it posts an
 * updater runnable, and it removes that runnable when hidden. advance moves the segment by step,
 * reverses step at either edge and invalidates only the strip the segment swept. Colors come from
 * layout attributes and switch to night-mode resource colors in setNightMode.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanvavik.browser.turbo.R;
import com.opera.android.nightmode.NightModeView;

import unnamed.IndeterminateBarUpdater;
import unnamed.PopupStyles;

public class IndeterminateBar extends NightModeView {
    /**
     * Left edge of the foreground segment in pixels. The sign of step gives its direction.
     */
    private int offset = 0;
    private int defaultBgColor = 0;
    private int defaultFgColor = 0;
    private int bgColor = 0;
    private int fgColor = 0;
    /**
     * Pixels moved per advance. onSizeChanged limits this to a quarter of the width.
     */
    private int step = 5;
    private final Paint bgPaint = new Paint();
    private final Paint fgPaint = new Paint();
    private final Runnable animationRunnable = new IndeterminateBarUpdater(this);

    public IndeterminateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(context, attrs);
    }

    public IndeterminateBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.readAttributes(context, attrs);
    }

    private void applyColors() {
        this.bgPaint.setColor(this.bgColor);
        this.fgPaint.setColor(this.fgColor);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Index 0 of the IndeterminateBar set is the background color (default 0) and index 1 is
        // the foreground color. Both values are kept so setNightMode can restore them.
        TypedArray a = context.obtainStyledAttributes(attrs, PopupStyles.IndeterminateBar);
        this.defaultBgColor = a.getColor(0, 0);
        bgColor = this.defaultBgColor;
        this.defaultFgColor = a.getColor(1, -1);
        fgColor = this.defaultFgColor;
        this.applyColors();
        a.recycle();
    }

    public static void advance(IndeterminateBar bar) {
        int width = bar.getWidth();
        int segmentWidth = width / 10;
        int oldOffset = bar.offset;
        // The direction reverses when moving left with offset below 0, or moving right with the
        // segment past the right edge. Example: width 200 gives a 20-pixel segment. At offset 182
        // moving right, 182 + 20 > 200, so step becomes -5 and offset becomes 177. At the left
        // edge the offset can go one step below 0 before it turns back.
        if (oldOffset < 0 && bar.step < 0 || oldOffset + segmentWidth > width && bar.step > 0) {
            bar.step = -bar.step;
        }

        bar.offset += bar.step;
        // Only the area from the lower to the higher left edge, plus one segment width, is
        // invalidated. This covers both the pixels uncovered and the pixels newly covered.
        // Example: old offset 100, step 5, segment 20 invalidates x 100 to 125.
        bar.invalidate(bar.step > 0 ? oldOffset : bar.offset, 0, (bar.step > 0 ? bar.offset :
                oldOffset) + segmentWidth, bar.getHeight());
    }

    @Override
    public final void setNightMode(boolean isEnabled) {
        super.setNightMode(isEnabled);
        // Night mode uses fixed resource colors. Leaving night mode restores the attribute colors
        // read at construction.
        bgColor = isEnabled ? getContext().getResources().getColor(R.color.download_progress_bg_night_mode) : defaultBgColor;
        fgColor = isEnabled ? getContext().getResources().getColor(R.color.download_progress_fg_night_mode) : defaultFgColor;
        applyColors();
    }

    public void onDraw(Canvas canvas) {
        int width = this.getWidth();
        int height = this.getHeight();
        int segmentWidth = width / 10;
        canvas.drawRect(0.0F, 0.0F, (float) width, (float) height, this.bgPaint);
        canvas.drawRect((float) this.offset, 0.0F, (float) (this.offset + segmentWidth), (float) height, this.fgPaint);
    }

    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // The direction is kept while the size is capped. Example: width 12 gives step 3, and
        // width 40 or more gives 5. A width under 4 gives step 0, and the segment then stays put.
        int absStep = Math.min(5, w / 4);
        this.step = absStep * (this.step >= 0 ? 1 : -1);
        // Together with the next line, this keeps offset within 0 to 90% of the new width, so
        // after a resize the segment starts inside the view.
        this.offset = Math.min(this.offset, w * 9 / 10);
        this.offset = Math.max(0, this.offset);
    }

    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this) {
            if (visibility == VISIBLE) {
                // Only this view's own visibility counts, not an ancestor's. Removing the runnable
                // on hide stops the updates while the bar cannot be seen.
                this.post(this.animationRunnable);
            } else {
                this.removeCallbacks(this.animationRunnable);
            }
        }
    }
}
