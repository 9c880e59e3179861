/*
 * Handles clicks on the upgrade dialogs' buttons. Every click closes the dialog, and only the
 * positive button starts work, chosen by the dialog's message kind and sent to the owning panel's
 * upgrade controller or posted on the event bus. The panel's createDialog registers one listener
 * for both buttons.
 */
package unnamed;

import android.content.DialogInterface;

/** Listener for to the dialog action buttons. */
final class DialogActionListener implements DialogInterface.OnClickListener {
    final UpgradeSettingsPanel owner;
    private final DialogMessage action;

    DialogActionListener(final UpgradeSettingsPanel controller, final DialogMessage dialogAction) {
        owner = controller;
        action = dialogAction;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        // Both buttons dismiss the dialog, so the negative button does nothing else.
        dialog.dismiss();
        if (id == DialogInterface.BUTTON_POSITIVE) {
            // Actions on some dialogs.
            switch (action) {
                case NEW_APP_AVAILABLE: case NEW_CORE_AVAILABLE:
                    owner.upgradeController.downloadUpgrade();
                    break;

                case DOWNLOAD_FAILED:  // Retry downloading.
                    // A failed download is restarted through togglePause, not downloadUpgrade.
                    owner.upgradeController.togglePause();
                    break;

                case NEW_APP_DOWNLOADED: case NEW_CORE_DOWNLOADED:  // Install the downloaded app/core.
                case INSTALL_FAILED:  // Retry installing.
                    owner.upgradeController.installUpgrade();
                    break;

                case APP_RELAUNCH:  // Relaunch the app.
                    EventBus.post(new RelaunchRequest());
                    break;
            }
        }
    }
}
