package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import com.opera.base.ThreadUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UrlIntentHandler {
  /**
   * Appended to in registration order with no lock and no duplicate check; earlier handlers get
   * the first chance.
   */
  private static ArrayList urlHandlers;

  static {
    urlHandlers = new ArrayList();
  }

  public static void registerUrlHandler(IntentUrlHandler handler) {
    urlHandlers.add(handler);
  }

  private static boolean handleIntent(Intent intent) {
    // The result is the request's handled flag as it stands after the post returns; false unless
    // something receiving the event set it.
    IntentRequest request = new IntentRequest(intent);
    EventBus.post(request);
    return request.handled;
  }

  /**
   * Reports mailto, wtai and callto URLs as handled without dispatching anything; for other
   * schemes it asks each handler's tryHandleUrl. A null URL, or one without a scheme, gives false.
   */
  public static boolean handleUrl(String url) {
    boolean handled = false;
    if (url != null) {
      String url2 = url.trim();
      // Percent escapes are decoded before parsing, and the scheme is lowercased in Locale.US, so
      // "MAILTO:" matches too.
      Uri uri = Uri.parse(Uri.decode(url2));
      if (uri != null && uri.getScheme() != null) {
        String data = uri.getScheme().toLowerCase(Locale.US);
        if ("mailto".equals(data) || "wtai".equals(data) || "callto".equals(data)) {
          handled = true;
        } else if (urlHandlers != null) {
          Iterator iterator = urlHandlers.iterator();
          // Stops at the first handler returning true; running out of handlers returns false.
          do {
            if (!iterator.hasNext()) {
              return false;
            }
          } while (!((IntentUrlHandler) iterator.next()).tryHandleUrl(url2));
          handled = true;
        }
      }
    }
    return handled;
  }

  /**
   * The url must be non-null, as it is trimmed directly. Handlers' tryHandleIntentUrl are asked
   * first, and the built-in schemes are tried only after all of them decline.
   */
  public static boolean handleUrl(String url, NavigationSource source) {
    Intent intent;
    String url2 = url.trim();
    Uri data = Uri.parse(Uri.decode(url2));
    if (data != null && data.getScheme() != null) {
      String scheme = data.getScheme().toLowerCase(Locale.US);
      Iterator iterator = urlHandlers.iterator();
      do {
        if (!iterator.hasNext()) {
          if ("mailto".equals(scheme)) {
            return handleIntent(new Intent("android.intent.action.SENDTO", data));
          }
          if ("wtai".equals(scheme)) {
            if (data.isHierarchical()) {
              Matcher matcher = Pattern.compile("/(ap|mc)((?:;[^;]*)*)(!.*)?").matcher(data
                  .getPath());
              if (!matcher.matches() || !"wp".equals(data.getAuthority())) {
                return false;
              }
              String subject = matcher.group(1);
              // The leading ';' is dropped before splitting, so ";555;Shop" gives ["555", "Shop"];
              // no fields gives null.
              String[] vars = matcher.group(2).length() > 0 ? matcher.group(2).substring(1).split("" +
                  ";") : null;
              if ("mc".equals(subject)) {
                StringBuilder builder = new StringBuilder("tel:");
                // mc places a call through handleLink, e.g. fields ["12345"] give "tel:12345";
                // without fields the link is just "tel:".
                Object object = vars != null ? vars[0] : "";
                return handleLink(builder.append((String)object).toString());
              } else if ("ap".equals(subject)) {
                // ap opens a new-contact screen, filling phone, name and notes from the first
                // three fields where present; extra fields are ignored.
                intent = new Intent("android.intent.action.INSERT", ContactsContract.Contacts.CONTENT_URI);
                if (vars != null) {
                  if (vars.length > 0) {
                    intent.putExtra("phone", vars[0]);
                  }
                  if (vars.length > 1) {
                    intent.putExtra("name", vars[1]);
                  }
                  if (vars.length > 2) {
                    intent.putExtra("notes", vars[2]);
                  }
                }
                return handleIntent(intent);
              }
            }
            return false;
          } else {
            boolean handled = "action".equals(scheme) && "barcode".equals(data.getHost());
            if (handled) {
              ThreadUtils.postOnUiThread(new ScanResultDispatcher(source, data.getQueryParameter("pageId")));
            }
            if (handled) {
              return true;
            }
            // callto is rewritten to tel:, e.g. "callto:123" becomes "tel:123", and sent as an
            // intent URI; any other scheme gives false.
            return "callto".equals(scheme) ? handleIntentUri(url2.replaceAll("^callto:", "tel:")) : false;
          }
        }
      } while (!((IntentUrlHandler) iterator.next()).tryHandleIntentUrl(url2));
      return true;
    }
    return false;
  }

  /**
   * Tries the full scheme handling with source Link first, then falls back to treating the URL as
   * an intent URI; null gives false.
   */
  public static boolean handleLink(String url) {
    boolean handled = false;
    if (url == null) {
      return false;
    }
    if (handleUrl(url, NavigationSource.Link)) {
      handled = true;
    }
    if (handled) {
      return true;
    }
    return handleIntentUri(url);
  }

  /**
   * Only URLs whose host is exactly play.google.com are passed on; anything else gives false.
   */
  public static boolean handlePlayStoreUrl(String url) {
    if ("play.google.com".equals(Uri.parse(url).getHost())) {
      return handleLink(url);
    }
    return false;
  }

  private static boolean handleIntentUri(String uri) {
    try {
      // Parses intent: URIs. Any parse failure is caught below and reported as false.
      Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
      // Adds the BROWSABLE category and clears any explicit component and selector, so the intent
      // is matched by its action, data and categories alone.
      intent.addCategory(Intent.CATEGORY_BROWSABLE);
      intent.setComponent(null);
      intent.setSelector(null);
      return handleIntent(intent);
    } catch (Exception e) {
      return false;
    }
  }
}
