package unnamed;

/**
 * The visible height of the top bar changed.
 */
public final class LayoutChangedEvent {
}
