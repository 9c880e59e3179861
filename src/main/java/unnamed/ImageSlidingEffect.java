/*
 * Shows the menu over a still picture of the content. show draws the content view into a bitmap
 * shown by the image view, makes that view visible and hides the real content. applyOffset scales
 * the picture about its centre, and restoreBackground undoes all of this. setContent must come
 * first, since capturing and scaling read the content view's size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import com.opera.android.SlidingMenuManager;

/**
 * Sliding the menu with a cloned background image
 */
public final class ImageSlidingEffect implements SlidingEffect {
    private final ImageView imageView;
    final SlidingMenuManager menuManager;
    private Bitmap cachedBitmap;     // Provide cached background picture
    private View contentView;

    public ImageSlidingEffect(SlidingMenuManager slidingMenuManager, ImageView imageView) {
        menuManager = slidingMenuManager;
        this.imageView = imageView;
    }

    /**
     * Capture the contents of the screen
     */
    private void captureContent() {
        SlidingMenuManager drawer = menuManager;
        //noinspection UnnecessaryLocalVariable
        View contentView = this.contentView;

        // Reuse Bitmap
        Bitmap bitmap = cachedBitmap;
        // A new RGB_565 bitmap is made only when none is cached or the content was resized;
        // otherwise the old one is drawn over.
        if (bitmap == null
                || bitmap.getWidth() != contentView.getWidth() ||
                bitmap.getHeight() != contentView.getHeight()) {
            bitmap = Bitmap.createBitmap(contentView.getWidth(),
                    contentView.getHeight(), Bitmap.Config.RGB_565);
            // The manager's shared canvas is rebound only with a new bitmap and keeps drawing into
            // it on later refreshes.
            drawer.drawCanvas.setBitmap(bitmap);
        }

        contentView.draw(drawer.drawCanvas);

        this.cachedBitmap = bitmap;
        imageView.setImageBitmap(cachedBitmap);
    }

    @Override
    public final void setContent(View view) {
        this.contentView = view;
    }

    @Override
    public final void restoreBackground() {
        AppContext.getMainActivity().setContentVisible(true);
        // Dropping the cache makes the next show allocate and bind a fresh bitmap.
        cachedBitmap = null;
        imageView.setImageBitmap(null);
        imageView.setVisibility(View.GONE);
    }

    @Override
    public final void applyOffset(float offset) {
        Matrix matrix = imageView.getImageMatrix();
        matrix.reset();
        // Handle the image matrix
        matrix.setScale(offset, offset);
        // Scaling about the origin, then shifting by half the lost size, centres the picture: at
        // offset 0.9 on a 1000-pixel width the shift is 1000 × 0.1 / 2 = 50 pixels.
        matrix.postTranslate(contentView.getWidth() * (1 - offset) / 2,
                contentView.getHeight() * (1 - offset) / 2);
        imageView.setImageMatrix(matrix);
        imageView.setImageBitmap(cachedBitmap);
    }

    @Override
    public final void show() {
        // Capture a screenshot for surface layer
        captureContent();
        imageView.setVisibility(View.VISIBLE);
        AppContext.getMainActivity().setContentVisible(false);
    }

    @Override
    public final void refresh() {
        captureContent();
    }
}
