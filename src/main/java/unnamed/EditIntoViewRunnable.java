/*
 * Runnable that invokes the WebView provider's scrollEditIntoView for a NightModeWebView, keeping
 * the reflected Method in the view through NightModeWebView's static getter and setter.
 */
package unnamed;

import com.opera.android.browser.webview.NightModeWebView;

public final class EditIntoViewRunnable implements Runnable {
    final NightModeWebView webView;

    public EditIntoViewRunnable(NightModeWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void run() {
        Object webViewProvider = webView.getProviderObject();
        // The provider's scrollEditIntoView is not public, so it is looked up once by reflection.
        if (NightModeWebView.getScrollMethod(webView) == null && webViewProvider != null) {
            try {
                NightModeWebView.setScrollMethod(webView, webViewProvider.getClass().getDeclaredMethod("scrollEditIntoView"));
                // setAccessible is needed to call a non-public method; if the lookup threw,
                // nothing is stored.
                NightModeWebView.getScrollMethod(webView).setAccessible(true);
            } catch (NoSuchMethodException nsme) {
            }
        }
        try {
            // Any failure here, including a method that was never found or a null provider, is
            // caught and ignored, so the run does nothing.
            NightModeWebView.getScrollMethod(webView).invoke(webViewProvider);
        } catch (Exception ex) {
        }
    }
}
