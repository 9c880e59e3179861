/*
 * Holds an immutable triple: a position index, a MenuAction, and whether that entry is selected.
 */
package unnamed;

public final class ItemEntry {
    public final int index;
    public final MenuAction item;
    public final boolean selected;

    public ItemEntry(final int index, final MenuAction item, final boolean selected) {
        this.index = index;
        this.item = item;
        this.selected = selected;
    }
}
