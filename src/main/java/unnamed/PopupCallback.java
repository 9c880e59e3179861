/*
 * Dismiss notifications; dismiss calls onDismiss, and a click on the popup then adds
 * onDismissComplete.
 */
package unnamed;

public interface PopupCallback {
    void onDismiss();

    void onDismissComplete();
}
