package unnamed;

/**
 * Root folder of the speed-dial tree. delegate is the stored root entry (id -1) that keeps the
 * title given at init. activeTarget is the item a drop would currently go to; a starting drag
 * takes it out. The root also has a state, DefaultState until restoreState puts another, and a
 * saved state that leaving the grid's edit mode goes back to.
 */
final class DragController2 extends RootFolderItem {
    final FolderItem3 delegate = new FolderItem3(-1);
    private FavoriteItem3 activeTarget;
    private Object state = new DefaultState();
    Object savedState = state;

    final FavoriteItem3 getActiveTarget() {
        return activeTarget;
    }

    final Object getState() {
        return state;
    }

    /**
     * Puts the given state back on the folder with the given id; only the root (-1) holds one.
     */
    final void restoreState(int folderId, Object state) {
        if (folderId == delegate.getId()) {
            this.state = state;
        }
    }

    final void removeTarget(FavoriteItem3 target) {
        if (activeTarget == target) {
            activeTarget = null;
        }
    }
}
