/*
 * LazyLoadingView variant for image views that applies its stored resources with setImageResource.
 */
package unnamed;

import android.util.AttributeSet;
import android.widget.ImageView;

final class ImageViewStateHelper extends LazyLoadingView {
    public ImageViewStateHelper(ImageView view, AttributeSet attributeset) {
        super(view, attributeset);
    }

    @Override
    protected final void loadIfVisible() {
        ((ImageView) view).setImageResource(secondaryDrawableRes);
    }

    @Override
    protected final void applySecondary() {
        ((ImageView) view).setImageResource(primaryDrawableRes);
    }
}
