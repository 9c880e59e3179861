package unnamed;

/**
 * A history row not inflated yet: its entry id and the edit-mode and checked state it will get.
 */
public final class ItemSelection {
    public final int id;
    public boolean inEditMode;
    public boolean isChecked;

    /**
     * A new row starts out of edit mode and unchecked.
     */
    public ItemSelection(int id) {
        this.id = id;
    }
}
