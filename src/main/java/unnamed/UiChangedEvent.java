package unnamed;

/**
 * Posted when the browser chrome around the page is to show or changes (a tab switch, a history
 * move, an alignment to the start page); the page's title bar re-syncs its offset. The source is
 * the view that asks, or null.
 */
public class UiChangedEvent {
    public final Object source;
    public final boolean visible;
    public final boolean animate;
    public final boolean force;

    /**
     * Animates and does not force, which suits a plain show or hide.
     */
    public UiChangedEvent(Object source, boolean visible) {
        this(source, visible, true, false);
    }

    public UiChangedEvent(Object source, boolean visible, boolean animate, boolean force) {
        this.source = source;
        this.visible = visible;
        this.animate = animate;
        this.force = force;
    }
}
