/*
 * Completes a JavaScript prompt, either handing the entered value to the page through confirm or
 * cancelling it.
 */
package unnamed;

import android.webkit.JsPromptResult;

final class JsPromptCallback implements StringCallback {

    final BrowserChromeClient host;
    private final JsPromptResult result;

    public JsPromptCallback(BrowserChromeClient host, JsPromptResult result) {
        this.host = host;
        this.result = result;
    }

    @Override
    public final void onCancel() {
        result.cancel();
    }

    @Override
    public final void onResult(String value) {
        result.confirm(value);
    }
}
