/*
 * Layout parameters for pager children that fill the parent by default, with decor and gravity
 * settings and pager bookkeeping fields.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class PagerLayoutParams extends ViewGroup.LayoutParams {
    public boolean isDecor;
    public int gravity;
    float weight = 0.0F;
    boolean needsMeasure;
    int childIndex;
    int childCount;

    public PagerLayoutParams() {
        super(-1, -1);
    }

    public PagerLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
        TypedArray a = c.obtainStyledAttributes(attrs, PagerView.LAYOUT_ATTRS);
        // Reads gravity from the first pager layout attribute, defaulting to 48, then recycles the
        // array.
        this.gravity = a.getInteger(0, 48);
        a.recycle();
    }
}
