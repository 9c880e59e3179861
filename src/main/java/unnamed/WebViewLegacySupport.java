package unnamed;

import android.view.View;
import android.webkit.WebView;

/** On Android 3.0 to 4.0 the user-center WebView draws in software. */
public final class WebViewLegacySupport {
    private WebViewLegacySupport() {
    }

    public static void apply(WebView webView) {
        // The software layer turns off hardware drawing for this view only.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
