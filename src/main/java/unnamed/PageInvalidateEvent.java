package unnamed;

/**
 * Asks the start page header background to redraw.
 */
public class PageInvalidateEvent {
}
