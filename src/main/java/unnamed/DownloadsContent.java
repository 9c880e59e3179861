package unnamed;

import android.view.View;

/**
 * Contract for the downloads screen body: its view, selection, counts, deletion, clearing, leaving
 * selection mode, and releasing resources.
 */
public abstract interface DownloadsContent {
    abstract View getView();

    abstract void setSelectAll(boolean state);

    abstract int getDownloadCount();

    abstract void deleteLocalFiles(boolean local);

    abstract void deleteSelected();

    abstract boolean canClear();

    abstract int getSelectedCount();

    abstract void exitSelectionMode();

    abstract void release();
}
