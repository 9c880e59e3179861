package unnamed;

/**
 * Host of the certificate dialog: OK goes back to the warning, a cancel settles it as cancelled.
 */
public interface CertificateHost {
    void onRetry();

    /**
     * The request ends as cancelled, with no retry after it.
     */
    void onCancel();
}
