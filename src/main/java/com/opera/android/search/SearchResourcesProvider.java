package com.opera.android.search;

import java.util.Map;

import unnamed.CommonUtils;

/**
 * The pushed search resources (the hot words, content SEARCH_HOT_WORDS), read again from the
 * pushed file after each sync.
 */
public final class SearchResourcesProvider {
    /** Hot-word groups by name, or null while none are loaded. */
    public static Map hotWords;

    /**
     * Replaces the whole map at once; a reader holding the old map keeps it.
     */
    public static void load() {
        hotWords = CommonUtils.loadHotWords();
    }
}
