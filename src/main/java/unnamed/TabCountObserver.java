/*
 * On each data change, enables the remove-all button only while the history adapter has entries.
 * It then posts a ResetSelectionTask so the history list returns to its first row.
 */
package unnamed;

import android.database.DataSetObserver;

import com.opera.android.TabContainer;

public final class TabCountObserver extends DataSetObserver
{
  public TabCountObserver(TabContainer context)
  {
    this.container = context;
  }

  @Override
  public final void onChanged()
  {
    TabContainer.getRemoveAllButton(this.container).setEnabled(TabContainer.getHistoryAdapter(this.container).getCount() != 0);
    this.container.post(new ResetSelectionTask(this));
  }

  final TabContainer container;
}
