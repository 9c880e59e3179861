/*
 * Supplies the view's on-screen rectangle with its top edge shifted by offset, for example top 100
 * with offset 20 gives 120, while the bottom is unchanged.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.opera.android.BottomNavigationBar;

public final class BarTopOffsetProvider implements RectProvider {

    public BarTopOffsetProvider(BottomNavigationBar bar, View view, int offset) {
        this.bar = bar;
        this.view = view;
        this.offset = offset;
    }

    @Override
    public final Rect getRect() {
        Rect rect = MenuPopupView.getScreenRect(view);
        rect.top += offset;
        return rect;
    }

    final BottomNavigationBar bar;

    final View view;

    final int offset;

}
