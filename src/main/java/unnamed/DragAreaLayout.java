/*
 * Resizes the first child of the drag_area frame to the height of the window's visible area
 * whenever layout changes, through a LayoutListener registered on that child's view tree.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvavik.browser.turbo.R;

public final class DragAreaLayout {
    final View contentView;
    final FrameLayout.LayoutParams contentParams;

    public DragAreaLayout(Activity activity) {
        contentView = ((FrameLayout) activity.findViewById(R.id.drag_area)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }
}
