package unnamed;

import java.util.LinkedList;

/**
 * The log of the pages the tabs load, for URL mining: each main-frame load of a tab with the
 * redirects that followed it. Keeps the last MAX_ENTRIES entries.
 */
public final class UrlMiningLogger {
    static final int MAX_ENTRIES = 100;
    static final LinkedList<String> entries = new LinkedList<String>();

    private UrlMiningLogger() {
    }

    public static void recordUrl(TabItem tab, String url) {
        // A private tab maps to the empty entry, which add then drops.
        add((tab != null && tab.isPrivate() ? "" : url), tab);
    }

    public static void recordRedirect(TabItem tab, String url) {
        add((tab != null && tab.isPrivate() ? "" : "-> " + url), tab);
    }

    private static synchronized void add(String entry, TabItem tab) {
        // Private tabs leave nothing in the log.
        if (entry.length() == 0) {
            return;
        }
        // The tab's hash code, or 0 without a tab, tells entries of different tabs apart.
        entries.add((tab != null ? tab.hashCode() : 0) + " " + entry);
        // Each add can go at most one over the cap, so dropping the oldest restores the limit.
        if (entries.size() > MAX_ENTRIES) {
            entries.removeFirst();
        }
    }
}
