package unnamed;

import java.util.List;

/**
 * Items received per data type in the last sync: cleared when a request is built, counted when its
 * reply is applied.
 */
final class SyncStats {
    /**
     * Indexed by data type, so type must lie in 0 to 5.
     */
    final int[] received = new int[6];

    final void reset(int type) {
        received[type] = 0;
    }

    final void update(int type, ChangeSet changes) {
        // Only items of the given type count; others in the same set are skipped.
        for (SyncItem item : (List<SyncItem>) changes.changes) {
            if (item.type == type) {
                received[type]++;
            }
        }
    }
}
