package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.opera.android.settings.SettingsManager;

/**
 * A custom view that displays a progress ring around a filled circle, with
 * either a center text or a center icon, and an optional secondary icon.
 */
public class RingProgressView extends View implements NightModeListener {

    private Paint paint;
    /**
     * Whether touch events are handled by the touch helper, which lets this
     * view expand while dragged.
     */
    public boolean interactive;
    /**
     * Whether this view is allowed to show the ring stroke.
     */
    public boolean showRing = true;

    /**
     * The radius in pixels while not expanded.
     */
    private int baseSize;
    /**
     * The radius in pixels while expanded.
     */
    private int expandedSize;

    /**
     * The width in pixels of the outlining progress ring.
     */
    private int strokeWidth;
    /**
     * The padding in pixels separating the ring stroke from the background.
     */
    private int ringPadding;
    /**
     * The color of the ring stroke.
     */
    private int ringColor;
    /**
     * The color of the circle background.
     */
    public int colorDay;
    /**
     * The color used for small center text.
     */
    private int textColor;
    /**
     * The color of the ring stroke in night mode.
     */
    private int nightRingColor;
    /**
     * The color of the circle background in night mode.
     */
    public int colorNight;
    /**
     * The color of the center text in night mode.
     */
    private int nightTextColor;

    /**
     * The text size in pixels of the small center text.
     */
    private int textSize;

    /**
     * The secondary drawable. Used to add an extra icon on the top-right side of this view.
     */
    private Drawable secondaryDrawable;
    /**
     * The primary drawable. Used as the center icon of this view.
     */
    private Drawable primaryDrawable;

    /**
     * The state list for tinting the drawables.
     */
    private ColorStateList tintList;

    /**
     * The center text to draw.
     */
    private String text = "";
    /**
     * Whether center text should be drawn or not.
     */
    private boolean textVisible;
    /**
     * Whether secondary drawable should be drawn or not.
     */
    private boolean iconVisible;
    /**
     * Whether night mode is enabled or not.
     */
    private boolean nightMode;
    /**
     * The distance in degrees of the sweep arc.
     *
     * @see #setProgress(float)
     */
    private float sweepAngle;

    /**
     * Set once the touch helper first reports that this view is being dragged.
     */
    public boolean laidOut;

    /**
     * Rectangle object describing the bounds for the outlining arc drawing operation.
     * Re-used to save on GC overhead.
     */
    private RectF arcBounds;

    final DragTouchListener touchHelper = new DragTouchListener();

    public RingProgressView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public RingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public RingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Reads the view styling attributes and sets/applies them.
     *
     * @param context The view context.
     * @param attrs   The view attributes.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Paint and arc bounds are created once for every constructor path and reused by each draw
        // pass, so onDraw allocates nothing.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcBounds = new RectF();
        // Night mode is read here so the tints applied below start in the right state;
        // onAttachedToWindow reads the setting again.
        nightMode = SettingsManager.getInstance().getBoolean("night_mode");

        // Without attributes every size and color keeps its default of 0, so the view measures as
        // 0 by 0.
        if (attrs != null) {
            // Read the layout attributes.
            final TypedArray array = context.getTheme().obtainStyledAttributes(attrs, PopupStyles.RingProgress, 0, 0);

            // Defaults are raw pixels, not dp: a missing radius gives a 120 by 120 px view.
            baseSize = array.getDimensionPixelSize(0, 60);
            expandedSize = array.getDimensionPixelSize(1, 60);
            strokeWidth = array.getDimensionPixelSize(6, 15);
            ringPadding = array.getDimensionPixelSize(7, 0);
            ringColor = array.getColor(3, Color.WHITE);
            colorDay = array.getColor(2, 0xe52598f9);
            textColor = array.getColor(11, Color.WHITE);
            // Night colors fall back to the day colors read just above, so these reads must stay
            // after them.
            nightRingColor = array.getColor(5, ringColor);
            colorNight = array.getColor(4, colorDay);
            nightTextColor = array.getColor(12, textColor);
            textSize = array.getDimensionPixelSize(10, 14);

            primaryDrawable = array.getDrawable(8);
            if (primaryDrawable != null) {
                // Bounds sit at the origin with the intrinsic size; onDraw moves the canvas to
                // position the icon, not the bounds.
                primaryDrawable.setBounds(new Rect(0, 0, primaryDrawable.getIntrinsicWidth(), primaryDrawable.getIntrinsicHeight()));
            }
            secondaryDrawable = array.getDrawable(9);
            if (secondaryDrawable != null) {
                secondaryDrawable.setBounds(new Rect(0, 0, secondaryDrawable.getIntrinsicWidth(), secondaryDrawable.getIntrinsicHeight()));
            }

            tintList = array.getColorStateList(13);

            // Recycling must come after the last read from the array.
            array.recycle();

            // Tints can only be applied after both drawables and the tint list are read.
            refreshTints();
        }

        // Gives the layout editor preview a 40% ring and a center text.
        if (isInEditMode()) {
            setProgress(0.4f);
            setTextVisible(true);
            setText("5");
        }
    }

    /**
     * Applies the specified tint list to the specified drawable.
     *
     * @param tint     The tint list to apply.
     * @param drawable The drawable to tint.
     */
    private void applyTint(ColorStateList tint, Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // An empty state set picks the tint list's default color; the white fallback under
        // MULTIPLY leaves the drawable's colors unchanged.
        int[] stateSet = nightMode ? NightModeStates.NIGHT_MODE_STATE : new int[0];
        int color = tint.getColorForState(stateSet, 0xffffffff);
        drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Refreshes the tint for all applicable drawables in this view.
     */
    private void refreshTints() {
        if (tintList != null) {
            applyTint(tintList, primaryDrawable);
            applyTint(tintList, secondaryDrawable);
        }
    }

    /**
     * Measures this view as a square twice the current radius wide.
     */
    final void updateSize() {
        // The fields hold a radius, so a 60 px radius measures as 120 by 120.
        final int halfSize = isExpanded() ? expandedSize : baseSize;
        int fullSize = halfSize * 2;
        setMeasuredDimension(fullSize, fullSize);
    }

    private boolean isExpanded() {
        // A non-interactive view always uses the base radius, even while dragged.
        return interactive && touchHelper.isDragging();
    }

    /**
     * Called after the drag state of this view has changed.
     */
    public void onUpdate() {
        // override by subclasses
    }

    /**
     * Sets this view's progress ring completion to the specified value.
     *
     * @param progress The progress ring completion, between 0f (empty) and 1f (full).
     */
    public final void setProgress(float progress) {
        // No clamping: 0.4 gives 144 degrees, and values at or above 1 draw the whole ring.
        this.sweepAngle = 360f * progress;
        invalidate();
    }

    /**
     * Sets whether this view should display secondary icon or not.
     *
     * @param visible True to display secondary icon, false otherwise.
     */
    public final void setIconVisible(boolean visible) {
        if (iconVisible != visible) {
            iconVisible = visible;
            invalidate();
        }
    }

    /**
     * Sets a new icon resource to display for the primary icon drawable.
     *
     * @param resId The ID of the new icon.
     */
    public final void setIconResource(int resId) {
        // This replaces any drawable from the attributes and gets its own tint, since refreshTints
        // runs only at construction and on night mode changes.
        primaryDrawable = getResources().getDrawable(resId);
        if (primaryDrawable != null) {
            if (tintList != null) {
                applyTint(tintList, primaryDrawable);
            }
            primaryDrawable.setBounds(new Rect(0, 0, primaryDrawable.getIntrinsicWidth(), primaryDrawable.getIntrinsicHeight()));
            // While text is shown the icon is not drawn, so no redraw is needed.
            if (!textVisible) {
                invalidate();
            }
        }
    }

    /**
     * Sets the small center text as well as redraws this view.
     *
     * @param text The text to display.
     */
    public final void setText(String text) {
        this.text = text;
        // Changes made while the text is hidden appear on the invalidate in setTextVisible(true).
        if (textVisible) {
            invalidate();
        }
    }

    /**
     * Changes this view's night mode state.
     *
     * @param nightMode True for night mode, false for default mode.
     */
    @Override
    public final void setNightMode(boolean nightMode) {
        // An unchanged state skips both the tint refresh and the redraw.
        if (nightMode != this.nightMode) {
            this.nightMode = nightMode;
            refreshTints();
            invalidate();
        }
    }

    /**
     * Sets whether this view should display a small text at its center or not.
     *
     * @param visible True to display center text, false otherwise.
     */
    public final void setTextVisible(boolean visible) {
        if (textVisible != visible) {
            textVisible = visible;
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!interactive) {
            return super.dispatchTouchEvent(ev);
        } else {
            // The touch helper sees each event first; only events it does not consume reach normal
            // dispatch.
            return touchHelper.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reads the setting again, since it may have changed while the view was detached.
        if (!isInEditMode()) {
            setNightMode(SettingsManager.getInstance().getBoolean("night_mode"));
        }
        // interactive must be set before attaching; set later, the touch helper has no target
        // until the next attach.
        if (interactive) {
            touchHelper.setTarget(this);
            touchHelper.dragListener = new RingProgressLayoutListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (interactive) {
            // Clears the target so the helper stops referring to this view after detach.
            touchHelper.setTarget(null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The center equals the radius because the view is a square twice the radius wide.
        int centerX = isExpanded() ? expandedSize : baseSize;
        int centerY = centerX;

        float drawX = 0;
        float drawY = 0;

        int tint = nightMode ? colorNight : colorDay;
        // Draw the background circle.
        if (isExpanded()) {
            // While expanded the background keeps its color at 80% of its alpha, e.g. 0xe5 (229)
            // becomes 183.
            paint.setColor(Color.argb(Math.round(Color.alpha(tint) * 0.8f), Color.red(tint), Color.green(tint), Color.blue(tint)));
        } else {
            paint.setColor(tint);
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerY, centerX, paint);

        if (showRing) {
            // Draw progress outline.
            paint.setColor(nightMode ? nightRingColor : ringColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // Insetting by half the stroke keeps the whole stroke inside the view: a 15 px stroke
            // with 0 padding gives an inset of 7.5.
            float inset = ringPadding + strokeWidth / 2.0f;
            arcBounds.set(inset, inset, centerX * 2 - inset, centerY * 2 - inset);
            // -90 degrees starts the arc at the top, sweeping clockwise.
            canvas.drawArc(arcBounds, -90f, sweepAngle, false, paint);
        }

        if (textVisible) {
            // Draw center text.
            paint.setTextSize(textSize);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(nightMode ? nightTextColor : textColor);
            paint.setTextAlign(Paint.Align.CENTER);
            // Moving the baseline down by a third of the text size roughly centers the glyphs;
            // integer division, so size 14 gives 4.
            canvas.drawText(text, centerX, centerY + textSize / 3, paint);
        } else if (primaryDrawable != null) {
            // Draw center icon.
            drawX = centerX - primaryDrawable.getIntrinsicWidth() / 2;
            drawY = centerY - primaryDrawable.getIntrinsicHeight() / 2;
            // The canvas stays translated, so later drawing subtracts drawX and drawY.
            canvas.translate(drawX, drawY);
            primaryDrawable.draw(canvas);
        }

        if (iconVisible && secondaryDrawable != null) {
            // Translate to the secondary icon position (top-right).
            canvas.translate((centerX * 5.0f / 4.0f) - drawX, (centerY / 4.0f) - drawY);
            // Draw secondary icon.
            secondaryDrawable.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored; the size comes only from the radius fields.
        updateSize();
    }
}
