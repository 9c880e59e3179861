/*
 * Receives controller callbacks for the manager. Each loaded item is attached to its parent folder
 * and registered by id. When loading completes, the attached panel's list adapter is told its data
 * changed.
 */
package unnamed;

final class SavedPageListener implements SavedPageCallback {
    final SavedPageManager manager;

    SavedPageListener(SavedPageManager instance) {
        manager = instance;
    }

    @Override
    public final void onComplete() {
        if (manager.panel != null) {
            SavedPageFragment fragment = manager.panel;
            if (fragment.savedPageView != null) {
                fragment.savedPageView.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onItemLoaded(SavedPageItem item) {
        // The parent is looked up by id, so a folder must be registered before any child that
        // names it.
        SavedPageFolder parent = (SavedPageFolder) manager.getItem(item.parent);
        parent.addChild(item);
        manager.itemsById.put(item.id, item);
        manager.refreshView();
    }
}
