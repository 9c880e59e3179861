/*
 * Wraps the section's load-more step as a Runnable so it can be posted and run later. It holds the
 * section until then.
 */
package unnamed;

import com.opera.android.history.OupengHistorySectionView;

/**
 * Inflates the section's next batch of rows.
 */
public final class SectionRefreshTask implements Runnable {
    final OupengHistorySectionView section;

    public SectionRefreshTask(OupengHistorySectionView section) {
        this.section = section;
    }

    @Override
    public final void run() {
        OupengHistorySectionView.loadMoreItems(section);
    }
}
