/*
 * Click listener for a draggable image that runs the image's confirm callback, but only when a
 * listener is set and no drag is in progress.
 */
package unnamed;

import android.view.View;

import com.opera.android.custom_views.DraggableImageView;

public final class ImageClickListener implements android.view.View.OnClickListener {
    final DraggableImageView view;

    /**
     * The byte argument is unused; this only forwards to the private constructor.
     */
    public ImageClickListener(DraggableImageView dragImage, byte b) {
        this(dragImage);
    }

    private ImageClickListener(DraggableImageView dragImage) {
        view = dragImage;
    }

    @Override
    public final void onClick(View v) {
        if (com.opera.android.custom_views.DraggableImageView.getDragListener(view) != null
                && !com.opera.android.custom_views.DraggableImageView.getDragHelper(view).isDragging()) {
            com.opera.android.custom_views.DraggableImageView.getDragListener(this.view).onConfirm();
        }
    }
}
