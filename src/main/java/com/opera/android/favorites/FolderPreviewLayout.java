/*
 * Shows up to four adapter items as square cells in a two-column grid, as a compact preview.
 * bindAdapter swaps the adapter and its observer, then asks for a layout. Every onLayout hands the
 * current children back to the adapter through recycleView, drops them and rebuilds them from
 * getView for positions 0 to 3. Cell size is the width minus padding and one spacing gap, split in
 * two. onMeasure makes the view square when the height is unconstrained.
 */
package com.opera.android.favorites;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import unnamed.AdapterObserver;
import unnamed.FavoritesGridAdapter;
import unnamed.ItemVisibility;
import unnamed.PopupStyles;

@SuppressWarnings({"CanBeFinal", "StaticNonFinalField", "FieldCanBeLocal"})
public class FolderPreviewLayout extends AdapterView {
    private static boolean sEnabled = false;

    public static void setEnabledFlag(boolean flag) {
        sEnabled = flag;
    }

    public static boolean isEnabledFlag() {
        return sEnabled;
    }

    protected int spacing = 0;
    protected final int previewCount = 2;

    protected FavoritesGridAdapter adapter;
    private AdapterObserver adapterObserver;

    public FolderPreviewLayout(Context context) {
        super(context);
    }

    public FolderPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FolderPreviewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    // Reads only the attribute at index 0 of the styleable set, the gap between cells. It rounds
    // the dimension to the nearest pixel by adding 0.5 before truncating, so 7.6px gives 8. With
    // the one-argument constructor spacing stays 0.
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, PopupStyles.FolderPreviewLayout);

        final int count = typedArray.getIndexCount();
        for (int i = 0; i < count; ++i) {
            final int index = typedArray.getIndex(i);
            switch (index) {
                // spacing between the preview cells
                case 0:
                    spacing = (int) (0.5f + typedArray.getDimension(index, 0f));
                    break;

                default:
                    break;
            }
        }
        // recycle returns the TypedArray to the shared pool, so it must not be read after this.
        typedArray.recycle();
    }

    // Removes the observer from the previous adapter first, so the old adapter no longer calls
    // back into this view, then registers a fresh observer on the new one. Passing null only
    // unbinds and does not request a layout.
    public final void bindAdapter(FavoritesGridAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.removeListener(adapterObserver);
            adapterObserver = null;
        }

        this.adapter = adapter;

        if (this.adapter != null) {
            adapterObserver = new AdapterObserver(this, (byte) 0);
            this.adapter.addListener(adapterObserver);
            requestLayout();
        }
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The cast throws ClassCastException for any adapter that is not a FavoritesGridAdapter.
        bindAdapter((FavoritesGridAdapter) adapter);
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        final int width = r - l;
        // Children are rebuilt on every layout pass, so each old one is handed back to the adapter
        // before it is removed.
        for (int i = 0; i != getChildCount(); ++i) {
            adapter.recycleView(getChildAt(i), ItemVisibility.UNKNOWN);
        }

        // The InLayout variants add and remove children without calling requestLayout again from
        // inside onLayout.
        removeAllViewsInLayout();

        // Stops at the adapter's count or at four, whichever comes first.
        for (int i = 0, n = adapter.getCount(); i != n && i < 4; ++i) {
            addViewInLayout(adapter.getView(i, null, this), -1,
                    getLayoutParams());
        }

        // Example: width 200, padding 10 on each side and spacing 8 give (200 - 20 - 8) / 2 = 86
        // pixels per cell.
        final int cellSize = (width - getPaddingLeft() - getPaddingRight() - spacing * (2 - 1)) / 2;

        for (int i = 0, n = getChildCount(); i != n; ++i) {
            View child = getChildAt(i);
            // Index i goes to column i % 2 and row i / 2. Index 3 therefore lands in column 1, row
            // 1, offset by one cell plus one gap in each direction.
            final int left = getPaddingLeft() + (spacing + cellSize) * (i % 2);
            final int top = getPaddingTop() + (spacing + cellSize) * (i / 2);
            child.layout(left, top, left + cellSize, top + cellSize);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Force measured height
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        // When the parent leaves the height unspecified, the height is set to the width so the 2x2
        // grid stays square; otherwise the given height size is used.
        setMeasuredDimension(width,
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ?
                        width :
                        height);
    }
}
