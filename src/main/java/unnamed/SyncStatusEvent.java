package unnamed;

/**
 * The sync status changed.
 */
public class SyncStatusEvent {
}
