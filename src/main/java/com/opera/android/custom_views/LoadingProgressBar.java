/*
 * A progress bar with two ways of drawing. When a point drawable has been loaded and max is not 0,
 * it draws the progress drawable as a strip pointHeight tall, centred vertically, with the point
 * drawable ending at the progress end. Otherwise it draws the normal progress bar plus a stroked
 * point that starts near the progress end and slides left, and it schedules a runnable 20 ms ahead
 * on each frame. The point drawable is loaded in onVisible, the PointDrawableUpdatable callback
 * passed to the VisibilityLoader attached in readAttributes. onAttachedToWindow and
 * onVisibilityChanged pass events on to that loader. A compressed flag adds a compression drawable
 * state.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.lanvavik.browser.turbo.R;
import com.opera.android.nightmode.NightModeProgressBar;

import unnamed.PointDrawableUpdatable;
import unnamed.PopupStyles;
import unnamed.ProgressBarInvalidator;
import unnamed.VisibilityLoader;

public class LoadingProgressBar extends NightModeProgressBar implements PointDrawableUpdatable {
    private static final int[] COMPRESSION_STATE_SET = new int[]{R.attr.compression_mode};
    private int pointDrawableRes;
    /**
     * Height of the progress strip in pixels. It is also the measured height while no point
     * drawable is loaded.
     */
    private int pointHeight = 0;
    /**
     * Horizontal position of the sliding point in the fallback drawing, kept from frame to frame.
     */
    private float pointX;
    /**
     * Uptime of the previous fallback frame, used to move the point by the time that has passed.
     */
    private long lastFrameTime;
    /**
     * Set directly by callers. The compression state only shows once the drawable state is
     * refreshed.
     */
    public boolean compressed;
    private final Rect pointPadding = new Rect();
    private final Rect pointBounds = new Rect();
    private Drawable pointDrawable;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable animator = new ProgressBarInvalidator(this);
    private VisibilityLoader loader;
    /**
     * Shared by every instance and built by the first one, so later instances reuse its color and
     * stroke width.
     */
    private static Paint pointPaint;

    public LoadingProgressBar(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public LoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public LoadingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta =
                context.obtainStyledAttributes(attrs, PopupStyles.LoadingProgressBar);
        int count = ta.getIndexCount();
        // Only attributes present in the layout are visited. Index 0 is the point drawable
        // resource and index 1 the strip height; each stays 0 when it is absent.
        for (int i = 0; i < count; i++) {
            int attribute = ta.getIndex(i);
            switch (attribute) {
                case 0:
                    this.pointDrawableRes = ta.getResourceId(attribute, 0);
                    break;
                case 1:
                    pointHeight = (int) ta.getDimension(attribute, 0);
                    break;
            }
        }
        ta.recycle();
        // The loader exists only from this point on, which is why onVisibilityChanged checks it
        // for null.
        this.loader = new VisibilityLoader();
        this.loader.attach(this, this);
        // Any progress drawable set by style attributes is replaced by the loading_progressbar
        // resource.
        this.setProgressDrawable(getResources().getDrawable(R.drawable.loading_progressbar));
        if (pointPaint == null) {
            pointPaint = new Paint();
            pointPaint.setColor(getContext().getResources().getColor(R.color.loading_progress_point_color));
            pointPaint.setStyle(Paint.Style.STROKE);
            pointPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.loading_progress_bar_point_width));
        }
    }

    @Override
    public final void onVisible() {
        // A resource id of 0 means no point drawable was configured, so the fallback drawing stays
        // in use.
        if (this.pointDrawableRes != 0) {
            int resId = this.pointDrawableRes;
            Drawable drawable = this.getResources().getDrawable(resId);
            if (drawable != null) {
                if (drawable.isStateful()) {
                    // A newly loaded stateful drawable gets the current state at once. Later
                    // changes reach it through drawableStateChanged.
                    drawable.setState(this.getDrawableState());
                }
                this.pointDrawable = drawable;
                // The padding is kept so that its right side can shift the point in onDraw.
                this.pointDrawable.getPadding(this.pointPadding);
                // A new layout is needed because the measured height now becomes the point
                // drawable's intrinsic height.
                this.requestLayout();
            }
        }
    }

    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable drawable = this.pointDrawable;
        if (drawable != null && drawable.isStateful()) {
            drawable.setState(this.getDrawableState());
        }
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Lets the loader check visibility again once the view is attached.
        this.loader.checkVisibility();
    }

    public int[] onCreateDrawableState(int extraSpace) {
        int[] drawableState;
        if (this.compressed) {
            drawableState = super.onCreateDrawableState(extraSpace + COMPRESSION_STATE_SET.length);
            mergeDrawableStates(drawableState, COMPRESSION_STATE_SET);
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }
        return drawableState;
    }

    protected void onDraw(Canvas canvas) {
        // The fallback path is also taken when max is 0, which keeps the divisions below from
        // dividing by zero.
        if (pointDrawable == null || this.getMax() == 0) {
            super.onDraw(canvas);
            if (this.getMax() != 0) {
                // When the point has slid into the left fifth, it jumps back to 10 pixels before
                // the progress end. Otherwise it moves left at 500 pixels per second of elapsed
                // uptime. Example: width 500, max 100, progress 40 puts it at 190; after a 20 ms
                // frame it is at 180. Since pointX starts at 0, the first frame always jumps.
                if (this.pointX <= (float) (this.getWidth() / 5)) {

                    this.pointX = (float) (this.getProgress() * this.getWidth() / this.getMax() -
                            10);
                } else {
                    this.pointX -= (SystemClock.uptimeMillis() - this
                            .lastFrameTime) * 500.0F / 1000.0F;
                }

                canvas.drawPoint(this.pointX, (float) (this.getHeight() / 2), pointPaint);
                this.lastFrameTime = SystemClock.uptimeMillis();
                this.handler.removeCallbacks(this.animator);
                // Removing pending callbacks before posting means at most one runnable is queued
                // at a time.
                this.handler.postDelayed(this.animator, 20L);
            }
        } else {
            Drawable progress = this.getProgressDrawable();
            if (progress != null) {
                // Centres the strip vertically. Example: height 10 and pointHeight 4 give top (10
                // - 4 + 1) / 2 = 3, so the strip covers 3 to 7.
                int top = (this.getHeight() - this.pointHeight + 1) / 2;
                progress.setBounds(0, top, this.getWidth(), this.pointHeight + top);
                progress.draw(canvas);
                progress.setBounds(0, 0, this.getWidth(), this.getHeight());
                int progressWidth = this.getProgress() * this.getWidth() / this.getMax();
                int pointWidth = this.pointDrawable.getIntrinsicWidth();
                int pointHeight = this.pointDrawable.getIntrinsicHeight();
                // The point's right edge sits at the progress end, moved right by its right
                // padding. Example: width 500, max 100, progress 40, a point 24 wide with right
                // padding 4 gives progressWidth 200, left 180 and right edge 204.
                int pointLeft = progressWidth - pointWidth + this.pointPadding.right;
                // Centres the point on the strip. The result can be fractional.
                float pointTop = (float) top + (float) (this.pointHeight - pointHeight) / 2.0F;
                this.pointBounds.set(pointLeft, (int) pointTop, pointLeft + pointWidth,
                        (int) pointTop + pointHeight);
                // Bounds take whole pixels, so the fractional part of pointTop is applied by
                // translating the canvas, and the translation is undone after drawing.
                float fTop = pointTop - (float) ((int) pointTop);
                canvas.translate(0.0F, fTop);
                this.pointDrawable.setBounds(this.pointBounds);
                this.pointDrawable.draw(canvas);
                canvas.translate(0.0F, -fTop);
            }
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.pointDrawable == null) {
            // The width is whatever size the spec offers. The height is the strip height until a
            // point drawable is loaded, then that drawable's intrinsic height.
            this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), this.pointHeight);
        } else {
            this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                    this.pointDrawable.getIntrinsicHeight());
        }
    }

    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (this.loader != null) {
            this.loader.onVisibilityChanged(visibility);
        }
    }
}
