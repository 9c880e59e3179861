/*
 * In-memory word index over items keyed by text. Each item's text is lower-cased and tokenized,
 * and each word maps, in a sorted map, to the set of items containing it; a second map keeps every
 * item's text for removal and result matching. Searching intersects the item sets of the query
 * words, then asks TextSearcher to confirm each candidate and supply its matches. Adds made on the
 * UI thread before the task runner is ready are queued and replayed by IndexTask.
 */
package unnamed;

import android.text.TextUtils;

import com.opera.base.ThreadUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public final class SearchIndex {
    /**
     * Kept sorted so lookup can reach all keys that start with a prefix through tailMap.
     */
    private final SortedMap termIndex = new TreeMap();
    /**
     * Maps each item to its latest text; remove re-tokenizes this text to find which word sets to
     * unlink.
     */
    private final Map itemTexts = new HashMap();
    private final TextSearcher tokenizer = new TextSearcher();
    /**
     * pendingItems and pendingKeys are parallel lists, non-null exactly while pendingTask is set.
     */
    ArrayList pendingItems;
    ArrayList pendingKeys;
    Task pendingTask;

    public final void add(String key, Object item) {
        // Items added on the UI thread before startup tasks have run are queued and indexed later.
        if (!TaskRunner.getInstance().ready && this.pendingTask == null && ThreadUtils.runningOnUiThread()) {
            this.pendingItems = new ArrayList();
            this.pendingKeys = new ArrayList();
            this.pendingTask = new IndexTask(this, TaskId.RegisterPendingIndexItem);
            TaskRunner.getInstance().enqueue(this.pendingTask);
        }
        // Once a task is pending, every add queues, from any thread, until IndexTask clears
        // pendingTask.
        if (this.pendingTask != null) {
            this.pendingKeys.add(key);
            this.pendingItems.add(item);
            return;
        }
        // Adding an item again overwrites its stored text; words found only in the old text keep
        // mapping to it until clear.
        register(key, item);
    }

    public final void remove(Object item) {
        // While items are queued, remove drops only the first equal queued item and its key, and
        // never touches termIndex.
        if (this.pendingTask != null) {
            int indexOf = this.pendingItems.indexOf(item);
            if (indexOf != -1) {
                this.pendingItems.remove(indexOf);
                this.pendingKeys.remove(indexOf);
                return;
            }
            return;
        }
        // For an item that was never added the text is null, which tokenizes to an empty list, so
        // nothing changes.
        List words = tokenize((String) this.itemTexts.get(item));
        this.itemTexts.remove(item);
        Iterator it = words.iterator();
        while (it.hasNext()) {
            String word = (String) it.next();
            if (this.termIndex.containsKey(word)) {
                Set set = (Set) this.termIndex.get(word);
                set.remove(item);
                // Empty sets are deleted, so termIndex only holds words that some item still has.
                if (set.isEmpty()) {
                    this.termIndex.remove(word);
                }
            }
        }
    }

    /**
     * Leaves the pending queue alone, so queued items are still indexed when IndexTask runs.
     */
    public final void clear() {
        this.termIndex.clear();
        this.itemTexts.clear();
    }

    private List tokenize(String str) {
        if (TextUtils.isEmpty(str)) {
            return new ArrayList();
        }
        // Lower-cased with Locale.US, so index keys and query words compare alike in any device
        // locale.
        return this.tokenizer.parseTree(str.toLowerCase(Locale.US)).flatten();
    }

    /**
     * Stores the text first, then adds the item to each word's set, creating sets as needed; a
     * repeated word is harmless because sets ignore duplicates.
     */
    final void register(String str, Object obj) {
        Set set;
        List<String> words = tokenize(str);
        this.itemTexts.put(obj, str);
        for (String word : words) {
            if (!this.termIndex.containsKey(word)) {
                set = new HashSet();
                this.termIndex.put(word, set);
            } else {
                set = (Set) this.termIndex.get(word);
            }
            set.add(obj);
        }
    }

    /**
     * Every query word may match as a prefix if it passes TextSearcher.isLongEnough; items are then kept
     * only if findMatches returns non-null.
     */
    public final List search(String query) {
        Set candidates = findItems(query, true);
        // These terms are parsed from the raw query without lower-casing, unlike the words used
        // for the index lookup.
        List queryTerms = this.tokenizer.parseToList(query);
        ArrayList arrayList = new ArrayList();
        Iterator it = candidates.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            List matches = this.tokenizer.search((String) this.itemTexts.get(next), queryTerms);
            if (matches != null) {
                arrayList.add(new SearchResult(next, matches));
            }
        }
        // Results follow HashSet iteration order, so they come in no defined order.
        return arrayList;
    }

    /**
     * Only the last query word may match as a prefix; the rest must be whole indexed words, and
     * candidates are confirmed with searchOrdered.
     */
    public final List searchExact(String query) {
        Set candidates = findItems(query, false);
        List queryTerms = this.tokenizer.parseToList(query);
        ArrayList arrayList = new ArrayList();
        Iterator it = candidates.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            List matches = this.tokenizer.searchOrdered((String) this.itemTexts.get(next), queryTerms);
            if (matches != null) {
                arrayList.add(new SearchResult(next, matches));
            }
        }
        return arrayList;
    }

    // Intersects the item sets of all query words; an unknown word gives an empty result.
    private Set findItems(String query, boolean useWordFilter) {
        List words = tokenize(query);
        Set set = null;
        HashSet hashSet = new HashSet();
        int i = 0;
        while (true) {
            // An empty query gives no words and returns an empty set, so the search finds nothing.
            if (i >= words.size()) {
                return hashSet;
            }
            String word = (String) words.get(i);
            // For example, with useWordFilter false the query "foo ba" needs "foo" as an exact
            // key, while "ba" may match "bar" or "baz".
            if (useWordFilter) {
                set = lookup(word, new WordFilter(this, (byte) 0));
            } else if (i == words.size() - 1) {
                set = lookup(word, new AlwaysMatchFilter(this, (byte) 0));
            } else {
                set = lookup(word, new NeverMatchFilter(this, (byte) 0));
            }
            if (set == null) {
                return new HashSet();
            }
            if (i == 0) {
                // The fresh hashSet copies the first word's items, so the retainAll below never
                // alters the index's own sets, which lookup may return directly.
                hashSet.addAll(set);
            } else {
                hashSet.retainAll(set);
            }
            i++;
        }
    }

    private Set lookup(String term, TermFilter termFilter) {
        Set set;
        // tailMap holds every key at or above term in sorted order, so keys with this prefix come
        // first.
        SortedMap tailMap = this.termIndex.tailMap(term);
        if (tailMap.isEmpty()) {
            // No key sorts at or after the term, so neither an exact nor a prefix match is
            // possible.
            return null;
        }
        if (termFilter.allowsPrefix(term)) {
            HashSet hashSet = new HashSet();
            // Checks every key of the tail, not just the leading run: "ca" collects "cab" and
            // "cat" but also tests "dog".
            for (Map.Entry entry : (Set<Map.Entry>) tailMap.entrySet()) {
                if (((String) entry.getKey()).startsWith(term)) {
                    hashSet.addAll((Collection) entry.getValue());
                }
            }
            // May be empty rather than null; findItems then still ends with an empty result
            // through the intersection.
            return hashSet;
        } else if (((String) tailMap.firstKey()).equals(term)) {
            set = (Set) tailMap.get(term);
        } else {
            set = null;
        }
        return set;
    }
}
