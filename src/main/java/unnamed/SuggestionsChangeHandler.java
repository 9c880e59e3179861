/*
 * Event bus subscriber tied to one SuggestionPopup that animates that popup's list when its
 * adapter reports new results. Events from other adapters are ignored through a reference
 * comparison. If rows appear while the list is not shown, the list fades in over 250 ms while
 * sliding down from one vertical omnibar margin above. With no rows, it becomes invisible.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.lanvavik.browser.turbo.R;

final class SuggestionsChangeHandler {

	@Subscribe
	public final void onSuggestionsChanged(SuggestionsChangedEvent event) {
		if (event.adapter == this.popup.adapter) {
			boolean bool = event.adapter.getCount() != 0;
			if (!this.popup.listView.isShown() && bool) {
				ViewUtils.setVisibilityWithAlpha(this.popup.listView, 0);
				int height = this.popup.container.getContext().getResources()
					     .getDimensionPixelSize(R.dimen.omnibar_margin_vertical);
				this.popup.listView.setTranslationY(-height);
				ViewPropertyAnimator animator = this.popup.listView.animate()
					     .translationY(0.0F);
				this.popup.listView.setAlpha(0.0F);
				animator.alpha(1.0F);
				animator.setDuration(250).start();
			} else if (!bool) {
				ViewUtils.setVisibilityWithAlpha(this.popup.listView, View.INVISIBLE);
			}
		}
	}

	private SuggestionsChangeHandler(SuggestionPopup popup) {
		this.popup = popup;
	}

	SuggestionsChangeHandler(SuggestionPopup popup, byte ignored) {
		this(popup);
	}

	final SuggestionPopup popup;
}
