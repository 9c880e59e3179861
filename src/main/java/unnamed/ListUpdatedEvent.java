package unnamed;

/**
 * The downloads list changed (items added, restored or removed).
 */
public class ListUpdatedEvent {
}
