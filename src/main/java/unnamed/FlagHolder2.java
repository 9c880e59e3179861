package unnamed;

/**
 * Posted when night mode is switched on or off from the menu.
 */
public class FlagHolder2 {
    /**
     * True when night mode was switched on.
     */
    public final boolean enabled;

    public FlagHolder2(boolean enabled) {
        this.enabled = enabled;
    }
}
