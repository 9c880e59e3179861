/*
 * Snapshot of one long-press target that answers menu queries: whether it is a link, image or
 * editable field, which URLs to use, and where to anchor the menu. The type is read once from the
 * WebView hit-test result at construction. The anchor rectangle is built from the view's
 * touch-down point at that moment, so a later down event does not move it.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.webkit.WebView;

final class HitTestInfo implements MenuAnchor {
    final EnhancedWebView webView;
    private final String extra;
    private final Rect bounds;
    private final WebView.HitTestResult hitTestResult;
    private final String linkUrl;
    private final int type;

    public HitTestInfo(EnhancedWebView webView, WebView.HitTestResult hitTestResult) {
        this(webView, hitTestResult, null, null);
    }

    public HitTestInfo(EnhancedWebView webView, WebView.HitTestResult hitTestResult, String extra, String linkUrl) {
        this.webView = webView;
        this.hitTestResult = hitTestResult;
        this.extra = extra;
        this.linkUrl = linkUrl;
        bounds = new Rect();
        // A 20 by 20 box centred on the press: a touch at (100, 200) gives left 90, right 110, top
        // 190 and bottom 210.
        bounds.left = webView.touchDownX - 10;
        bounds.right = webView.touchDownX + 10;
        bounds.top = webView.touchDownY - 10;
        bounds.bottom = webView.touchDownY + 10;
        type = this.hitTestResult.getType();
    }

    @Override
    public final BrowserTab getObservers() {
        return webView.pageHost;
    }

    @Override
    public final Rect getAnchorRect() {
        return bounds;
    }

    @Override
    public final boolean hasLink() {
        // Plain links and image links count; a plain image does not.
        if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isImage() {
        // Plain images and image links count.
        if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isEditable() {
        return type == WebView.HitTestResult.EDIT_TEXT_TYPE;
    }

    @Override
    public final boolean isReadOnly() {
        // Reads the hidden text field; a null Editable, including one caused by a reflection
        // failure, reports read-only.
        Editable editableText = (Editable) webView.invokeTextViewMethod("getEditableText");
        return editableText == null;
    }

    @Override
    public final boolean hasText() {
        if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            // Anchors count as text only below Jelly Bean; images and image links never do.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
        }
        // Every other type, such as editable text, counts as text.
        return type != WebView.HitTestResult.IMAGE_TYPE && type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;
    }

    @Override
    public final String getLinkUrl() {
        // Prefers the src string from the focus-node reply, falling back to the hit-test extra.
        return extra != null ? extra : hitTestResult.getExtra();
    }

    @Override
    public final String getImageUrl() {
        // For image links a non-empty url reply value wins; otherwise this falls back to
        // getLinkUrl, so an image link with an empty url returns the src string.
        if (type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE && !TextUtils.isEmpty(linkUrl)) {
            return linkUrl;
        }
        return getLinkUrl();
    }
}
