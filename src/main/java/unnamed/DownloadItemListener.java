/*
 * Keeps one download row in step with the event bus. Progress, status and dismissal events refresh
 * the row only when they carry the row's own item. Edit-mode events switch its selection mode, and
 * package events relabel the action button of a completed download.
 */
package unnamed;

import com.lanvavik.browser.turbo.R;

final class DownloadItemListener {

    final DownloadItemView itemView;

    private DownloadItemListener(DownloadItemView view) {
        itemView = view;
    }

    DownloadItemListener(DownloadItemView view, byte marker) {
        this(view);
    }

    @Subscribe
    public final void onDownloadProgress(DownloadProgressEvent event) {
        // The items are compared by reference, so only the object that is bound to this row
        // triggers a refresh.
        if (event.download == itemView.item) {
            itemView.updateForStatus();
        }
    }

    @Subscribe
    public final void onStatusChanged(DownloadStatusEvent event) {
        if (event.download == itemView.item) {
            itemView.updateForStatus();
        }
    }

    @Subscribe
    public final void onEditModeChanged(SelectionModeEvent event) {
        itemView.setSelectionMode(event.enabled);
    }

    @Subscribe
    public final void onDownloadDismissed(DownloadItemEvent event) {
        if (event.item == itemView.item) {
            itemView.updateForStatus();
        }
    }

    @Subscribe
    public final void onPackageChanged(IdLabelPair event) {
        String appPackage = itemView.item.packageName;
        int versionCode = itemView.item.versionCode;

        if (itemView.item.getStatus() == DownloadStatus.COMPLETED && event.label.equals(appPackage)) {
            // A value of 1 shows launch only when the installed version code equals the downloaded
            // one, and 2 shows install. Any other value leaves the button unchanged.
            if (event.iconResId == 1) {
                if (versionCode == AppUtils.getInstalledVersionCode(AppContext.getAppContext(), appPackage)) {
                    itemView.showButtonLabel(R.string.launch_current_app);
                }
            } else if (event.iconResId == 2) {
                itemView.showButtonLabel(R.string.plugin_button_install);
            }
        }
    }
}
