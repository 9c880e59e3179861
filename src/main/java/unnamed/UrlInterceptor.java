/*
 * Lets a static hook claim URLs outside the web schemes before PageWebViewClient passes them to
 * UrlIntentHandler.handleLink.
 */
package unnamed;

public interface UrlInterceptor {
    boolean shouldInterceptUrl(String url);
}
