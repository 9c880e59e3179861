package unnamed;

/**
 * Shows or hides the bottom panel.
 */
public class FlagHolder {
    /**
     * True shows the panel, false hides it.
     */
    public final boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
