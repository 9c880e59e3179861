package unnamed;

/**
 * Posted when the placeholder gives way to the start page.
 */
public class RevealStartPageEvent {
}
