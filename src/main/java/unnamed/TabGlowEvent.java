package unnamed;

/**
 * A tab was opened in the background: the tab button glows.
 */
public class TabGlowEvent {
}
