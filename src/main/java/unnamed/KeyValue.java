/*
 * Immutable pair whose only constructor sets value and leaves label null.
 */
package unnamed;

public class KeyValue {

    public final String label;

    public final String value;

    public KeyValue(final String value) {
        this.label = null;
        this.value = value;
    }

}
