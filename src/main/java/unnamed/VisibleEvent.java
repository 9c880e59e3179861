/*
 * Event carrying a single visibility flag, fixed at construction.
 */
package unnamed;

public final class VisibleEvent {
    public final boolean visible;

    public VisibleEvent(boolean visible) {
        this.visible = visible;
    }
}
