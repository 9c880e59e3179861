package unnamed;

/**
 * Root folder of the speed-dial tree. delegate is the stored root entry (id -1) that keeps the
 * title given at init. activeTarget is the item a drop would currently go to; a starting drag
 * takes it out.
 */
final class DragController2 extends RootFolderItem {
    final FolderItem3 delegate = new FolderItem3(-1);
    private FavoriteItem3 activeTarget;

    final FavoriteItem3 getActiveTarget() {
        return activeTarget;
    }

    final void removeTarget(FavoriteItem3 target) {
        if (activeTarget == target) {
            activeTarget = null;
        }
    }
}
