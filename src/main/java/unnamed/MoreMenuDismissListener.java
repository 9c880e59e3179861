/*
 * Clears the fragment's menu reference when the popup closes, so the next menu click builds a new
 * one.
 */
package unnamed;

final class MoreMenuDismissListener implements PopupCallback {
    final DownloadsFragment fragment;

    MoreMenuDismissListener(DownloadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss() {
        fragment.moreMenu = null;
    }

    @Override
    public final void onDismissComplete() {
    }
}
