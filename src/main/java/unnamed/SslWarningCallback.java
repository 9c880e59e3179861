/*
 * Receives the user's answer to an SSL warning: continue, cancel, or view details.
 */
package unnamed;

public abstract interface SslWarningCallback {

    void onContinue();

    void onCancel();

    void onDetails();
}
