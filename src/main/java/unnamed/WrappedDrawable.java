/*
 * Drawable wrapper that forwards jumpToCurrentState to the drawable it wraps.
 */
package unnamed;

import android.graphics.drawable.Drawable;

class WrappedDrawable extends DrawableWrapperBase {

  WrappedDrawable(Drawable drawable) {
    super(drawable);
  }

  @Override
  public void jumpToCurrentState() {
    wrapped.jumpToCurrentState();
  }
}
