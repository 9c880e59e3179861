/*
 * Fixed-size cache of 1000 entries. A HashMap finds entries by key, while a priority queue ordered
 * by EntryComparator keeps the next eviction victim at its head. Both structures must hold the
 * same entries, and put and the locked part of get update them together.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;

// When full, evicts the least often read entry, the oldest one on ties.
public final class LruCache2 {
    private Map entries = new HashMap(1000);
    private PriorityQueue queue = new PriorityQueue(1000, new EntryComparator(this));
    /**
     * Shared logical clock: each new entry or read takes the current value and then advances it.
     */
    long counter = 0;
    private final int capacity = 1000;

    public final synchronized void put(Object key, Object value) {
        if (this.entries.containsKey(key)) {
            // Replacing a key discards its old entry, so the hit count restarts at 0.
            this.queue.remove((CacheEntry) this.entries.remove(key));
        }
        // Checked after the removal above, so replacing a key in a full cache evicts nothing.
        if (this.queue.size() >= this.capacity) {
            this.entries.remove(((CacheEntry) this.queue.remove()).key);
        }
        CacheEntry cacheEntry = new CacheEntry(this, key, value);
        this.entries.put(key, cacheEntry);
        this.queue.add(cacheEntry);
    }

    public final Object get(Object obj) {
        // Unlocked fast path for misses; the check is repeated under the lock before the entry is
        // read.
        if (!this.entries.containsKey(obj)) {
            return null;
        }
        synchronized (this) {
            if (!this.entries.containsKey(obj)) {
                return null;
            }
            CacheEntry cacheEntry = (CacheEntry) this.entries.get(obj);
            cacheEntry.lastAccess = this.counter;
            this.counter++;
            cacheEntry.hits++;
            // Removes and re-adds the entry so the queue reorders it after its hits and stamp
            // changed.
            this.queue.remove(cacheEntry);
            this.queue.add(cacheEntry);
            return cacheEntry.value;
        }
    }
}
