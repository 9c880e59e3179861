/*
 * Process-wide holder that builds a joined user script for a URL and hands it to callbacks. start
 * queues a load task. Until UserJsReloadTask sets ready, valid requests wait in pendingRequests
 * and are then served in one pass. Subclasses supply their scripts through onStart and
 * buildScript.
 */
package unnamed;

import android.content.Context;
import android.webkit.URLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserJsInjector {

    private static final String[] SUPPORTED_TYPES = new String[]{"userjs"};

    private static UserJsInjector instance;

    boolean ready = false;

    private final List scripts = new ArrayList();

    /**
     * Keyed by callback, so a second request from the same callback before ready replaces the
     * earlier URL.
     */
    final Map pendingRequests = new HashMap();

    public static UserJsInjector getInstance() {
        return instance;
    }

    public static void setInstance(UserJsInjector instance) {
        UserJsInjector.instance = instance;
    }

    public UserJsInjector start(Context context) {
        TaskRunner.getInstance().enqueue(new UserJsLoadTask(this, TaskId.WebViewLoadUserJs, context));
        return this;
    }

    protected void onStart(Context context) {
    }

    /**
     * Returns null when there are no scripts, which makes inject skip the callback.
     */
    protected StringBuilder buildScript(String url) {
        StringBuilder stringBuilder;
        if (this.scripts.size() > 0) {
            stringBuilder = new StringBuilder(4096);
            for (Object obj : this.scripts) {
                stringBuilder.append(((UserJsScript) obj).getCodeFor(url));
            }
        } else {
            stringBuilder = null;
        }
        return stringBuilder;
    }

    protected final void inject(TextResultCallback callback, String url) {
        StringBuilder stringBuilder = buildScript(url);
        if (stringBuilder != null) {
            callback.onResult(stringBuilder.toString());
        }
    }

    public final void request(TextResultCallback callback, String url) {
        boolean validUrl = true;
        // Null or empty URLs and non-file URLs accepted by the UI-URL check in UrlEncoder are
        // ignored, and their callbacks are never called.
        if (url == null || url.length() == 0) {
            validUrl = false;
        } else if (!URLUtil.isFileUrl(url) && UrlEncoder.isOperaUiUrl(url)) {
            validUrl = false;
        }
        if (validUrl) {
            if (ready) {
                inject(callback, url);
            } else {
                pendingRequests.put(callback, url);
            }
        }
    }
}
