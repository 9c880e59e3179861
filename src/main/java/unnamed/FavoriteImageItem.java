/*
 * Holds one favorite's image data on top of its tree links: a key, display name, label, thumbnail
 * and image paths, and cache, slot, level and flags values. The cache count alone decides whether
 * the item is active. The setters report whether the value changed so callers notify only on a
 * change, and saveBytes writes downloaded bytes into the manager's storage directory.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FavoriteImageItem extends FavoriteItem {
    String key;
    String displayName;
    public String label;
    String thumbnailPath;
    String imagePath;
    int cacheCount = 0;
    int slot;
    int level;
    public int flags;

    FavoriteImageItem(int parentId, int prevId, int id, String title, String key) {
        super(parentId, prevId, id, false, title);
        this.key = key;
    }

    @Override
    public boolean isActive() {
        return this.cacheCount != 0;
    }

    public final void setMetadata(int cacheCount, int slot, int flags, int level, String label) {
        this.cacheCount = cacheCount;
        this.slot = slot;
        this.flags = flags;
        this.level = level;
        this.label = label;
    }

    final boolean setDisplayName(String newValue) {
        // This is a reference comparison, so a different String with equal text still counts as a
        // change and returns true.
        if (displayName != newValue) {
            displayName = newValue;
            return true;
        }
        return false;
    }

    /**
     * KeyedFavoriteItem overrides this to return true, and callers test it before casting.
     */
    boolean isKeyed() {
        return false;
    }

    final boolean setImagePath(String newValue) {
        if (imagePath != newValue) {
            imagePath = newValue;
            return true;
        }
        return false;
    }

    /**
     * Returns the bare file name, not the full path, or null when the write fails. The stream is
     * closed in finally on both paths, and an existing file of that name is truncated and
     * overwritten.
     */
    final String saveBytes(byte[] data) {
        FileOutputStream fos = null;
        String name = FavoriteManager.getImageFileName(this.itemId);
        File file = new File(FavoriteManager.storageDir, name);
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
        } catch (IOException e) {
            return null;
        } finally {
            CommonUtils.closeAllQuietly(fos);
        }
        return name;
    }
}
