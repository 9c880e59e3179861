package unnamed;

import java.util.HashSet;
import java.util.Set;

/** The plugin URLs opened in this session whose tabs are still open. */
public final class PluginRecorder {
    /**
     * A HashSet, so recording a URL twice keeps one entry. It is not synchronized.
     */
    static final Set openUrls = new HashSet();

    private PluginRecorder() {
    }

    public static void record(String url) {
        openUrls.add(url);
    }
}
