package unnamed;

/**
 * A volume key: down lowers the volume, else it is raised.
 */
public class VolumeEvent {
    public final boolean down;

    public VolumeEvent(boolean down) {
        this.down = down;
    }
}
