package unnamed;

/**
 * When handled, marks the current gift note as read and clears the note notification.
 */
public class GiftRefreshEvent {
}
