/*
 * Completes the JsResult of an alert, confirm or beforeunload dialog: any result confirms and
 * cancel cancels, while the text passed in is ignored.
 */
package unnamed;

import android.webkit.JsResult;

final class JsAlertCallback implements StringCallback {

    final BrowserChromeClient host;
    private final JsResult result;

    public JsAlertCallback(BrowserChromeClient host, JsResult result) {
        this.host = host;
        this.result = result;
    }

    @Override
    public final void onCancel() {
        result.cancel();
    }

    @Override
    public final void onResult(String result) {
        this.result.confirm();
    }

}
