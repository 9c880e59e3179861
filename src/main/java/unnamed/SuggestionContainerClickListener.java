/*
 * Click handler for the popup's outer container. If the main activity is in edit mode it posts
 * SuggestionsDismissedEvent, otherwise OmnibarDismissedEvent.
 */
package unnamed;

import android.view.View;

final class SuggestionContainerClickListener
	implements View.OnClickListener
{
	final SuggestionPopup popup;
	
	SuggestionContainerClickListener(SuggestionPopup popup)
	  {
	    this.popup = popup;
	  }
	
	@Override
	public final void onClick(View v)
	{
		if (AppContext.getMainActivity().isEditMode()) {
			EventBus.post(new SuggestionsDismissedEvent());
		} else { 
			EventBus.post(new OmnibarDismissedEvent());
		}
	}
}
