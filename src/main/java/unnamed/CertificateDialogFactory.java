/*
 * Renders an SslCertificate into a read-only viewer dialog. createDialog inflates the certificate
 * layout and fills the issued-to and issued-by lines from each distinguished name's common,
 * organization and unit names. It writes the validity range as two yyyy-MM-dd dates, then hands
 * the filled layout to CertificateDialog, which adds the title and OK button on creation. The host
 * receives onRetry when OK is pressed and onCancel through release.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.http.SslCertificate;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Factory for a dialog to display an SSL certificate.
 */
public final class CertificateDialogFactory implements DialogProvider {
    private final SslCertificate certificate;
    final CertificateHost host;

    /**
     * @param host        The host whose functions are called when the dialog is
     *                    confirmed or cancelled.
     * @param certificate The certificate to be displayed.
     */
    public CertificateDialogFactory(CertificateHost host, SslCertificate certificate) {
        this.host = host;
        this.certificate = certificate;
    }

    @Override
    public final Dialog createDialog(Context context) {
        final LayoutInflater factory = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewGroup layout = (ViewGroup) factory.inflate(R.layout.show_certificate_dialog,
                null);
        Resources res = context.getResources();

        SslCertificate.DName issuedTo = certificate.getIssuedTo();
        // getIssuedTo may return null; the line then keeps whatever text the layout defines.
        if (issuedTo != null) {
            ((TextView) layout
                    .findViewById(R.id.show_certificate_dialog_issued_to))
                    .setText(res.getString(
                            R.string.certificate_dialog_organization_template,
                            issuedTo.getCName(), issuedTo.getOName(), issuedTo.getUName()));
        }

        SslCertificate.DName issuedBy = certificate.getIssuedBy();
        if (issuedBy != null) {
            ((TextView) layout
                    .findViewById(R.id.show_certificate_dialog_issued_by))
                    .setText(res.getString(
                            R.string.certificate_dialog_organization_template, issuedBy.getCName(),
                            issuedBy.getOName(), issuedBy.getUName()));
        }

        // Unlike the names, both validity dates are formatted without a null check, and the
        // template receives the start date first, then the end date.
        Date expiresOn = certificate.getValidNotAfterDate();
        Date issuedOn = certificate.getValidNotBeforeDate();
        ((TextView) layout.findViewById(R.id.show_certificate_dialog_validity))
                .setText(res.getString(
                        R.string.certificate_dialog_validity_template,
                        new SimpleDateFormat("yyyy-MM-dd").format(issuedOn),
                        new SimpleDateFormat("yyyy-MM-dd").format(expiresOn)));

        // CertificateDialog sets the custom view, title and OK button in its own onCreate, so only
        // the touch-outside rule is set here.
        BrowserAlertDialog builder = new CertificateDialog(this, context, layout);
        builder.setCanceledOnTouchOutside(false);
        return builder;
    }

    /**
     * release reports onCancel to the host, while the OK path reports onRetry instead.
     */
    @Override
    public final void release() {
        host.onCancel();
    }
}
