/*
 * Runnable that rebuilds the picker's folder list and redraws it; it needs the adapter that
 * onCreateView creates.
 */
package unnamed;

final class FolderRefreshTask implements Runnable {
    final FolderPicker dialog;

    FolderRefreshTask(FolderPicker dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.refreshFolders();
        dialog.adapter.notifyDataSetChanged();
    }
}
