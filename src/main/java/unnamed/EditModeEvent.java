/*
 * Event carrying one flag that tells FavoritesEventHandler to enter or leave edit mode.
 */
package unnamed;

public class EditModeEvent {
    public boolean enabled;

    public EditModeEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
