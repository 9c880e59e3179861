package unnamed;

import android.content.DialogInterface;

/**
 * OK closes the viewer and hands back to the host's warning through onRetry, then dismisses.
 */
final class CertificateOkListener implements DialogInterface.OnClickListener {
    final CertificateDialogFactory factory;
    final BrowserAlertDialog dialog;

    CertificateOkListener(CertificateDialogFactory factory, BrowserAlertDialog dialog) {
        this.factory = factory;
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        this.factory.host.onRetry();
        this.dialog.dismiss();
    }
}
