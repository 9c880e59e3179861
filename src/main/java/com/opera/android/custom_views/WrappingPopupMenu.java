/*
 * Popup menu that lays its items out in a row or a column depending on viewport width.
 * calculatePosition compares a remembered content width with the viewport. When the orientation
 * must change, inflateArrow switches the container orientation, clears it and has getArrowWidth
 * rebuild one button per entry of items for that orientation, and the content is then remeasured.
 * The items list must be set before any rebuild, since getArrowWidth reads it.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

import java.util.LinkedList;
import java.util.List;

import unnamed.MenuItem;
import unnamed.MenuPopupView;
import unnamed.PositionCalculator;

public class WrappingPopupMenu extends MenuPopupView {
    /**
     * -1 marks a width not yet recorded; the first calculatePosition stores calc.contentWidth
     * here, and it never changes after that.
     */
    private int breakpoint = -1;
    public List items;

    public WrappingPopupMenu(Context context) {
        super(context);
    }

    public WrappingPopupMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrappingPopupMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void inflateArrow(int orientation) {
        itemContainer.setOrientation(orientation);
        itemContainer.removeAllViews();
        getArrowWidth();
    }

    private boolean getArrowHeight() {
        return itemContainer.getOrientation() == LinearLayout.HORIZONTAL;
    }

    // switch the item orientation when the content no longer fits the viewport (or fits again)
    @Override
    public final void calculatePosition(PositionCalculator calc) {
        if (breakpoint == -1) {
            breakpoint = calc.contentWidth;
        }

        // Example: a breakpoint of 900 with a 720 px viewport switches a row to a column, and a
        // later 1280 px viewport switches it back. measureContent refreshes the content size after
        // the rebuild so super.calculatePosition positions the new layout.
        if (itemContainer.getOrientation() == LinearLayout.HORIZONTAL && breakpoint > calc.viewportWidth) {
            inflateArrow(LinearLayout.VERTICAL);
            calc.measureContent();
        }
        else if (itemContainer.getOrientation() == LinearLayout.VERTICAL && breakpoint <= calc.viewportWidth){
            inflateArrow(LinearLayout.HORIZONTAL);
            calc.measureContent();
        }

        super.calculatePosition(calc);
    }

    @Override
    public final void onViewInflated() {
        super.onViewInflated();
    }

    @Override
    public final int getSeparatorLayoutRes() {
        return getArrowHeight() ? R.layout.popup_menu_separator_horizontal : R.layout.popup_menu_separator;
    }

    public final void getArrowWidth() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        List<View> buttons = new LinkedList<>();
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = (MenuItem) items.get(i);

            TextView button = (TextView) inflater.inflate(
                    getArrowHeight() ?  R.layout.popup_menu_item_horizontal : R.layout.popup_menu_item,
                    itemContainer, false);
            button.setText(item.title);
            button.setEnabled(item.enabled);
            button.setTag(item);

            // background
            int bgId = R.drawable.button_background;
            // A sole item matches i == pos first and gets only the left or top rounded background.
            int pos = 0, last = items.size() - 1;
            boolean horizontal = getArrowHeight();
            if (i == pos) {
                bgId = horizontal ? R.drawable.context_menu_rounded_left : R.drawable.context_menu_rounded_top;
            }
            else if (i == last) {
                bgId = horizontal ? R.drawable.context_menu_rounded_right : R.drawable.context_menu_rounded_bottom;
            }

            button.setBackgroundResource(bgId);
            buttons.add(button);
        }
        setItems(buttons);
    }
}
