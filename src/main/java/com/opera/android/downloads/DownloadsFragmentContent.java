/*
 * Runs the downloads page, made of a downloading section and a downloaded section. getView
 * inflates the layout, wires both sections to one empty-state listener, sets up the empty view,
 * and registers a content listener on the event bus that release removes again. Selection calls
 * fan out to both sections and their counts are summed, while clearing and the delete-local-files
 * option involve only the downloaded section. Edit mode changes are announced as
 * SelectionModeEvent posts.
 */
package com.opera.android.downloads;

import android.view.View;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OperaMainActivity;

import unnamed.AppContext;
import unnamed.BrowserAlertDialog;
import unnamed.ClearDownloadsListener;
import unnamed.DownloadSectionView;
import unnamed.DownloadsContent;
import unnamed.DownloadsContentListener;
import unnamed.EmptyStateListener;
import unnamed.EventBus;
import unnamed.SelectionModeEvent;

public final class DownloadsFragmentContent implements DownloadsContent {
    public DownloadSectionView downloadingSection;
    public DownloadSectionView downloadedSection;
    /**
     * Tracks whether selection mode is active, so setEditMode can skip calls that do not change
     * the state.
     */
    public boolean editMode;
    private final DownloadsContentListener downloadListener = new DownloadsContentListener(this, (byte) 0);
    private View rootView;
    private View emptyView;
    private View contentView;

    public DownloadsFragmentContent() {
    }

    @Override
    public final View getView() {
        // Each call inflates a fresh layout and registers the bus listener again, so every getView
        // call needs a matching release.
        rootView = View.inflate(AppContext.getAppContext(), R.layout.local_download_page_view, null);
        contentView = rootView.findViewById(R.id.content_view);
        downloadingSection = (DownloadSectionView) rootView.findViewById(R.id.downloading_section_view);
        downloadedSection = (DownloadSectionView) rootView.findViewById(R.id.downloaded_section_view);
        // One listener instance serves both sections, so a change in either one can update the
        // shared empty state.
        EmptyStateListener emptyStateListener = new EmptyStateListener(this);
        downloadingSection.setListener(emptyStateListener);
        downloadedSection.setListener(emptyStateListener);
        boolean empty = downloadingSection.isEmpty();
        if (empty) {
            empty = downloadedSection.isEmpty();
        }
        emptyView = rootView.findViewById(R.id.download_empty_view);
        ((TextView) emptyView).setText(R.string.download_empty);
        ((TextView) emptyView).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.local_download_empty_icon, 0, 0);
        // Must run after emptyView and contentView are assigned, because updateEmptyState switches
        // the visibility of both.
        updateEmptyState();
        EventBus.register(downloadListener);
        return rootView;
    }

    @Override
    public final void setSelectAll(boolean selected) {
        downloadingSection.setAllSelected(selected);
        downloadedSection.setAllSelected(selected);
    }

    @Override
    public final int getSelectedCount() {
        // Totals the selections across both sections; for example, 2 selected while downloading
        // plus 3 downloaded gives 5.
        return downloadingSection.getSelectedCount() + downloadedSection.getSelectedCount();
    }

    @Override
    public final void deleteLocalFiles(boolean delete) {
        // Only the downloaded section is cleared, and the flag is passed straight through to
        // clearItems.
        downloadedSection.clearItems(delete);
    }

    @Override
    public final void deleteSelected() {
        OperaMainActivity activity = AppContext.getMainActivity();
        BrowserAlertDialog dialog = new BrowserAlertDialog(activity);
        // One listener handles both the OK and the Cancel buttons of this dialog.
        ClearDownloadsListener dialogListener = new ClearDownloadsListener(this, dialog);
        dialog.setTitle(R.string.remove_selected_downloads);
        View view = View.inflate(AppContext.getMainActivity(), R.layout.download_clear_confirm_dialog, null);
        TextView messageView = (TextView) view.findViewById(R.id.dialog_message);
        messageView.setText(R.string.remove_selected_downloads_confirm_msg);
        // The delete-local-files control is shown only when at least one finished download is
        // selected, since active downloads have no completed file to remove.
        view.findViewById(R.id.delete_local_files).setVisibility(downloadedSection.getSelectedCount() > 0 ? View.VISIBLE : View.GONE);
        dialog.setCustomView(view);
        dialog.setPositiveButton(R.string.ok_button, dialogListener);
        dialog.setNegativeButton(R.string.cancel_button, dialogListener);
        dialog.show();
    }

    public final void setEditMode(boolean enableEditMode) {
        // Repeated calls with the current state post nothing, so each real change sends exactly
        // one SelectionModeEvent.
        if (this.editMode != enableEditMode) {
            if (enableEditMode) {
                EventBus.post(new SelectionModeEvent(true));
            } else {
                EventBus.post(new SelectionModeEvent(false));
            }
            this.editMode = enableEditMode;
        }
    }

    @Override
    public final boolean canClear() {
        // Clearing depends on the downloaded section alone; active downloads do not make the page
        // clearable.
        return !downloadedSection.isEmpty();
    }

    @Override
    public final int getDownloadCount() {
        return downloadingSection.getCount() + downloadedSection.getCount();
    }

    @Override
    public final void exitSelectionMode() {
        if (editMode) {
            setEditMode(false);
        }
    }

    @Override
    public final void release() {
        EventBus.unregister(downloadListener);
    }

    /**
     * Shows the empty view when both sections are empty, and the content otherwise.
     */
    public final void updateEmptyState() {
        boolean empty = downloadingSection.isEmpty() && downloadedSection.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        contentView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
