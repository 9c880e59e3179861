package unnamed;

/**
 * Receives a site permission decision: allowed, denied, or cancelled through release.
 */
public abstract interface PermissionCallback {

    void onAllow();

    void onDeny();

    void onCancel();
}
