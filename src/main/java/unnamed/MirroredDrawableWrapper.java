/*
 * Passes both the auto-mirroring query and the setting straight to the wrapped drawable, so the
 * mirroring state lives on the inner Drawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;

class MirroredDrawableWrapper extends WrappedDrawable {

    MirroredDrawableWrapper(Drawable drawable) {
        super(drawable);
    }

    @Override
    public boolean isAutoMirrored()
    {
        return wrapped.isAutoMirrored();
    }

    @Override
    public void setAutoMirrored(boolean flag)
    {
        wrapped.setAutoMirrored(flag);
    }
}
