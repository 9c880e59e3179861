package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder read from a favorites config, holding its Favorite children in config order.
 */
public final class PushedFolderSyncItem extends FavoriteEntry {
    public final String title;
    /**
     * The list is final but mutable: the config reader adds to it, and the reference never
     * changes.
     */
    public final List<Favorite> children = new ArrayList<>();

    public PushedFolderSyncItem(int id, String title) {
        super(id);
        this.title = title;
    }

    /**
     * Counts direct children only; it grows as the list is filled.
     */
    public int getChildCount() {
        return children.size();
    }

    @Override
    public boolean isFolder() {
        return true;
    }
}
