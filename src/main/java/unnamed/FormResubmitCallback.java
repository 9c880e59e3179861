/*
 * Answers the WebView's form resubmission question by sending exactly one of two messages.
 * PageWebViewClient passes resend as positiveMessage, so a POSITIVE choice resends and any other
 * choice declines.
 */
package unnamed;

import android.os.Message;

final class FormResubmitCallback implements ResendDataListener {

    final PageWebViewClient host;
    final Message positiveMessage;
    final Message negativeMessage;

    FormResubmitCallback(PageWebViewClient host, Message positiveMessage, Message negativeMessage) {
        this.host = host;
        this.positiveMessage = positiveMessage;
        this.negativeMessage = negativeMessage;
    }

    @Override
    public final void onResult(DialogChoice choice) {
        if (choice == DialogChoice.POSITIVE) {
            positiveMessage.sendToTarget();
        } else {
            negativeMessage.sendToTarget();
        }
    }
}
