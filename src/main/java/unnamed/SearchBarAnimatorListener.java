package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.opera.android.bookmarkhistory.SearchBar;

/**
 * When the animation ends, focuses the search input before finishing the hide.
 */
public final class SearchBarAnimatorListener extends AnimatorListenerAdapter {
    final SearchBar searchBar;

    public SearchBarAnimatorListener(final SearchBar bar) {
        super();
        this.searchBar = bar;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        SearchBar.getInput(this.searchBar).requestFocus();
        this.searchBar.finishHide();
    }
}
