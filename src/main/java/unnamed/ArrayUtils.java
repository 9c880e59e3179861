/*
 * Static helpers for arrays: shared empty int, long and Object arrays, a padded size for long
 * arrays, and a binary search over the sorted start of a long array.
 */
package unnamed;

public final class ArrayUtils {
    static final int[] EMPTY_INT_ARRAY = new int[0];
    static final long[] EMPTY_LONG_ARRAY = new long[0];
    static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

    // Rounds the byte size of a long array up to an allocation-friendly size.
    public static int idealLongArraySize(int need) {
        // The count is turned into bytes, then raised to the first power of two from 16 up, less
        // 12, that still holds it. Example: need 5 is 40 bytes; 64 - 12 = 52 holds it, so the
        // result is 52 / 8 = 6.
        int bytes = need << 3;
        for (int i = 4; i < 32; ++i) {
            if (bytes <= (1 << i) - 12) {
                bytes = (1 << i) - 12;
                break;
            }
        }
        return bytes / 8;
    }

    /**
     * Searches the first size elements, which must be sorted ascending, and returns a match's
     * index or ~insertionPoint when absent. Example: searching 6 in {2, 5, 9} ends with low = 2
     * and returns -3.
     */
    public static int searchLongArray(long[] array, int size, long value) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            // The + binds tighter than >>>, so this is (low + high) >>> 1, and the unsigned shift
            // keeps mid right even if the sum overflows.
            int mid = low + high >>> 1;
            long midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
                continue;
            }
            if (midValue > value) {
                high = mid - 1;
                continue;
            }
            return mid;
        }
        return ~low;
    }
}
