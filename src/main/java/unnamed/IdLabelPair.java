/*
 * Immutable pairing of an icon resource id with a text label.
 */
package unnamed;

public class IdLabelPair {
    public final int iconResId;
    public final String label;

    public IdLabelPair(int iconResId, String label) {
        this.iconResId = iconResId;
        this.label = label;
    }
}
