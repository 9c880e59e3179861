/*
 * Forwards bitmap callbacks to a ThumbnailImageView. Showing a bitmap sets it and redraws, while
 * clearing only requests a redraw and leaves the image as set.
 */
package unnamed;

import android.graphics.Bitmap;

import com.opera.android.custom_views.ThumbnailImageView;

public final class ThumbnailListener implements BitmapTarget {
    final ThumbnailImageView view;

    public ThumbnailListener(ThumbnailImageView view) {
        this.view = view;
    }

    @Override
    public final void clearBitmap() {
        view.invalidate();
    }

    @Override
    public final void showBitmap(Bitmap bitmap) {
        view.setImageBitmap(bitmap);
        view.invalidate();
    }
}
