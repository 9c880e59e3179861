/*
 * Lets the item resize and fade animation listeners share one list view.
 */
package unnamed;

import com.opera.android.TabHVListView;

public final class ItemAnimContext
{
	public final TabHVListView listView;

	private ItemAnimContext(TabHVListView listView)
	{
		super();
		this.listView = listView;
	}

	public ItemAnimContext(TabHVListView listView, byte marker)
	{
		this(listView);
	}
}
