/*
 * Base for the per-edge margin writers: a subclass sets one margin in the cached layout params,
 * and applyMargin hands those params back to the view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

abstract class EdgeAdapter {
    final MarginAnimator owner;
    protected ViewGroup.MarginLayoutParams layoutParams;
    private final View view;

    protected abstract void setMargin(int margin);

    public EdgeAdapter(MarginAnimator owner, View view) {
        this.owner = owner;
        this.view = view;
        // Throws ClassCastException unless the view already has MarginLayoutParams.
        this.layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }

    public final void applyMargin(int margin) {
        setMargin(margin);
        this.view.setLayoutParams(this.layoutParams);
    }
}
