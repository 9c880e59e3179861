/*
 * Defines a single category, GENERAL, whose span count is fixed at 16.
 */
package unnamed;

public enum ItemCategory {
    GENERAL;

    public final int spanCount;

    private ItemCategory() {
        this.spanCount = 16;
    }
}
