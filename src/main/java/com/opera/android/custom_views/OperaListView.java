/*
 * A night-mode list view that wraps every adapter it is given in a PaddedListAdapter. When the
 * item-count limit attribute is on, each measure pass works out how many rows of the styled item
 * height fit, capped by the larger screen dimension. It then sets the wrapper's extraCount to the
 * shortfall between that number and the real item count, and notifies the wrapper's observer only
 * when that count changes.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.opera.android.nightmode.NightModeListView;

import unnamed.DisplayUtils;
import unnamed.PaddedListAdapter;
import unnamed.PopupStyles;

public class OperaListView extends NightModeListView {

    /**
     * Computed once, when the class loads, as the longer side of the screen. It caps the height
     * used in the row count.
     */
    private static final int SCREEN_MAX_SIZE = 
            Math.max(DisplayUtils.getScreenSize().x, DisplayUtils.getScreenSize().y);

    private boolean itemCountLimited;
    private int itemHeight;
    private int maxVisibleItems;

    private PaddedListAdapter paddedAdapter;

    /**
     * This constructor reads no attributes, so the count limit stays off for views created in
     * code.
     */
    public OperaListView(Context context) {
        super(context);
    }

    public OperaListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public OperaListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                PopupStyles.OperaListView);

        // Attribute 0 turns the limit on. It is turned off again when attribute 1 gives no
        // positive item height, which also keeps onMeasure from dividing by zero.
        itemCountLimited = a.getBoolean(0, false);
        if (itemCountLimited) {
            itemHeight = a.getDimensionPixelSize(1, 0);

            if (itemHeight <= 0) {
                itemCountLimited = false;
            }
        }

        a.recycle();

        setFooterDividersEnabled(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (itemCountLimited) {
            // Rounds up: a measured height of 250 with an item height of 100 gives (250 + 99) /
            // 100 = 3 rows.
            maxVisibleItems = (Math.min(
                    getMeasuredHeight() + itemHeight - 1, SCREEN_MAX_SIZE))
                    / itemHeight;

            final PaddedListAdapter adapter = paddedAdapter;

            if (adapter != null) {
                final int extraCount = Math.max(0,
                        maxVisibleItems - adapter.adapter.getCount());
                // The observer is notified only when the count changes, so an unchanged layout
                // pass sends no data-change event.
                if (extraCount != adapter.extraCount) {
                    adapter.extraCount = extraCount;
                    if (adapter.observer != null) {
                        adapter.observer.onChanged();
                    }
                }

            }
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Each call builds a new wrapper, which replaces the one that onMeasure updates.
        paddedAdapter = new PaddedListAdapter(this, adapter);
        super.setAdapter(paddedAdapter);
    }
    public static int getItemHeight(OperaListView operaListView) {
        return operaListView.itemHeight;
    }

}
