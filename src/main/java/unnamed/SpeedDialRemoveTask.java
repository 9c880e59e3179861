/*
 * Runnable that removes every speed dial item matching the tag, then shows a toast with the title.
 * It runs findItem from the root folder with a CollectingFilter that fills a local list. It then
 * removes each collected item in a separate pass. The toast text is the title, a space, and the
 * localized removed-from-speed-dial string.
 */
package unnamed;

import com.lanvavik.browser.turbo.R;

import java.util.LinkedList;
import java.util.List;

final class SpeedDialRemoveTask implements Runnable
{
	final SpeedDialJsInterface host;
	final String tag;
	final String title;

	SpeedDialRemoveTask(SpeedDialJsInterface context, String tag, String title) {
		this.host = context;
		this.tag = tag;
		this.title = title;
	}

	@Override
	public final void run() {
		SpeedDialManager mgr = SpeedDialManager.getInstance();
		final String host = tag;
		List<FavoriteItem3> matches = new LinkedList<>();
		mgr.findItem(new CollectingFilter(mgr, host, matches), mgr.getRootFolder());
		for (FavoriteItem3 bookmark : matches) {
			mgr.removeItem(bookmark);
		}

		this.host.page.showToast(
					     title + " " + this.host.page.context.getString
					     (R.string.tooltip_removed_from_speed_dial));
	}
}
