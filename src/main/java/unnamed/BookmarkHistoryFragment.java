/*
 * Fragment that hosts a BookmarkHistoryView. While its view exists it is stored in the static
 * visibleInstance so the static handleBackKey can reach it. On view destruction the history view
 * is detached and kept in pendingView, and the next onCreateView for the same activity reuses it
 * instead of inflating again. A DismissEventHandler is registered between onAttach and onDetach so
 * a DismissEvent pops this fragment.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvavik.browser.turbo.R;
import com.opera.android.bookmarkhistory.BookmarkHistoryView;

public final class BookmarkHistoryFragment extends BaseFragment {
    /**
     * Set in onViewCreated and cleared in onDestroyView, so it is non-null only while a view
     * exists.
     */
    private static BookmarkHistoryFragment visibleInstance;
    /**
     * Holds a detached history view between one fragment's onDestroyView and the next
     * onCreateView; it is taken and cleared only when its context matches.
     */
    private static BookmarkHistoryView pendingView;
    private final DismissEventHandler listener;
    /**
     * -1 means no page is preselected when the view is created.
     */
    private int initialPosition;


    public BookmarkHistoryFragment() {
        this(-1);
    }

    public BookmarkHistoryFragment(int initialPosition) {
        this.listener = new DismissEventHandler(this, (byte) 0);
        this.initialPosition = initialPosition;
    }

    private BookmarkHistoryView getHistoryView() {
        final View view = this.getView();
        // Returns null before the view is created or after it is gone, so callers must check.
        return (BookmarkHistoryView) ((view != null) ? view.findViewById(R.id.bookmarkhistoryview_content) : null);
    }

    final void dismiss() {
        final BookmarkHistoryView historyView = this.getHistoryView();
        if (historyView != null) {
            // The keyboard is hidden first, while the view is still attached, and then the back
            // stack is popped synchronously.
            SoftInputManager.hideKeyboard(historyView);
        }
        this.getFragmentManager().popBackStackImmediate();
    }

    /**
     * Returns true when the key was consumed, and false when no fragment view exists or nothing
     * handled it.
     */
    public static boolean handleBackKey(final int i) {
        if (BookmarkHistoryFragment.visibleInstance != null) {
            final BookmarkHistoryFragment instance = BookmarkHistoryFragment.visibleInstance;
            final int n = 4;
            boolean b = false;
            BookmarkHistoryView historyView = null;
            handled:
            {

                final BookmarkHistoryFragment bookmarkHistoryFragment = instance;
                if (i == n) {
                    final FragmentManager fragmentManager = bookmarkHistoryFragment.getFragmentManager();
                    final Fragment fragmentById = fragmentManager.findFragmentById(R.id.main_fragment_container);
                    // For key n, if another fragment is visible in the main container and the back
                    // stack has entries, this fragment is popped and that is all.
                    if (fragmentById.isVisible() && fragmentManager.getBackStackEntryCount() > 0 && fragmentById != bookmarkHistoryFragment) {
                        bookmarkHistoryFragment.dismiss();
                        b = true;
                        break handled;
                    }
                }
                historyView = bookmarkHistoryFragment.getHistoryView();
                if (historyView != null) {
                    // For key n an open search is closed first. Any other case goes to the current
                    // pager page, e.g. AbstractTabPage.handleKey clearing a selection.
                    if (i == n && historyView.isSearchVisible()) {
                        historyView.setSearchVisible(false);
                        b = true;
                    } else {
                        b = historyView.getPage(historyView.pager.currentItem).handleKey(i);
                    }
                }
            }

            if (b) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View contentView;
        // Only a view of this main screen is taken up: one left by a screen since destroyed has
        // its context and its pages released with that screen.
        if (BookmarkHistoryFragment.pendingView != null && BookmarkHistoryFragment.pendingView.getContext() == getActivity()) {
            contentView = BookmarkHistoryFragment.pendingView;
            BookmarkHistoryFragment.pendingView = null;
        } else {
            // No reusable view for this activity, so a new one is inflated.
            contentView = inflater.inflate(R.layout.indicator_fragment, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        BookmarkHistoryFragment.visibleInstance = null;
        final BookmarkHistoryView historyView = this.getHistoryView();
        if (historyView != null) {
            ((ViewGroup) historyView.getParent()).removeView(historyView);
            BookmarkHistoryFragment.pendingView = historyView;
        }
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        BookmarkHistoryFragment.visibleInstance = this;
        // The cast assumes the root view is the BookmarkHistoryView, as with the inflated
        // indicator_fragment layout or the reused pendingView.
        if (this.initialPosition != -1) {
            ((BookmarkHistoryView) view).selectPage(this.initialPosition);
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Paired with unregister in onDetach, so DismissEvents reach only an attached fragment.
        EventBus.register(this.listener);
    }


    @Override
    public final void onDetach() {
        super.onDetach();
        EventBus.unregister(this.listener);
    }
}
