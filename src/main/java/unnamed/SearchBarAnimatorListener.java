package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.opera.android.bookmarkhistory.SearchBar;

/**
 * When the slide-in ends, focuses the search input and shows the keyboard.
 */
public final class SearchBarAnimatorListener extends AnimatorListenerAdapter {
    final SearchBar searchBar;

    public SearchBarAnimatorListener(final SearchBar bar) {
        super();
        this.searchBar = bar;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        SearchBar.getSearchWordField(this.searchBar).requestFocus();
        this.searchBar.focusInput();
    }
}
