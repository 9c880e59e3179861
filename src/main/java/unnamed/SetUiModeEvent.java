package unnamed;

/**
 * Private mode of the main screen goes on or off.
 */
public class SetUiModeEvent {
    /**
     * True turns private mode on, false turns it off.
     */
    public final boolean enabled;

    public SetUiModeEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
