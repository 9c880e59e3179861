/*
 * Singleton that decides whether a URL matches any filter in handlers. Both interface checks go
 * through classifyUrl, which returns 1 when the decoded URL has a scheme and some filter accepts
 * it, and 0 otherwise, so shouldInterceptUrl and matches give the same answer.
 */
package unnamed;

import android.net.Uri;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public final class ExternalUrlHandler implements UrlInterceptor, UrlMatcher {

    private static ExternalUrlHandler instance = null;

    private final Set urlSet = new HashSet();

    public static ExternalUrlHandler getInstance() {
        if (instance == null) {
            instance = new ExternalUrlHandler();
        }
        return instance;
    }

    @Override
    public final boolean shouldInterceptUrl(String url) {
        return classifyUrl(url) != 0;
    }

    @Override
    public final boolean matches(String url) {
        return classifyUrl(url) == 1;
    }

    public final int classifyUrl(String url) {
        url = url.trim();

        // Only the decoded form is parsed for a scheme; the filters receive the trimmed but
        // undecoded string.
        Uri uri = Uri.parse(Uri.decode(url));
        if (uri != null && uri.getScheme() != null) {
            Iterator iterator = handlers.iterator();
            // Stops at the first filter that accepts; an empty handlers list gives 0.
            do {
                if (!iterator.hasNext()) {
                    return 0;
                }
            } while (!((UrlFilter2) iterator.next()).accepts(url));
            return 1;
        }

        return 0;
    }

    public final List handlers = new LinkedList();
}
