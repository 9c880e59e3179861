package unnamed;

import com.lanvavik.browser.turbo.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Runnable that removes every speed-dial item matching the tag, then shows a tooltip naming the
 * removed title.
 */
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
		List<SpeedDialItem> matches = new LinkedList<>();
		// Collect matches first and remove afterwards, so the tree is not changed while it is
		// being traversed.
		mgr.traverse(new SpeedDialItemCollector(mgr, host, matches), mgr.getRoot());
		for (SpeedDialItem bookmark : matches) {
			mgr.remove(bookmark);
		}

		// The tooltip is shown even when no item matched.
		SpeedDialFarmPage.access$600(this.host.page,
					     title + " " + this.host.page.context.getString
					     (R.string.tooltip_removed_from_speed_dial));
	}
}
