package unnamed;

/**
 * How to deal with the background of sliding menu after the menu shown
 */
public enum SlidingMenuMode {
    NON, // Do nothing
    /**
     * Any mode other than NON makes open show the sliding effect and apply its scale.
     */
    SCALE,
}
