package unnamed;

/**
 * The user asked to send feedback.
 */
public final class FeedbackEvent {
}
