/*
 * Pluggable URL handler consulted by UrlIntentHandler; returning true means the URL was consumed.
 */
package unnamed;

public interface IntentUrlHandler {
  boolean tryHandleIntentUrl(String url);

  boolean tryHandleUrl(String url);
}
