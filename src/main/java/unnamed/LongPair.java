package unnamed;

/**
 * One traffic report of the compression proxy, posted after the counters took it: the compressed
 * and the original byte count.
 */
public final class LongPair {
    public final long first;
    public final long second;

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }
}
