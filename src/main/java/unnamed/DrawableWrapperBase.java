/*
 * Draws, sizes and pads itself entirely from the wrapped drawable, passing bounds, level, state,
 * alpha and filter calls through to it. It registers as the wrapped drawable's callback, so redraw
 * and scheduling requests from it travel up to whatever hosts the wrapper. setTint, setTintList,
 * setTintMode and setState all end in updateTint, which turns the tint colour for the current
 * state into a colour filter on the wrapped drawable. It remembers the last filter it set, so
 * repeating the same colour and mode does no work.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

/**
 * A drawable that draws the wrapped one and holds its own tint, so tinting it leaves the wrapped
 * drawable (and others sharing its resource) untouched. The tint becomes a colour filter on the
 * wrapped drawable for the current state.
 */
public class DrawableWrapperBase extends Drawable implements Drawable.Callback {
    protected Drawable wrapped;

    /**
     * A null list means no tint; updateTint then removes any filter it had set earlier.
     */
    private ColorStateList tintList;
    /**
     * With SRC_IN the tint colour shows only where the wrapped drawable is opaque, keeping its
     * shape and alpha.
     */
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    /**
     * These record the last filter set; tintApplied is needed because a colour of 0 cannot by
     * itself mean none was set.
     */
    private int appliedColor;
    private PorterDuff.Mode appliedMode;
    private boolean tintApplied;

    public DrawableWrapperBase(Drawable drawable) {
        wrapped = drawable;
        if (drawable != null) {
            // As the callback, the wrapper receives the wrapped drawable's invalidations and
            // passes them on through invalidateDrawable below.
            drawable.setCallback(this);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        wrapped.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        wrapped.setBounds(bounds);
    }

    @Override
    public int getChangingConfigurations() {
        return wrapped.getChangingConfigurations();
    }

    @Override
    public void setDither(boolean dither) {
        wrapped.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        wrapped.setFilterBitmap(filter);
    }

    @Override
    public void setAlpha(int alpha) {
        wrapped.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        wrapped.setColorFilter(colorFilter);
    }

    @Override
    public boolean isStateful() {
        // Reporting true when only the tint varies by state makes the host call setState, so the
        // tint can follow pressed or focused states.
        return (tintList != null && tintList.isStateful()) || wrapped.isStateful();
    }

    @Override
    public boolean setState(int[] stateSet) {
        // The wrapped drawable's state is set first and its result saved, so updateTint still
        // runs; the host redraws if either one changed.
        final boolean changed = wrapped.setState(stateSet);
        return updateTint(stateSet) || changed;
    }

    @Override
    public int[] getState() {
        return wrapped.getState();
    }

    @Override
    public Drawable getCurrent() {
        return wrapped.getCurrent();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        return super.setVisible(visible, restart) || wrapped.setVisible(visible, restart);
    }

    @Override
    public int getOpacity() {
        return wrapped.getOpacity();
    }

    @Override
    public Region getTransparentRegion() {
        return wrapped.getTransparentRegion();
    }

    @Override
    public int getIntrinsicWidth() {
        return wrapped.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return wrapped.getIntrinsicHeight();
    }

    @Override
    public int getMinimumWidth() {
        return wrapped.getMinimumWidth();
    }

    @Override
    public int getMinimumHeight() {
        return wrapped.getMinimumHeight();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return wrapped.getPadding(padding);
    }

    @Override
    protected boolean onLevelChange(int level) {
        return wrapped.setLevel(level);
    }

    @Override
    public void setTint(int tint) {
        setTintList(ColorStateList.valueOf(tint));
    }

    @Override
    public void setTintList(ColorStateList tint) {
        tintList = tint;
        // getState is the wrapped drawable's state, so the new tint takes effect at once for the
        // current state.
        updateTint(getState());
    }

    @Override
    public void setTintMode(PorterDuff.Mode mode) {
        tintMode = mode;
        updateTint(getState());
    }

    /**
     * Sets the colour filter for the tint in the given state; returns whether it changed.
     */
    private boolean updateTint(int[] state) {
        if (tintList != null && tintMode != null) {
            // Example: with a list of red when pressed and grey by default, a pressed state gives
            // red and any state the list lacks gives grey.
            final int color = tintList.getColorForState(state, tintList.getDefaultColor());
            if (!tintApplied || color != appliedColor || tintMode != appliedMode) {
                wrapped.setColorFilter(color, tintMode);
                appliedColor = color;
                appliedMode = tintMode;
                tintApplied = true;
                return true;
            }
        } else if (tintApplied) {
            wrapped.clearColorFilter();
            tintApplied = false;
            return true;
        }
        return false;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
