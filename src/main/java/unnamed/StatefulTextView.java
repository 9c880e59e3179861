/*
 * Text view that, when inflated with attributes, creates a LazyLoadingTextView helper. It forwards
 * drawable-state changes, window attachment and visibility changes to that helper. All six
 * compound-drawable setters mark the helper dirty after the superclass has applied the drawables.
 * Built from a Context alone, the view has no helper, and every hook then checks for null and does
 * nothing.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class StatefulTextView
        extends TextView {
    /**
     * Null for the Context-only constructor, and also while the TextView constructor runs, because
     * initHelper is called only after super returns.
     */
    private LazyLoadingView stateHelper;

    public StatefulTextView(Context context) {
        super(context);
    }

    public StatefulTextView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        initHelper(attributeset);
    }

    public StatefulTextView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        initHelper(attributeset);
    }

    /**
     * The null check also covers compound-drawable setters that the TextView constructor calls for
     * drawables in the attributes, which run before initHelper.
     */
    private void refreshHelper() {
        if (stateHelper != null) {
            stateHelper.markDirty();
        }
    }

    private final void initHelper(AttributeSet attributeset) {
        stateHelper = new LazyLoadingTextView(this, attributeset);
    }

    /**
     * Forwards drawable-state changes to the helper after the platform has updated this view's own
     * state.
     */
    public void drawableStateChanged() {
        super.drawableStateChanged();
        if (stateHelper != null) {
            stateHelper.updateStateDrawable();
        }
    }

    /**
     * On attach, the helper is asked to check visibility.
     */
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (stateHelper != null) {
            stateHelper.checkVisibility();
        }
    }

    /**
     * Only the visibility value is passed on, so a change on an ancestor reaches the helper the
     * same way as one on this view.
     */
    protected void onVisibilityChanged(View view, int i) {
        super.onVisibilityChanged(view, i);
        if (stateHelper != null) {
            stateHelper.onVisibilityChanged(i);
        }
    }

    public void setCompoundDrawables(Drawable drawable, Drawable drawable1,
                                     Drawable drawable2, Drawable drawable3) {
        super.setCompoundDrawables(drawable, drawable1, drawable2, drawable3);
        refreshHelper();
    }

    /**
     * The relative setters exist from API 17 on; the annotation only marks that level, so callers
     * on older versions must not reach these.
     */
    @TargetApi(17)
    public void setCompoundDrawablesRelative(Drawable drawable, Drawable drawable1,
                                             Drawable drawable2, Drawable drawable3) {
        super.setCompoundDrawablesRelative(drawable, drawable1, drawable2, drawable3);
        refreshHelper();
    }

    @TargetApi(17)
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(int i, int j, int k, int l) {
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(i, j, k, l);
        refreshHelper();
    }

    @TargetApi(17)
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(Drawable drawable,
                                                                Drawable drawable1, Drawable drawable2, Drawable drawable3) {
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, drawable1, drawable2,
                drawable3);
        refreshHelper();
    }

    /**
     * Resource-id variants also mark the helper dirty, as the drawable variants do.
     */
    public void setCompoundDrawablesWithIntrinsicBounds(int i, int j, int k, int l) {
        super.setCompoundDrawablesWithIntrinsicBounds(i, j, k, l);
        refreshHelper();
    }

    public void setCompoundDrawablesWithIntrinsicBounds(Drawable drawable, Drawable drawable1,
                                                        Drawable drawable2, Drawable drawable3) {
        super.setCompoundDrawablesWithIntrinsicBounds(drawable, drawable1, drawable2, drawable3);
        refreshHelper();
    }

}
