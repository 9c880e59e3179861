/*
 * Single-method hook run when the user confirms a dialog action.
 */
package unnamed;

interface Callback {

    void onConfirm();
}
