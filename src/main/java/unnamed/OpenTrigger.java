package unnamed;

/**
 * How a tab was opened.
 */
public enum OpenTrigger {
    /**
     * CLICK is the only value, so every open is reported as a click.
     */
    CLICK
}
