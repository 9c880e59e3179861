package unnamed;

/**
 * Opens (true) or closes (false) the panel over the page.
 */
public class PanelToggleEvent {
    /**
     * Final, so a posted event cannot change direction while listeners read it.
     */
    public final boolean open;

    public PanelToggleEvent(boolean open) {
        this.open = open;
    }
}
