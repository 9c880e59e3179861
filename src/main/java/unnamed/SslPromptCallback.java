/*
 * Relays the SSL warning dialog's choices to the WebView's SslErrorHandler. Continue proceeds,
 * cancel cancels, and details opens a certificate dialog. Retry shows the same warning again with
 * this same callback, so the handler stays pending until continue or cancel is chosen.
 */
package unnamed;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;

final class SslPromptCallback implements CertificateHost, SslWarningCallback {

    private final SslErrorHandler handler;
    private final SslError error;

    final PageWebViewClient host;

    SslPromptCallback(PageWebViewClient host, SslErrorHandler handler, SslError error) {
        this.host = host;
        this.handler = handler;
        this.error = error;
    }

    @Override
    public final void onRetry() {
        // Just display again
        host.browser.sessionController
                .showDialog(new SslWarningDialogFactory(SslPromptCallback.this,
                        error));
    }

    @Override
    public final void onContinue() {
        handler.proceed();
    }

    @Override
    public final void onCancel() {
        handler.cancel();
    }

    @Override
    public final void onDetails() {
        CertificateDialogFactory factory = new CertificateDialogFactory(
                this, error.getCertificate());
        host.browser.sessionController.showDialog(factory);
    }

}
