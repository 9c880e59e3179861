/*
 * Cache key that equals any StringKey holding an equal string; hashCode agrees with equals, so
 * equal keys find the same entry.
 */
package unnamed;

public class StringKey implements CacheKey {
    /**
     * Must be non-null, since equals and hashCode call methods on it.
     */
    private final String value;

    public StringKey(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;

        if (obj == this) {
            isEqual = true;
        } else if (obj == null || !(obj instanceof StringKey)) {
            isEqual = false;
        } else {
            StringKey key = StringKey.class.cast(obj);
            isEqual = value.equals(key.value);
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

}
