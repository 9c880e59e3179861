/*
 * Adapts the controller's suggestion results for a ListView, capped at ten rows. On each result
 * change, onResultsChanged copies the first getCount() items into visibleItems and marks the first
 * removable item as highlighted. It then notifies the single registered DataSetObserver and posts
 * a SuggestionsChangedEvent for SuggestionsChangeHandler. getView builds each row through
 * SuggestionView2.obtain, puts the hint subtitle on the highlighted row and sets the current query
 * as title.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.Iterator;
import java.util.Vector;

public class SuggestionAdapter
  extends SuggestionController
  implements ListAdapter
{
  public final ItemCallback provider;
  public boolean isOmnibar;
  /**
   * -1 means no row is highlighted; it is reset at the start of every result change.
   */
  public int highlightedIndex = -1;
  /**
   * Snapshot of the rows on screen, rebuilt by onResultsChanged. getView and getItemViewType index
   * this list, not items.
   */
  public final Vector<Suggestion> visibleItems = new Vector(10);
  /**
   * Only one observer is kept; registering another one replaces it.
   */
  protected DataSetObserver observer;
  
  public SuggestionAdapter(ItemCallback provider, SearchEngineProviderSource searchProvider)
  {
    super(searchProvider);
    this.provider = provider;
  }
  
  protected int getMaxCount()
  {
    return 10;
  }
  
  protected SuggestionView2 createView(Suggestion item, View recycledView, ViewGroup parent)
  {
    return SuggestionView2.obtain(item, recycledView, parent, this.provider, this.isOmnibar);
  }
  
  @Override
  public boolean areAllItemsEnabled()
  {
    return true;
  }
  
  @Override
  public final void onResultsChanged()
  {
    this.highlightedIndex = -1;
    this.visibleItems.clear();
    Iterator<Suggestion> it = this.items.iterator();
    // count never exceeds items.size(), so the iterator cannot run out. Example: 14 results give
    // 10 rows, and 3 results give 3.
    int count = getCount();
    for (int i = 0; i < count; i++)
    {
      Suggestion item = (Suggestion)it.next();
      this.visibleItems.add(item);
      if ((this.highlightedIndex < 0) && (item.isRemovable())) {
        this.highlightedIndex = i;
      }
    }
    if (this.observer != null) {
      this.observer.onChanged();
    }
    EventBus.post(new SuggestionsChangedEvent(this));
  }
  
  @Override
  public int getCount()
  {
    return Math.min(getMaxCount(), this.items.size());
  }
  
  @Override
  public Object getItem(int position)
  {
    return null;
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public int getItemViewType(int position)
  {
    // Positions outside the snapshot return -1 instead of indexing past its end.
    if ((position >= 0) && (position < this.visibleItems.size())) {
      return SuggestionView2.getViewType((Suggestion)this.visibleItems.get(position));
    }
    return -1;
  }
  
  @Override
  public View getView(int position, View recycledView, ViewGroup parent)
  {
    SuggestionView2 view = createView((Suggestion)this.visibleItems.get(position), recycledView, parent);
    if (position == this.highlightedIndex) {
      view.setSubtitle(HintProvider.getInstance().getHint());
    }
    view.setTitle(this.query);
    return view;
  }
  
  @Override
  public int getViewTypeCount()
  {
    // Two row layouts, URL rows of type 0 and search rows of type 1, matching
    // SuggestionView2.getViewType.
    return 2;
  }
  
  @Override
  public boolean hasStableIds()
  {
    return false;
  }
  
  @Override
  public boolean isEmpty()
  {
    return getCount() == 0;
  }
  
  @Override
  public boolean isEnabled(int position)
  {
    return true;
  }
  
  @Override
  public void registerDataSetObserver(DataSetObserver observer)
  {
    this.observer = observer;
  }
  
  @Override
  public void unregisterDataSetObserver(DataSetObserver observer)
  {
    this.observer = null;
  }
}
