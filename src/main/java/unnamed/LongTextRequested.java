package unnamed;

/**
 * The long-text editor is asked for, from the IME toolbar.
 */
public class LongTextRequested {
}
