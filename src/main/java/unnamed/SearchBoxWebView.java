/*
 * WebView that removes the script interface named "searchBoxJavaBridge_" on its first attachment
 * to a window, only below API level 17; otherwise it behaves like its superclass.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class SearchBoxWebView extends WebView {

    /**
     * Set after the first attach, so the removal runs once per instance even if the view is
     * detached and attached again.
     */
    private boolean attached;

    public SearchBoxWebView(Context context) {
        super(context);
        this.attached = false;
    }

    public SearchBoxWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attached = false;
    }

    public SearchBoxWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.attached = false;
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        // Only forwards to WebView; the override carries the lint suppression for callers.
        super.addJavascriptInterface(object, name);
    }

    @Override
    protected void onAttachedToWindow() {
        if (!this.attached) {
            // Older WebViews expose this bridge to page scripts by default.
            try {
                if (Build.VERSION.SDK_INT < 17) {
                    // Any exception from the removal is swallowed, so attaching still completes.
                    removeJavascriptInterface("searchBoxJavaBridge_");
                }
            } catch (Exception ignore) {
            }
            // Set even when the removal threw, so it is never retried for this instance.
            this.attached = true;
        }
        super.onAttachedToWindow();
    }
}
