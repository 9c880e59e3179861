/*
 * Builds the wrapping popup menu from its layout inside a started plain Activity, fills it with
 * two items and checks the views it makes. A click on an item's view should hand that MenuItem to
 * the click listener. The items are assigned straight to the field, and getArrowWidth is called
 * before the item container is read. The assertions rely on the container being filled by then.
 */
package com.opera.android.custom_views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ItemClickListener;
import unnamed.MenuAction;
import unnamed.MenuItem;
import unnamed.MenuPopupView;

@RunWith(RobolectricTestRunner.class)
// The manifest's application class is not in the build yet.
@Config(application = android.app.Application.class)
public class WrappingPopupMenuTest {

    @Test
    public void theLongPressMenuShowsItsItemsAndAClickPassesTheItemOn() {
        // setup drives create, start and resume, so the activity is running before the bubble is
        // built in it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // createBubble inflates the given layout, and the cast needs that layout's root to be a
        // WrappingPopupMenu.
        WrappingPopupMenu menu = (WrappingPopupMenu) MenuPopupView.createBubble(activity,
                R.layout.browser_popup_menu_wrapping);
        final List<Object> clicked = new ArrayList<Object>();
        menu.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(Object tag) {
                // The listener records each tag it gets, so the test can check which object a
                // click passes on.
                clicked.add(tag);
            }
        });
        List<MenuItem> items = new ArrayList<MenuItem>();
        items.add(new MenuItem(R.string.ctx_menu_open_in_new_tab, MenuAction.OPEN_IN_NEW_TAB, false));
        items.add(new MenuItem(R.string.ctx_menu_share_image, MenuAction.SHARE_IMAGE, true));
        menu.items = items;
        // Its result is not used. The call comes between assigning the items and reading the
        // container.
        menu.getArrowWidth();

        // Two items with one separator between them; the first is disabled.
        assertEquals(3, menu.getItemContainer().getChildCount());
        // Child 0 is the first item and child 1 the separator, so index 2 is the second item.
        TextView share = (TextView) menu.getItemContainer().getChildAt(2);
        assertEquals(activity.getString(R.string.ctx_menu_share_image), share.getText().toString());
        assertFalse(menu.getItemContainer().getChildAt(0).isEnabled());
        share.performClick();
        // assertSame shows the listener gets the MenuItem object itself as the tag, not its action
        // or a copy.
        assertSame(items.get(1), clicked.get(0));
    }
}
