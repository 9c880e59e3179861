/*
 * Popup window that shows a SuggestionAdapter's rows in a ListView inflated from the suggestion
 * container layout. The constructor wires the adapter and the container click listener, and
 * registers a SuggestionsChangeHandler on the event bus to animate the list. hide unregisters that
 * handler, clears the adapter and dismisses the window. showAt updates a popup that is already
 * showing, or otherwise opens it as a drop-down under the parent view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanvavik.browser.turbo.R;

public class SuggestionPopup
{
  public final SuggestionAdapter adapter;
  public final ListView listView;
  protected final View container;
  protected final PopupWindow popup;
  private final SuggestionsChangeHandler eventListener = new SuggestionsChangeHandler(this, (byte)0);
  
  public SuggestionPopup(Context context, SuggestionAdapter adapter)
  {
    this.adapter = adapter;
    this.container = LayoutInflater.from(context).inflate(R.layout.oupeng_suggestion_container, null, false);
    this.container.findViewById(R.id.suggestions_parent).setOnClickListener(new SuggestionContainerClickListener(this));
    this.listView = ((ListView)this.container.findViewById(R.id.suggestion_list));
    this.listView.setAdapter(this.adapter);
    // -1 for width and height is MATCH_PARENT, so the popup fills the space it is given.
    this.popup = new PopupWindow(this.container, -1, -1);
    this.popup.setAnimationStyle(R.style.SuggestionPopupAnimation);
    // 1 is INPUT_METHOD_NEEDED, so the soft keyboard can stay usable while the popup shows.
    this.popup.setInputMethodMode(1);
    // 17 combines SOFT_INPUT_ADJUST_RESIZE with SOFT_INPUT_STATE_UNCHANGED.
    this.popup.setSoftInputMode(17);
    EventBus.register(this.eventListener);
  }
  
  public void onKeyboardStateChanged(boolean shown) {}
  
  public void hide()
  {
    // The constructor is the only place that registers this handler. After hide, the list no
    // longer reacts to result changes.
    EventBus.unregister(this.eventListener);
    this.adapter.clearItems();
    this.popup.dismiss();
  }
  
  public final void showAt(View parent)
  {
    if (this.popup.isShowing()) {
      this.popup.update(parent, -1, -1);
    } else {
      this.popup.showAsDropDown(parent);
    }
  }
  
  public final void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener)
  {
    this.popup.setOnDismissListener(onDismissListener);
  }
}
