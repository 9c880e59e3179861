/*
 * Receives the resend dialog's result: either button's choice, or CANCELLED.
 */
package unnamed;

public abstract interface ResendDataListener {

    void onResult(DialogChoice result);
}
