/*
 * Fills a menu popup with three text views tagged 1 to 3, then checks that separators go between
 * them and that a click reports the item's tag. With n items the container holds 2n-1 children:
 * here five, with items at indices 0, 2 and 4 and separators at 1 and 3.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The manifest's application class is not in the build yet.
@Config(application = android.app.Application.class)
public class MenuPopupViewTest {

    @Test
    public void itemsGetSeparatorsBetweenThemAndAClickReportsTheTag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built from a layout resource with the test activity as its context.
        MenuPopupView popup = MenuPopupView.createWithLayout(activity, R.layout.popup_bubble_wrapping);
        final List<Object> clicked = new ArrayList<Object>();
        popup.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(Object tag) {
                clicked.add(tag);
            }
        });
        List<View> items = new ArrayList<View>();
        for (int i = 1; i <= 3; i++) {
            TextView item = new TextView(activity);
            item.setTag(i);
            items.add(item);
        }
        popup.setItems(items);

        assertEquals(5, popup.getItemContainer().getChildCount());
        // The second item sits at index 2, after the first item and one separator.
        assertSame(items.get(1), popup.getItemContainer().getChildAt(2));
        // Clicking the third item reports its tag, the Integer 3, and nothing else.
        items.get(2).performClick();
        assertEquals(Arrays.<Object>asList(3), clicked);
    }
}
