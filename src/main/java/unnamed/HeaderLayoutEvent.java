package unnamed;

/**
 * Posted after the start page header is laid out at a new offset.
 */
public class HeaderLayoutEvent {
}
