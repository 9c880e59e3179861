package unnamed;

/**
 * Posted when the start page container is first attached.
 */
public class StartPageUpdateEvent {
    /**
     * UPDATE is the only kind StartPageUpdateType has.
     */
    public final StartPageUpdateType type;

    public StartPageUpdateEvent(StartPageUpdateType type) {
        this.type = type;
    }
}
