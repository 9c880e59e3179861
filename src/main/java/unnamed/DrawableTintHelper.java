package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Tints drawables through a {@link DrawableWrapperBase}, so a drawable loaded from a shared
 * resource is not tinted for every other user of it.
 */
public final class DrawableTintHelper {
    private DrawableTintHelper() {
    }

    /**
     * Returns the drawable to tint and use in place of the given one; a wrapper is not wrapped
     * again.
     */
    public static Drawable wrap(Drawable drawable) {
        // An existing wrapper is returned as it is, so its tint is not split across two wrappers.
        if (drawable instanceof DrawableWrapperBase) {
            return drawable;
        }
        return new DrawableWrapperBase(drawable);
    }

    public static void setTintList(Drawable drawable, ColorStateList tint) {
        // Pass the drawable returned by wrap, so the tint lands on the wrapper and not on the
        // shared drawable.
        drawable.setTintList(tint);
    }

    public static void setTintMode(Drawable drawable, PorterDuff.Mode mode) {
        drawable.setTintMode(mode);
    }
}
