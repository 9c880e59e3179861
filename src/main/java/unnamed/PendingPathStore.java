package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Image paths of removed favorites kept by key while FavoriteManager is restoring, so a favorite
 * with the same key can get its image back. Each key holds a list; find hands out one path.
 */
final class PendingPathStore {
    final Map pathsByKey = new HashMap();

    /**
     * The byte argument is not read.
     */
    PendingPathStore(byte unused) {
    }

    /**
     * Takes the first path stored for key out of the store, or returns null when there is none.
     */
    final String find(String key) {
        List list = (List) pathsByKey.get(key);
        if (list == null || list.isEmpty()) {
            return null;
        }
        // Removing index 0 means each stored path is handed out once, in list order.
        String path = (String) list.remove(0);
        // Empty lists are dropped, so the map only holds keys that still have paths.
        if (list.isEmpty()) {
            pathsByKey.remove(key);
        }
        return path;
    }

    final void clear() {
        pathsByKey.clear();
    }
}
