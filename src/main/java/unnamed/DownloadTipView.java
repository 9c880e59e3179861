package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

/**
 * The round download tip: a disc in the normal (or, in night mode, the night) colour with the
 * primary download's progress as an arc, and an icon or the count of running downloads in the
 * middle. A floating tip can be dragged; updatePosition then keeps it where it may stand.
 */
public abstract class DownloadTipView extends View {
    /** Laid out by its parent like any view, instead of pinned to the corner. */
    public boolean inline;
    /** May be dragged about. */
    public boolean floating;
    /** Something is running or paused; an inactive tip is drawn faded. */
    public boolean active = true;
    public int normalColor;
    public int nightColor;
    private float progress;
    private boolean failed;
    private Drawable icon;
    private String countText;
    private boolean countVisible;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private float lastX;
    private float lastY;
    /**
     * Set once a move passes the threshold; the release then repositions the tip instead of
     * clicking.
     */
    private boolean dragged;

    public DownloadTipView(Context context) {
        super(context);
    }

    public DownloadTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Moves the tip back where it may stand after a drag. */
    protected abstract void updatePosition();

    /** The primary download's progress, 0 to 1. */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setIcon(int resId) {
        icon = getResources().getDrawable(resId);
        // An icon hides the count until setCountVisible(true) is called again.
        countVisible = false;
        invalidate();
    }

    public void setCountText(String text) {
        countText = text;
        invalidate();
    }

    public void setCountVisible(boolean visible) {
        countVisible = visible;
        invalidate();
    }

    /** A download failed: the tip shows the failed colour until the user has seen it. */
    public void setFailed(boolean failed) {
        this.failed = failed;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a download_tip_size square, within what the parent allows.
        final int size = getResources().getDimensionPixelSize(R.dimen.download_tip_size);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final float size = Math.min(getWidth(), getHeight());
        final float radius = size / 2;
        final boolean nightMode = SettingsManager.getInstance().getBoolean("night_mode");
        paint.setStyle(Paint.Style.FILL);
        // The failed colour wins over both the night and the normal colour.
        paint.setColor(failed ? getResources().getColor(R.color.download_panel_all_failed_bg_color)
                : nightMode ? nightColor : normalColor);
        // Set after setColor, which also sets the alpha; the arc's setColor below resets it, so
        // only the disc is faded.
        paint.setAlpha(active ? 255 : 128);
        canvas.drawCircle(radius, radius, radius, paint);
        // A 96 px tip gets a 6 px stroke on a square inset by 6, keeping the arc inside the disc.
        final float stroke = size / 16;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(getResources().getColor(R.color.download_tip_progress));
        arcBounds.set(stroke, stroke, size - stroke, size - stroke);
        // Starts at twelve o'clock and sweeps clockwise: progress 0.25 draws a quarter circle.
        canvas.drawArc(arcBounds, -90, 360 * progress, false, paint);
        if (countVisible && countText != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(radius);
            // Ascent is negative, so this lowers the baseline by half the text height and centres
            // the text vertically.
            canvas.drawText(countText, radius, radius - (paint.descent() + paint.ascent()) / 2, paint);
        } else if (icon != null) {
            // The icon fills the middle half: a 96 px tip gets a 48 px icon inset by 24.
            final int inset = (int) (size / 4);
            icon.setBounds(inset, inset, (int) size - inset, (int) size - inset);
            icon.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A fixed tip handles touches like any view.
        if (!floating) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragged = false;
                // The down is consumed so the following move and up events come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates, because moving the view shifts its own local
                // coordinates.
                final int dx = (int) (event.getRawX() - lastX);
                final int dy = (int) (event.getRawY() - lastY);
                // A drag starts only after the pointer moves more than a quarter of the width (24
                // px on a 96 px tip, summing x and y), so small jitter still counts as a tap.
                if (dragged || Math.abs(dx) + Math.abs(dy) > getWidth() / 4) {
                    dragged = true;
                    offsetLeftAndRight(dx);
                    offsetTopAndBottom(dy);
                    // Reset after each step, so each offset is taken from the last move, not from
                    // the down point.
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    updatePosition();
                } else {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }
}
