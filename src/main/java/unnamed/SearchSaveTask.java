package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes the search terms in the layout BrowserApi.addSearchListener reads: a byte 1, a count
 * byte, then the terms as UTF strings.
 */
final class SearchSaveTask implements Runnable {
    final SearchHistory history;

    SearchSaveTask(SearchHistory history) {
        this.history = history;
    }

    @Override
    public final void run() {
        // Cleared first, so the history no longer sees a pending save once this one runs.
        history.saveTask = null;
        DataOutputStream out = CommonUtils.openCacheOutput(4, "search");
        // Without a stream nothing is written; the terms stay only in memory.
        if (out == null) {
            return;
        }
        try {
            out.writeByte(1);
            out.writeByte(history.terms.size());
            for (String term : history.terms) {
                out.writeUTF(term);
            }
        } catch (IOException e) {
        } finally {
            // Closed on every path, including a failed write.
            CommonUtils.closeAllQuietly(out);
        }
    }
}
