/*
 * Callback that resolves a Uri to a PageBrowser.
 */
package unnamed;

import android.net.Uri;

public interface UriResolver {
    PageBrowser resolve(final Uri p0);
}
