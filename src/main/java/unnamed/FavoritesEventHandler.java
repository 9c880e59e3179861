/*
 * Bus subscriber that switches the start page's favorites grid in and out of edit mode and removes
 * dropped favorites from the grid. It reads and writes the fragment's editMode flag, so a request
 * for the mode already in effect does nothing.
 */
package unnamed;

import com.opera.android.favorites.FolderPreviewLayout;

final class FavoritesEventHandler {

    private final FavoriteGridView grid;
    final StartPageFragment fragment;

    public FavoritesEventHandler(StartPageFragment fragment, FavoriteGridView grid) {
        this.fragment = fragment;
        this.grid = grid;
    }

    /**
     * Entering sets the flag before posting PageInteractionEvent(false); leaving posts
     * PageInteractionEvent(true) and clears the flag only after the grid, the FolderPreviewLayout
     * flag, the drag helper and the root folder state are reset.
     */
    @Subscribe
    public final void onEditModeChanged(EditModeEvent event) {
        if (event.enabled) {
            if (!this.fragment.editMode) {
                this.fragment.editMode = true;
                EventBus.post(new PageInteractionEvent(false));
                this.fragment.grid.setEditMode(true);
                FolderPreviewLayout.setEnabledFlag(true);
            }

        } else if (this.fragment.editMode) {
            this.fragment.grid.setEditMode(false);
            FolderPreviewLayout.setEnabledFlag(false);
            this.fragment.dragHelper.onRequest();
            DragController2 rootFolder = (DragController2) SpeedDialManager.getInstance().getRootFolder();
            // Any root folder state other than DefaultState is rolled back to its saved state.
            if (!(rootFolder.getState() instanceof DefaultState)) {
                rootFolder.restoreState(-1, rootFolder.savedState);
            }
            EventBus.post(new PageInteractionEvent(true));
            this.fragment.editMode = false;
        }
    }

    @Subscribe
    public final void onItemDropped(ValueHolder event) {
        Object value = event.value;
        if (value instanceof FavoriteItem3) {
            grid.removeItem(value);
        }
    }
}
