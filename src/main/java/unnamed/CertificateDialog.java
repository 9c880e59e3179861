/*
 * Dialog that shows a prepared certificate view. onCreate attaches the view, sets the title and
 * adds an OK button whose CertificateOkListener calls the host's onRetry and dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.lanvavik.browser.turbo.R;

final class CertificateDialog extends BrowserAlertDialog {
    final CertificateDialogFactory factory;
    final ViewGroup group;

    CertificateDialog(CertificateDialogFactory factory, Context context,
                      ViewGroup group) {
        super(context);
        this.factory = factory;
        this.group = group;
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The group was inflated and filled by CertificateDialogFactory before construction; it is
        // only attached here.
        setCustomView(this.group);
        CertificateDialogFactory certificateFactory = this.factory;
        setTitle(R.string.show_certificate_dialog_title);
        setPositiveButton(R.string.ok_button, new CertificateOkListener(certificateFactory, this));
    }
}
