package unnamed;

/**
 * Posted once, after the main UI first draws its children.
 */
public final class FirstDrawEvent {
}
