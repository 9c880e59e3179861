/*
 * Backs the tab menu history list. The list is capped at ten entries, newest first, and is loaded
 * from the app-private file tabhistory.bin when the adapter is built. HistoryEventHandler2 then
 * adds entries and clears the list from bus events. getView binds each entry to a recycled row
 * showing a day marker, a favicon or letter icon, the title and a masked URL. onClick turns a row
 * tap into an open-URL request, and a footer tap into a switch to the full history screen.
 * writeHistory saves the same format that readHistory parses.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public final class TabHistoryAdapter
		extends BaseAdapter
		implements View.OnClickListener
{
	public final Context context;
	private final int itemLayoutRes;
	private final LayoutInflater inflater;
	/**
	 * Index 0 is the newest entry. List positions are one higher because of the header view.
	 */
	final List<HistoryEntry3> history;
	/**
	 * HistoryScrollListener also rewrites this text while the list scrolls.
	 */
	final TextView headerText;
	private final int iconSize;
	private HistoryScrollListener scrollListener;

	public TabHistoryAdapter(Context context, ListView listView, TextView headerText)
	{
		this.history = new LinkedList<HistoryEntry3>();
		this.scrollListener = new HistoryScrollListener(this, (byte) 0);
		this.context = context;
		this.itemLayoutRes = R.layout.tab_menu_history_item;
		this.inflater = ((LayoutInflater) this.context.getSystemService("layout_inflater"));
		this.headerText = headerText;
		this.iconSize = this.context.getResources().getDimensionPixelSize(R.dimen.tab_menu_history_item_icon_size);
		// Registers the bus handler whose events add entries to or clear this adapter.
		EventBus.register(new HistoryEventHandler2(this, (byte) 0), EventThread.Main);
		// A blank header of the header dimension's height takes list position 0, which is why
		// HistoryScrollListener subtracts one.
		View view = new View(this.context);
		view.setLayoutParams(new AbsListView.LayoutParams(-1, this.context.getResources().getDimensionPixelSize(R.dimen.tab_menu_history_listview_header)));
		listView.addHeaderView(view);
		// The footer row holds the go-to-history link, and clicks on it reach onClick through this
		// adapter.
		view = this.inflater.inflate(R.layout.tab_menu_history_item_go_to_history, listView, false);
		listView.addFooterView(view);
		view.findViewById(R.id.go_to_history).setOnClickListener(this);
		view.setEnabled(false);
		listView.setOnScrollListener(this.scrollListener);
		// A missing, unreadable or truncated file is ignored: the IOException is swallowed, and
		// the list keeps whatever entries were read before the failure.
		DataInputStream stream = null;
		try
		{
			stream = new DataInputStream(new BufferedInputStream(this.context.openFileInput("tabhistory.bin")));
			readHistory(stream);
		}
		catch (IOException e)
		{
		}finally {
			CommonUtils.closeAllQuietly(new Closeable[] { stream });
		}
		listView.setEmptyView(listView.getRootView().findViewById(R.id.history_list_empty_view));
	}

	// Returns the string resource for how many days ago the entry was made.
	int getDateLabel(int position)
	{
		HistoryEntry3 entry = this.history.get(position);
		// The raw offset excludes daylight saving, so day boundaries follow standard local time.
		// Here position is a history index, not a list position.
		long tzOffset = TimeZone.getDefault().getRawOffset();
		long currentTime = new Date().getTime() + tzOffset;
		long entryTime = entry.time + tzOffset;
		// These are whole days since the epoch in local time. An entry at 23:30 read at 00:10 the
		// next day gives daysAgo 1, which is yesterday, although less than an hour has passed.
		int currentDay = (int)(currentTime / 86400000L);
		int entryDay = (int)(entryTime / 86400000L);
		int daysAgo = currentDay - entryDay;
		// Zero or negative values, including entries stamped in the future, count as today. Three
		// or more days fall through to the long-ago label.
		if (daysAgo <= 0) {
			return R.string.tab_menu_today;
		}
		if (daysAgo == 1) {
			return R.string.tab_menu_yesterday;
		}
		if (daysAgo == 2) {
			return R.string.tab_menu_day_before_yesterday;
		}
		return R.string.tab_menu_days_long_ago;
	}

	/**
	 * The format is an int version, an int count, then for each entry a long time, a UTF title and
	 * a UTF URL.
	 */
	private void readHistory(DataInputStream stream) throws IOException
	{
		int version = stream.readInt();
		// Any version other than 1 is skipped without reading further, which leaves the list
		// empty.
		if (version != 1) {
			return;
		}
		int entryCount = stream.readInt();
		// Reads at most ten entries, even when the stored count is larger.
		for (int i = 0; i < entryCount && i < 10; i++)
		{
			long entryTime = stream.readLong();
			String entryTitle = stream.readUTF();
			String entryUrl = stream.readUTF();
			this.history.add(new HistoryEntry3(this, entryTime, entryTitle, entryUrl));
		}
	}

	/**
	 * Start page URLs are never recorded. The new entry goes to the front, and the list is trimmed
	 * back to ten: with ten entries before the insert, the size is 11, so the loop removes index
	 * 10 and stops.
	 */
	void addHistoryEntry(String title, String url)
	{
		if (UrlEncoder.isStartPage(url)) {
			return;
		}
		HistoryEntry3 entry = new HistoryEntry3(this, new Date().getTime(), title, url);
		this.history.add(0, entry);
		for (int i = 10; i < this.history.size(); i++) {
			this.history.remove(i);
		}
		notifyDataSetChanged();
	}

	public final void clear()
	{
		this.history.clear();
		notifyDataSetChanged();
	}

	/**
	 * Writes version 1 in the layout readHistory expects. Every entry is written, although reading
	 * keeps only ten.
	 */
	public final void writeHistory(DataOutputStream stream) throws IOException
	{
		stream.writeInt(1);
		stream.writeInt(this.history.size());
		for (HistoryEntry3 historyItem : this.history)
		{
			stream.writeLong(historyItem.time);
			stream.writeUTF(historyItem.title);
			stream.writeUTF(historyItem.url);
		}
	}

	@Override
	public final int getCount()
	{
		return this.history.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return this.history.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		// Ids are positions, so they shift whenever a new entry is inserted at the front.
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent)
	{
		TabHistoryAdapter adapter = this;
		// Only new rows are inflated and given a holder. Recycled rows reuse the holder stored as
		// their tag.
		if (view == null) {
			view = adapter.inflater.inflate(adapter.itemLayoutRes, parent, false);
			HistoryViewHolder newHolder = new HistoryViewHolder((byte) 0);
			newHolder.title = ((TextView)view.findViewById(R.id.tab_menu_history_list_item_title));
			newHolder.url = ((TextView)view.findViewById(R.id.tab_menu_history_list_item_url));
			newHolder.icon = ((ImageView)view.findViewById(R.id.tab_menu_history_list_item_icon));
			newHolder.leftIcon = ((ImageView)view.findViewById(R.id.tab_menu_history_list_item_left_icon));
			newHolder.date = ((TextView)view.findViewById(R.id.tab_menu_history_list_item_date));
			view.setTag(newHolder);
			// Clicks go to the content view, and onClick reads the holder from that view's parent,
			// the row carrying the tag.
			view.findViewById(R.id.tab_menu_history_list_item_content).setOnClickListener(adapter);
		}
		HistoryViewHolder holder = (HistoryViewHolder) view.getTag();
		// Rebound on every call so that a recycled row reports its current entry when clicked.
		holder.position = position;

		HistoryEntry3 entry = adapter.history.get(position);
		HistoryEntry3 historyEntry = adapter.history.get(position);
		boolean isTop = position == 0;
		// Day numbers use the same raw-offset calculation as getDateLabel.
		long tzOffset = TimeZone.getDefault().getRawOffset();
		int entryDay = (int)((historyEntry.time + tzOffset) / 86400000L) ;
		// The date is shown on the first entry of each day.
		boolean shouldShowDate;
		// Entries are newest first, so a different day from the previous row starts a new day. For
		// example, days 19000 and 18999 differ, so the date is shown. Position 0 always shows it.
		if (position > 0) {
			int previousDay = (int)((adapter.history.get(position - 1).time + tzOffset) / 86400000L);
			shouldShowDate = Math.abs(previousDay - entryDay) != 0;
		}
		else {
			shouldShowDate = isTop;
		}

		if (shouldShowDate)
		{
			int date = adapter.getDateLabel(position);
			holder.date.setVisibility(View.VISIBLE);
			holder.date.setText(date);
			// A hollow circle marks the first row of a day, and a solid circle marks the rest.
			holder.leftIcon.setImageResource(R.drawable.tab_menu_history_hollow_circle);
		}
		else
		{
			holder.date.setVisibility(View.GONE);
			holder.leftIcon.setImageResource(R.drawable.tab_menu_history_solid_circle);
		}

		ImageView icon = holder.icon;
		String url = entry.url;

		Bitmap bitmap = null;
		// Start page URLs skip both icon lookups and end with the home icon.
		if (!UrlEncoder.isStartPage(url))
		{
			bitmap = FaviconCache.getInstance().getIcon(FaviconCache.fileNameFor(url), null);
			if (bitmap != null) {
				// Favicons are scaled to the square iconSize without filtering.
				bitmap = Bitmap.createScaledBitmap(bitmap, adapter.iconSize, adapter.iconSize, false);
			}

			// Without a favicon, generate an icon from the host.
			if (bitmap == null) {
				int width = adapter.iconSize;
				int height = adapter.iconSize;
				String host = BrowserUrls.getHost(url);
				TitleCache.getTitle(url);
				bitmap = LetterIconFactory.createDefaultIcon(width, height, host);
			}
		}

		if (bitmap == null) {
			icon.setImageResource(R.drawable.tab_menu_home_icon);
		}
		else {
			icon.setImageBitmap(bitmap);
		}

		TextView titleView = holder.title;
		String titleText = entry.title;
		// An empty title, or one that is itself a start page address, shows the start page string
		// instead.
		if ((TextUtils.isEmpty(titleText)) || (UrlEncoder.isStartPage(titleText))) {
			titleView.setText(R.string.startpage);
		}
		else {
			titleView.setText(titleText);
		}

		TextView urlView = holder.url;
		String urlText = entry.url;
		if (UrlEncoder.isStartPage(urlText)) {
			urlView.setText(R.string.tab_menu_start_page_url_concise);
		}
		else {
			urlView.setText(UrlEncoder.maskPassword(urlText));
		}
		return view;
	}

	@Override
	public final void onClick(View view)
	{
		// notOnStartPage becomes true unless the active tab's URL is a start page.
		boolean fallback = true;
		switch (view.getId())
		{
			case R.id.go_to_history:
				// The footer link switches to the history fragment with argument 1 and reports a
				// stats event.
				EventBus.post(new FragmentSwitch(new BookmarkHistoryFragment(1)));
				StatsReporter.report(StatsCategory.UI, PageType.TAB_MENU_HISTORY, "TMGotoHistory");
				break;
			default:
				// Any other click comes from a row's content view. Its parent holds the holder
				// whose position picks the entry.
				HistoryViewHolder historyItem = (HistoryViewHolder)((View)view.getParent()).getTag();
				HistoryEntry3 entry = (HistoryEntry3)this.history.get(historyItem.position);

				String currentUrl = AppContext.getMainActivity().tabManager.getActiveTab().getUrl();
				boolean notOnStartPage = UrlEncoder.isStartPage(currentUrl) ? false : fallback;

				// Opens the entry's URL with History as the source, then closes the tab menu.
				final OpenUrlRequest req = new OpenUrlRequest(entry.url, NavigationSource.History, notOnStartPage);
				EventBus.post(req);
				EventBus.post(new CloseTabMenuEvent());

				StatsReporter.report(StatsCategory.UI, PageType.TAB_MENU_HISTORY, "TMClickHistory");
				break;
		}
	}
}
