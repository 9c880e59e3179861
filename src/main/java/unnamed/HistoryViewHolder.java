/*
 * Caches the views of one history row, along with the adapter position that row currently shows.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class HistoryViewHolder
{
	int position;
	TextView date;
	ImageView leftIcon;
	ImageView icon;
	TextView title;
	TextView url;

	private HistoryViewHolder() {}

	HistoryViewHolder(byte marker)
	{
		this();
	}
}
