package unnamed;

/**
 * A list item was selected or deselected in edit mode.
 */
public class SelectionChangedEvent {
    public final boolean selected;

    /**
     * The no-argument form reports a deselection, with selected false.
     */
    public SelectionChangedEvent() {
        this(false);
    }

    public SelectionChangedEvent(boolean selected) {
        this.selected = selected;
    }
}
