/*
 * An image view that creates an ImageViewStateHelper from its inflation attributes. It keeps the
 * helper informed of drawable-state changes, attachment and visibility. Every image setter marks
 * the helper dirty once the superclass holds the new image. Built from a Context alone, the view
 * has no helper, and each hook then skips the call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class BaseImageView extends ImageView {
    /**
     * Stays null for the Context-only constructor and during the superclass constructor, since
     * initHelper runs only after super returns.
     */
    private LazyLoadingView stateHelper;

    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        initHelper(attributeset);
    }

    public BaseImageView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        initHelper(attributeset);
    }

    /**
     * Guards against image setters that the ImageView constructor calls itself, for example for an
     * image set in the attributes, which run while the helper is still null.
     */
    private void refreshHelper() {
        if (stateHelper != null) {
            stateHelper.markDirty();
        }
    }

    private final void initHelper(AttributeSet attributeset) {
        stateHelper = new ImageViewStateHelper(this, attributeset);
    }

    public void drawableStateChanged() {
        super.drawableStateChanged();
        if (stateHelper != null) {
            stateHelper.updateStateDrawable();
        }
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (stateHelper != null) {
            stateHelper.checkVisibility();
        }
    }

    /**
     * Only the visibility value is forwarded, so a change on an ancestor view reaches the helper
     * the same way as one on this view.
     */
    protected void onVisibilityChanged(View view, int i) {
        super.onVisibilityChanged(view, i);
        if (stateHelper != null) {
            stateHelper.onVisibilityChanged(i);
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        refreshHelper();
    }

    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        refreshHelper();
    }

    public void setImageResource(int i) {
        super.setImageResource(i);
        refreshHelper();
    }

    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        refreshHelper();
    }
}
