package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the start page pager. getIndex is the page's type (1 is the speed dials).
 */
public interface StartPageItem {
    /**
     * The adapter adds the returned view to the container itself, so it must come back without a
     * parent.
     */
    View createView(LayoutInflater inflater, ViewGroup container);

    String getTitle(Context context);

    /** The page's content starts below the given top offset (the header's target offset). */
    void setTopPadding(int top);

    /** Called with the header's scroll offset and scroll range when the header moves. */
    void restoreScrollPosition(int oldTop, int newTop);

    /** The page's view is attached; the given view lies in the main window's drag area. */
    void onAttached(View dragArea);

    int getIndex();

    /**
     * Called before the adapter removes the view from the pager.
     */
    void onDestroyView();

    void onResume();

    void onPause();

    /**
     * Returns null while no view is made.
     */
    ScrollAwareHorizontalScrollView getScrollView();
}
