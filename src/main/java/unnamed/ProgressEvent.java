package unnamed;

/** Posted when a progress display should refresh. */
public final class ProgressEvent {
}
