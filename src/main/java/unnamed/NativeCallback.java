/*
 * Receives change notifications from the native bookmark tree, which SpeedDialManager.init
 * registers through BrowserApi.setListener, and copies them into the owner's Java-side tree
 * (rootFolder). Each handler finds the parent folder with folderOf, changes the children, and
 * updates the owner's searchIndex, idByPushId and titlesById maps. It then tells the owner's
 * ItemChangeListeners and its viewListener, and posts an EventBus event. Most viewListener calls
 * are held back until onUpdate has set the batched flag; only onTabRemoved and onRefresh reach the
 * viewListener without it.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

final class NativeCallback extends TabListener
{
    final SpeedDialManager owner;
    /**
     * False until onUpdate runs; while false, the add, move, remove and change handlers update the
     * tree but do not call viewListener.
     */
    private boolean batched;
    
    private NativeCallback(final SpeedDialManager owner) {
        super();
        this.batched = false;
        this.owner = owner;
    }

    /**
     * The marker byte is ignored; this only delegates to the private constructor.
     */
    NativeCallback(final SpeedDialManager owner, final byte marker) {
        this(owner);
    }
    
    // Index right after the entry the native tree places before the given id
    private static int positionOf(final FavoriteFolder2 folder, final int id) {
        BrowserApi.getInstance();
        final int level = BrowserApi.getLevel(id);
        int index = 0;
        // A negative level means nothing comes before id, so the item goes at index 0. Otherwise,
        // if that predecessor sits at index 2, the result is 3.
        if (level >= 0) {
            index = folder.indexOfItem(folder.findChildById(level)) + 1;
        }
        return index;
    }
    
    private static boolean isFolder(final int id) {
        BrowserApi.getInstance();
        return BrowserApi.isFolder(id);
    }
    
    private static String titleOf(final int id) {
        BrowserApi.getInstance();
        return BrowserApi.getRevision(id);
    }
    
    private FavoriteFolder2 folderOf(final int parentId) {
        FavoriteFolder2 favoriteFolder2;
        // A negative parent id stands for the root. Any other id is looked up among the root's
        // children and cast to a folder, so it must name a folder. onTabDataChanged checks the
        // result for null.
        if (parentId >= 0) {
            favoriteFolder2 = (FavoriteFolder2)this.owner.rootFolder.findChildById(parentId);
        }
        else {
            favoriteFolder2 = this.owner.rootFolder;
        }
        return favoriteFolder2;
    }
    
    @Override
    public final void onUpdate() {
        // Once called, the flag is never reset, so every later change is also passed to
        // viewListener.
        this.batched = true;
    }
    
    @Override
    public final void onTabRemoved(final int id) {
        // This handler does not check the batched flag; it passes the fixed change value 128.
        if (this.owner.viewListener != null) {
            this.owner.viewListener.onItemChanged(id, 128);
        }
    }
    
    @Override
    public final void onTabMoved(final int id, final int parentId) {
        final FavoriteFolder2 folder = this.folderOf(parentId);
        // The handler acts as an insert: an id that is already in the folder is ignored, so a
        // repeated notification does not add a duplicate.
        if (folder.findChildById(id) == null) {
            FavoriteItem3 favoriteItem3;
            if (isFolder(id)) {
                favoriteItem3 = new FolderItem3(id);
            }
            else {
                final SpeedDialManager owner = this.owner;
                BrowserApi.getInstance();
                final String description = BrowserApi.getDescription(id);
                // A non-folder whose native description is an action URL becomes a
                // UrlFavoriteItem; any other page becomes a ThumbnailFavoriteItem.
                favoriteItem3 = ((UrlFavoriteItem.isActionUrl(description) ? UrlFavoriteItem.create(description, id) : new ThumbnailFavoriteItem(id)));
                // Only non-folder items are added to the search index, which matches the removal
                // rule in onTabDataChanged.
                this.owner.searchIndex.add(favoriteItem3.getTitle(), favoriteItem3);
            }
            // The position comes from the native predecessor, so the Java order follows the native
            // order.
            folder.addChild(positionOf(folder, id), favoriteItem3);
            for (final ItemChangeListener itemChangeListener : (List<ItemChangeListener>) this.owner.listeners) {
                itemChangeListener.onAdded(favoriteItem3);
            }
            if (this.batched && this.owner.viewListener != null) {
                this.owner.viewListener.onItemAdded(id);
            }
            // A non-zero getItemCount value is the push id that SpeedDialManager keys its maps on.
            // Recording it here keeps isNewPushId accurate for entries added after rebuildIndex.
            final int itemCount = favoriteItem3.getItemCount();
            if (itemCount != 0) {
                this.owner.idByPushId.put(itemCount, id);
                if (!isFolder(id)) {
                    // titlesById is locked here because SpeedDialManager.isTitleChanged and
                    // clearTitles use the same lock.
                    synchronized (this.owner.titlesById) {
                        this.owner.titlesById.put(itemCount, titleOf(id));
                    }
                }
            }
            EventBus.post(new StartPageEvent());
        }
    }
    
    @Override
    public final void onTabStateChanged(final int id, final int parentId, final int prevId, final int newParentId) {
        final FavoriteFolder2 source = this.folderOf(parentId);
        final FavoriteFolder2 target = this.folderOf(newParentId);
        final FavoriteItem3 child = source.findChildById(id);
        // Within one folder the item is only moved. Across folders it is removed before it is
        // added, so it never sits in two folders, and its position is computed in the target
        // folder.
        if (source == target) {
            source.moveItem(child, positionOf(source, id));
        }
        else {
            source.removeItem(child);
            target.addChild(positionOf(target, id), child);
        }
        if (this.batched && this.owner.viewListener != null) {
            this.owner.viewListener.onItemMoved(id, parentId, prevId);
        }
        EventBus.post(new StartPageEvent());
    }
    
    @Override
    public final void onTabDataChanged(final int id, final int parentId, final int index, final String title) {
        final FavoriteFolder2 folder = this.folderOf(parentId);
        // Removal notification: an unknown folder or child is ignored, so a repeated removal is
        // harmless.
        if (folder != null) {
            final FavoriteItem3 child = folder.findChildById(id);
            if (child != null) {
                folder.removeItem(child);
                final Iterator<ItemChangeListener> iterator = this.owner.listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onRemoved(child);
                }
                // Folders were never indexed (see onTabMoved), so only non-folders are taken out
                // of the index.
                if (!child.isLocked()) {
                    this.owner.searchIndex.remove(child);
                }
                if (this.batched && this.owner.viewListener != null) {
                    // The title and index come from the notification, because the child is already
                    // detached at this point.
                    this.owner.viewListener.onItemRemoved(title, child.isLocked(), index);
                }
                EventBus.post(new FavoriteRemovedEvent(child));
            }
        }
    }
    
    @Override
    public final void onTabChanged(final int id, final boolean titleChanged, final boolean urlChanged, final boolean thumbnailChanged) {
        BrowserApi.getInstance();
        // BrowserApi.getPosition supplies the parent id that folderOf resolves. The child is used
        // without a null check, so it must already be in the tree.
        final FavoriteItem3 child = this.folderOf(BrowserApi.getPosition(id)).findChildById(id);
        if (titleChanged) {
            child.onTitleChanged();
            // The index is keyed by title, so a renamed item is removed and added again under its
            // new title. Folders are skipped.
            if (!child.isLocked()) {
                this.owner.searchIndex.remove(child);
                this.owner.searchIndex.add(child.getTitle(), child);
            }
        }
        if (urlChanged) {
            child.onUrlChanged();
        }
        if (thumbnailChanged) {
            // For a pushed entry, a thumbnail change also refreshes the stored value that
            // isTitleChanged compares against.
            final int itemCount = child.getItemCount();
            if (itemCount != 0) {
                synchronized (this.owner.titlesById) {
                    this.owner.titlesById.put(itemCount, titleOf(id));
                }
            }
            child.onThumbnailChanged();
        }
        // Every change notification reaches the listeners as onMoved, whatever changed.
        final Iterator<ItemChangeListener> iterator = this.owner.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onMoved(child);
        }
        if (this.batched && this.owner.viewListener != null && (titleChanged || urlChanged)) {
            // The flags are combined bitwise: a URL and title change gives 8|4 = 12, and a
            // title-only change gives 4. A thumbnail-only change sends nothing.
            this.owner.viewListener.onItemChanged(id, (urlChanged ? 8 : 0) | (titleChanged ? 4 : 0));
        }
        EventBus.post(new StartPageEvent());
    }
    
    @Override
    public final void onRefresh() {
        // A full refresh tells the view to reset instead of applying changes one by one, and it
        // does so even when not batched.
        if (this.owner.viewListener != null) {
            this.owner.viewListener.onReset();
        }
        EventBus.post(new FavoritesRefreshedEvent());
    }
}
