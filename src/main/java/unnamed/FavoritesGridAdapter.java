/*
 * Serves the children of one FavoriteFolder2 to a grid view: count, items, ids and view types are
 * read live from the folder, and views come from the viewFactory controller. The adapter
 * subscribes to its folder and to SpeedDialManager batch events only while at least one
 * FavoritesListener is attached, and relays each folder or batch callback to every attached
 * listener. Static helpers rearrange the favorites tree, merging an item into a folder or pairing
 * two items into a new folder, and dissolving folders left with zero or one child.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvavik.browser.turbo.R;
import com.opera.android.custom_views.ThumbnailImageView;

import java.util.LinkedList;
import java.util.List;

public final class FavoritesGridAdapter extends BaseAdapter implements FavoriteListener2, FolderListener, BatchListener {

    /**
     * Folder whose children this adapter shows; the no-argument constructor uses the root folder.
     */
    final FavoriteFolder2 folder;
    /**
     * Must be assigned before the grid asks for views or for the view type count.
     */
    FavoriteGridController viewFactory;
    /**
     * Attached FavoritesListeners in insertion order; a listener added twice is notified twice and
     * needs two removals.
     */
    private final List listeners = new LinkedList();

    public FavoritesGridAdapter() {
        this(SpeedDialManager.getInstance().getRootFolder());
    }

    public FavoritesGridAdapter(FavoriteItem3 folder) {
        this.folder = (FavoriteFolder2) folder;
    }

    /**
     * Drops from onto to. When to reports isLocked it is handled as a folder: if from does too,
     * to's children are moved into from, from takes to's title only when its own is empty, and to
     * is deleted; otherwise from goes into to and to moves into from's old parent.
     */
    public static void moveItem(FavoriteItem3 from, FavoriteItem3 to) {
        SpeedDialManager manager = SpeedDialManager.getInstance();
        if (to.isLocked()) {
            if (from.isLocked()) {
                FavoriteFolder2 fromFolder = (FavoriteFolder2)to;
                FavoriteFolder2 toFolder = (FavoriteFolder2)from;
                fromFolder.lock();
                // Always takes child 0, so the loop ends only once appendToFolder has moved every
                // child out of to.
                while (fromFolder.getChildCount() > 0) {
                    SpeedDialManager.appendToFolder(fromFolder.getChild(0), toFolder);
                }
                fromFolder.unlock();
                String fromName = toFolder.getTitle();
                String toName = fromFolder.getTitle();
                if (fromName.length() == 0 && toName.length() > 0) {
                    toFolder.setTitle(toName);
                }
                manager.removeItem(fromFolder);
            } else {
                FavoriteFolder2 fromFolder = (FavoriteFolder2)to;

                BrowserApi.getInstance();
                // Remember where from sits; if its previous sibling is `to` itself, use the
                // sibling before `to`, since `to` is about to move.
                int fromPosition = BrowserApi.getLevel(from.getId());
                if (fromPosition == to.getId()) {
                    BrowserApi.getInstance();
                    fromPosition = BrowserApi.getLevel(to.getId());
                }

                // from's parent id is captured before from is inserted into to.
                int peer = from.folder.getId();
                SpeedDialManager.insertBeforeItem(from, fromFolder, null);
                BrowserApi.getInstance();
                BrowserApi.moveEntry(to.getId(), peer, fromPosition);

            }
        } else {
            BrowserApi.getInstance();
            BrowserApi.getInstance();
            // Neither item is a folder: a new folder is created before `from` and both are moved
            // into it, with -1 meaning append.
            int folderId = BrowserApi.addNode(BrowserApi.getLevel(from.getId()), AppContext.getAppContext().getResources().getString(R.string.favorite_new_folder));

            BrowserApi.getInstance();
            BrowserApi.moveEntry(to.getId(), folderId, -1);
            BrowserApi.getInstance();
            BrowserApi.moveEntry(from.getId(), folderId, -1);
        }
    }

    public static void cleanUpFolder(FavoriteFolder2 folder) {
        SpeedDialManager.getInstance();
        // The folder with id -1 is never cleaned up, and folders with two or more children are
        // left as they are.
        if (folder.getChildCount() == 0 && folder.getId() != -1) {
            BrowserApi.getInstance();
            BrowserApi.removeEntry(folder.getId());
        } else if (folder.getChildCount() == 1 && folder.getId() != -1) {
            FavoriteItem3 child = folder.getChild(0);
            BrowserApi.getInstance();
            int id = child.getId();
            BrowserApi.getInstance();
            // Moves the only child to parent -1, positioned before the folder, and then deletes the
            // folder.
            BrowserApi.moveEntry(id, -1, BrowserApi.getLevel(folder.getId()));
            BrowserApi.getInstance();
            BrowserApi.removeEntry(folder.getId());
        }
    }

    @Override
    public final void onChildMoved() {
        for (Object listener : this.listeners) {
            FavoritesListener l = (FavoritesListener) listener;
            FavoriteFolder2 folder = this.folder;
            l.onContentChanged();
        }
    }

    /**
     * Moves the item at startPos next to the item at the adjusted endPos. Example: with 5 items,
     * moving 4 to 5 returns early because that item is already last.
     */
    public final void moveItemTo(int startPos, int endPos) {

        if (startPos == endPos) return;

        if ((endPos - 1 == startPos) && (endPos == this.getCount())) return;
        // Maps the drop slot to an anchor item: count 5, source 1, target 5 gives 4; source 3,
        // target 0 gives -1, so item2 is null.
        endPos = this.adjustTarget(startPos, endPos);

        FavoriteItem3 item1 = (FavoriteItem3) getItem(startPos);
        FavoriteItem3 item2 = endPos >= 0 ? (FavoriteItem3) getItem(endPos) : null;
        this.moveInto(item1, item2);
    }

    /**
     * Detaches a view before reuse: unbinds its item, drops the binding listener, clears the data
     * tag and, for a scrolled-out single favorite, resets its thumbnail loader.
     */
    public final void recycleView(View reusedConvertView, ItemVisibility visibility) {
        FavoriteGridController factory = this.viewFactory;
        ItemViewBinding dataHolder = FavoriteGridController.getViewHolder(reusedConvertView);
        dataHolder.item.unbind(reusedConvertView);
        dataHolder.item.removeListener(dataHolder);
        reusedConvertView.setTag(R.id.grid_view_data_tag_key, null);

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
    public final void onChildAdded(FavoriteItem3 item) {
        for (Object listener : this.listeners) {
            FavoritesListener l = (FavoritesListener) listener;
            FavoriteFolder2 folder = this.folder;
            // Points the added item at this adapter's folder; this sits inside the loop, so it
            // happens only while a listener is attached.
            item.folder = this.folder;
            l.onFolderUpdated(folder);
        }
    }

    @Override
    public final void onChanged(FavoriteItem3 item, FavoriteChangeType event) {
        for (Object listener : this.listeners) {
            FavoritesListener l = (FavoritesListener) listener;
            FavoriteFolder2 folder = this.folder;
            l.onItemChanged(item, event);
        }
    }

    /**
     * A null parent means this adapter's own folder.
     */
    public final void setParent(FavoriteItem3 element, FavoriteFolder2 newParent) {
        SpeedDialManager.getInstance();

        if (newParent == null) {
            newParent = this.folder;
        }

        SpeedDialManager.appendToFolder(element, newParent);
    }

    /**
     * The first listener subscribes the adapter to its folder, to FavoriteListener2 events when
     * the folder is the root, and to batch events; removeListener undoes all three when the last
     * one leaves.
     */
    public final void addListener(FavoritesListener listener) {
        if (this.listeners.isEmpty()) {
            this.folder.addListener((FolderListener) this);
            if (this.folder == SpeedDialManager.getInstance().getRootFolder()) {
                this.folder.addListener((FavoriteListener2) this);
            }
            SpeedDialManager.getInstance().batchListeners.add(this);
        }
        this.listeners.add(listener);
    }

    /**
     * Compares by id rather than identity; null never matches.
     */
    public final boolean contains(FavoriteFolder2 folder) {
        return folder != null && folder.getId() == this.folder.getId();
    }

    /**
     * Moving backwards, or dropping at or past the end, shifts the target down by one; a forward
     * move inside the list keeps it.
     */
    final int adjustTarget(int source, int target) {
        if (source > target) {
            target--;
        } else if (target >= getCount()) {
            target--;
        }
        return target;
    }

    /**
     * Relayed to each listener as onUpdate; onBatchEnd relays onRefresh.
     */
    @Override
    public final void onBatchStart() {
        for (Object listener : this.listeners) {
            FavoritesListener l = (FavoritesListener) listener;
            l.onUpdate();
        }
    }

    @Override
    public final void onChildRemoved(FavoriteItem3 item) {
        for (Object listener : this.listeners) {
            FavoritesListener l = (FavoritesListener) listener;
            l.onFolderItemChanged(this.folder, item);
        }
    }

    final void moveInto(FavoriteItem3 item1, FavoriteItem3 item2) {
        SpeedDialManager.getInstance();
        SpeedDialManager.insertBeforeItem(item1, folder, item2);
    }

    public final void removeListener(FavoritesListener listener) {
        this.listeners.remove(listener);
        if (this.listeners.isEmpty()) {
            folder.removeListener((FolderListener) this);
            if (this.folder == SpeedDialManager.getInstance().getRootFolder()) {
                this.folder.removeListener((FavoriteListener2) this);
            }
            SpeedDialManager.getInstance().batchListeners.remove(this);
        }
    }

    @Override
    public final void onBatchEnd() {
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

    /**
     * Favorite ids double as adapter ids, which hasStableIds relies on.
     */
    @Override
    public final long getItemId(int position) {
        return ((FavoriteItem3) getItem(position)).getId();
    }

    /**
     * The ordinal must stay below viewFactory's getViewTypeCount, as BaseAdapter requires.
     */
    @Override
    public final int getItemViewType(int position) {
        return ((FavoriteItem3) getItem(position)).getViewType().ordinal();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return viewFactory.getView((FavoriteItem3) getItem(position), convertView, parent);
    }

    @Override
    public final int getViewTypeCount() {
        return viewFactory.getViewTypeCount();
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }
}
