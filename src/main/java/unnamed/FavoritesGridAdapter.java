package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvavik.browser.turbo.R;
import com.opera.android.custom_views.ThumbnailImageView;

import java.util.LinkedList;
import java.util.List;

/**
 * Adapter over one favorites folder; it forwards folder and manager events to its own listeners.
 */
public final class FavoritesGridAdapter extends BaseAdapter implements RootFolderListener, FolderListener, SpeedDialManagerListener {

    final FavoriteFolder folder;
    FavoriteViewFactory viewFactory;
    private final List listeners = new LinkedList();

    public FavoritesGridAdapter() {
        this(SpeedDialManager.getInstance().getRootFolder());
    }

    public FavoritesGridAdapter(FavoriteItem folder) {
        this.folder = (FavoriteFolder) folder;
    }

    /**
     * Combines to and from. Note that the local names are swapped: the folder of `to` is emptied
     * into the folder of `from`.
     */
    public static void moveItem(FavoriteItem from, FavoriteItem to) {
        SpeedDialManager manager = SpeedDialManager.getInstance();
        if (to.isFolder()) {
            if (from.isFolder()) {
                FavoriteFolder fromFolder = (FavoriteFolder)to;
                FavoriteFolder toFolder = (FavoriteFolder)from;
                fromFolder.beginUpdate();
                // Always takes child 0 because each move shrinks the folder; batching through
                // beginUpdate and endUpdate groups the changes.
                while (fromFolder.getChildCount() > 0) {
                    SpeedDialManager.moveToFolder(fromFolder.getChild(0), toFolder);
                }
                fromFolder.endUpdate();
                String fromName = toFolder.getTitle();
                String toName = fromFolder.getTitle();
                // The surviving folder takes the other folder's title only when its own title is
                // empty.
                if (fromName.length() == 0 && toName.length() > 0) {
                    toFolder.setTitle(toName);
                }
                manager.removeFolder(fromFolder);
            } else {
                FavoriteFolder fromFolder = (FavoriteFolder)to;

                BrowserApi.getInstance();
                // Remember where from sits; if its next sibling is `to` itself, use the sibling
                // after `to`, since `to` is about to move.
                int fromPosition = BrowserApi.getNextSiblingId(from.getId());
                if (fromPosition == to.getId()) {
                    BrowserApi.getInstance();
                    fromPosition = BrowserApi.getNextSiblingId(to.getId());
                }

                // Read the parent before insertIntoFolder changes it.
                int peer = from.parent.getId();
                SpeedDialManager.insertIntoFolder(from, fromFolder, null);
                BrowserApi.getInstance();
                // Moves `to` into the place `from` occupied.
                BrowserApi.moveItem(to.getId(), peer, fromPosition);

            }
        } else {
            BrowserApi.getInstance();
            BrowserApi.getInstance();
            // Neither item is a folder: a new folder is created after `from` and both are moved
            // into it, with -1 meaning append.
            int folderId = BrowserApi.createFolder(BrowserApi.getNextSiblingId(from.getId()), AppContext.getAppContext().getResources().getString(R.string.favorite_new_folder));

            BrowserApi.getInstance();
            BrowserApi.moveItem(to.getId(), folderId, -1);
            BrowserApi.getInstance();
            BrowserApi.moveItem(from.getId(), folderId, -1);
        }
    }

    /**
     * Removes an empty folder and unwraps a folder with only one child. The id -1 is never removed
     * by this method.
     */
    public static void cleanUpFolder(FavoriteFolder folder) {
        SpeedDialManager.getInstance();
        if (folder.getChildCount() == 0 && folder.getId() != -1) {
            BrowserApi.getInstance();
            BrowserApi.removeItem(folder.getId());
        } else if (folder.getChildCount() == 1 && folder.getId() != -1) {
            FavoriteItem child = folder.getChild(0);
            BrowserApi.getInstance();
            int id = child.getId();
            BrowserApi.getInstance();
            // Moves the only child to parent -1, positioned after the folder, and then deletes the
            // folder.
            BrowserApi.moveItem(id, -1, BrowserApi.getNextSiblingId(folder.getId()));
            BrowserApi.getInstance();
            BrowserApi.removeItem(folder.getId());
        }
    }

    @Override
    public final void onContentChanged() {
        for (Object listener : this.listeners) {
            FavoritesListener l = (FavoritesListener) listener;
            FavoriteFolder folder = this.folder;
            l.onContentChanged();
        }
    }

    public final void moveItemTo(int startPos, int endPos) {

        if (startPos == endPos) return;

        // Dropping an item right after itself at the end of the list is a no-op.
        if ((endPos - 1 == startPos) && (endPos == this.getCount())) return;
        endPos = this.adjustTarget(startPos, endPos);

        FavoriteItem item1 = (FavoriteItem) getItem(startPos);
        // A negative target passes null to insertIntoFolder.
        FavoriteItem item2 = endPos >= 0 ? (FavoriteItem) getItem(endPos) : null;
        this.moveInto(item1, item2);
    }

    public final void recycleView(View reusedConvertView, ItemVisibility visibility) {
        FavoriteViewFactory factory = this.viewFactory;
        FavoriteViewHolder dataHolder = FavoriteViewFactory.getViewHolder(reusedConvertView);
        // Unbinds the view from its item before it is reused, so the old item stops updating it.
        dataHolder.item.unbind(reusedConvertView);
        dataHolder.item.removeViewHolder(dataHolder);
        reusedConvertView.setTag(R.id.grid_view_data_tag_key, null);

        // Thumbnail loading is reset only when the view has scrolled out of sight.
        if (visibility == ItemVisibility.SCROLLED_OUT_OF_VIEW) {
            switch (dataHolder.item.getViewType()) {
                case SINGLE_FAVORITE_VIEW_TYPE:
                    ThumbnailImageView image = (ThumbnailImageView) reusedConvertView.findViewById(R.id.grid_image);
                    image.imageLoader.reset();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void onItemUpdated(FavoriteItem item) {
        for (Object listener : this.listeners) {
            FavoritesListener l = (FavoritesListener) listener;
            FavoriteFolder folder = this.folder;
            // Runs once per listener, so the folder is updated repeatedly when several listeners
            // exist.
            this.folder.updateItem(item);
            l.onFolderUpdated(folder);
        }
    }

    @Override
    public final void onItemChanged(FavoriteItem item, FavoriteChange event) {
        for (Object listener : this.listeners) {
            FavoritesListener l = (FavoritesListener) listener;
            FavoriteFolder folder = this.folder;
            l.onItemChanged(item, event);
        }
    }

    public final void setParent(FavoriteItem element, FavoriteFolder newParent) {
        SpeedDialManager.getInstance();

        // A null parent means this adapter's folder.
        if (newParent == null) {
            newParent = this.folder;
        }

        SpeedDialManager.moveToFolder(element, newParent);
    }

    public final void addListener(FavoritesListener listener) {
        // Registration with the folder and manager happens once, on the first listener;
        // removeListener undoes it when the last one leaves.
        if (this.listeners.isEmpty()) {
            this.folder.addFolderListener((FolderListener) this);
            // Root events come only from the root folder.
            if (this.folder == SpeedDialManager.getInstance().getRootFolder()) {
                this.folder.addRootListener((RootFolderListener) this);
            }
            SpeedDialManager.getInstance().listeners.add(this);
        }
        this.listeners.add(listener);
    }

    public final boolean contains(FavoriteFolder folder) {
        return folder != null && folder.getId() == this.folder.getId();
    }

    /**
     * Shifts the target down by one when moving toward the front, or when the target is at or past
     * the end.
     */
    final int adjustTarget(int source, int target) {
        if (source > target) {
            target--;
        } else if (target >= getCount()) {
            target--;
        }
        return target;
    }

    @Override
    public final void onUpdate() {
        for (Object listener : this.listeners) {
            FavoritesListener l = (FavoritesListener) listener;
            l.onUpdate();
        }
    }

    @Override
    public final void onFolderItemChanged(FavoriteItem item) {
        for (Object listener : this.listeners) {
            FavoritesListener l = (FavoritesListener) listener;
            l.onFolderItemChanged(this.folder, item);
        }
    }

    final void moveInto(FavoriteItem item1, FavoriteItem item2) {
        SpeedDialManager.getInstance();
        SpeedDialManager.insertIntoFolder(item1, folder, item2);
    }

    public final void removeListener(FavoritesListener listener) {
        this.listeners.remove(listener);
        if (this.listeners.isEmpty()) {
            folder.removeFolderListener((FolderListener) this);
            if (this.folder == SpeedDialManager.getInstance().getRootFolder()) {
                this.folder.removeRootListener((RootFolderListener) this);
            }
            SpeedDialManager.getInstance().listeners.remove(this);
        }
    }

    @Override
    public final void onRefresh() {
        for (Object listener : this.listeners) {
            FavoritesListener l = (FavoritesListener) listener;
            l.onRefresh();
        }
    }

    @Override
    public final int getCount() {
        return folder.getChildCount();
    }

    @Override
    public final Object getItem(int index) {
        return folder.getChild(index);
    }

    @Override
    public final long getItemId(int position) {
        return ((FavoriteItem) getItem(position)).getId();
    }

    @Override
    public final int getItemViewType(int position) {
        return ((FavoriteItem) getItem(position)).getViewType().ordinal();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return viewFactory.getView((FavoriteItem) getItem(position), convertView, parent);
    }

    @Override
    public final int getViewTypeCount() {
        return viewFactory.getViewTypeCount();
    }

    @Override
    public final boolean hasStableIds() {
        // Ids come from favorite ids, so they stay stable across reorders.
        return true;
    }
}
