/*
 * Filter that returns the given drawable itself, unchanged, including null.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class IdentityDrawableFilter extends DrawableFilter {
    @Override
    public final Drawable filter(Drawable drawable) {
        return drawable;
    }
}
