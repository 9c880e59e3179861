package unnamed;

import android.content.DialogInterface;

/**
 * OK only closes the viewer, so it reports onCancel to the host and then dismisses.
 */
final class CertificateOkListener implements DialogInterface.OnClickListener {
    final CertificateDialogFactory factory;
    final BrowserAlertDialog dialog;

    CertificateOkListener(CertificateDialogFactory factory, BrowserAlertDialog dialog) {
        this.factory = factory;
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        this.factory.host.onCancel();
        this.dialog.dismiss();
    }
}
