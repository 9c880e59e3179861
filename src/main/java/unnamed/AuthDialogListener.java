package unnamed;

/**
 * Receives exactly one outcome per dialog: a login or a cancel.
 */
public interface AuthDialogListener {
    void onLogin(String username, String password);

    void onCancel();
}
