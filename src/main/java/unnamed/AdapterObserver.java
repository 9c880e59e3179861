/*
 * Requests a new layout of the folder preview for each favorites notification except onUpdate,
 * which does nothing.
 */
package unnamed;

import com.opera.android.favorites.FolderPreviewLayout;

/**
 * Lays a folder preview out again whenever the folder's adapter reports a change.
 */
public final class AdapterObserver implements FavoritesListener {
    final FolderPreviewLayout preview;

    private AdapterObserver(FolderPreviewLayout preview) {
        this.preview = preview;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    public AdapterObserver(FolderPreviewLayout preview, byte unused) {
        this(preview);
    }

    @Override
    public void onContentChanged() {
        // requestLayout only schedules a pass, so several changes within one frame lead to a
        // single layout.
        preview.requestLayout();
    }

    @Override
    public void onItemChanged(FavoriteItem3 item, FavoriteChangeType change) {
        preview.requestLayout();
    }

    @Override
    public void onFolderUpdated(FavoriteFolder2 folder) {
        preview.requestLayout();
    }

    @Override
    public void onFolderItemChanged(FavoriteFolder2 parentFolder, FavoriteItem3 item) {
        preview.requestLayout();
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void onRefresh() {
        preview.requestLayout();
    }
}
