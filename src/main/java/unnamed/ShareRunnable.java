/*
 * Main-thread task that posts a ShareMessage only when the web view's current URL is http or https
 * on sharehost.example or one of its subdomains, with any port.
 */
package unnamed;

import java.util.regex.Pattern;

final class ShareRunnable implements Runnable {
    final ShareJsBridge __sBridge;
    final String        title;
    final String        text;
    
    ShareRunnable(final ShareJsBridge bridge, final String title, final String text) {
        this.__sBridge = bridge;
        this.title = title;
        this.text = text;
    }
    
    @Override
    public final void run() {
        ShareJsBridge source = this.__sBridge;
        String        url = source.webView.getUrl();
        
        if (Pattern.compile("http(s)?://([^/?#@:]*\\.)*sharehost\\.example(:\\d+)?([/?#].*)?").matcher(url).matches()) {
            EventBus.post(new ShareMessage(this.title, this.text));
        }
    }
}
