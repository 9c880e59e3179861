/*
 * Holds either a successful result (a label, tags, items and a timestamp) or a failure (an error
 * message and a timestamp). In a failure, the label, tags and items are null. isFailure tells the
 * two apart by whether error is set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PluginInfo {
    final List items;
    final long timestamp;
    final Set tags;
    public String label;
    final String error;

    public PluginInfo(long timestamp, String label, Set tags, List items) {
        // Copies items and tags, so later changes to the caller's collections do not show here.
        // Passing null for either throws NullPointerException.
        this.items = new ArrayList(items);
        this.tags = new HashSet();
        this.tags.addAll(tags);
        this.label = label;
        this.timestamp = timestamp;
        this.error = null;
    }

    public PluginInfo(String error, long timestamp) {
        this.error = error;
        this.timestamp = timestamp;
        this.items = null;
        this.tags = null;
        this.label = null;
    }

    public final boolean isFailure() {
        return this.error != null;
    }
}
