package unnamed;

/** Posted when no more tabs can be opened. */
public final class TabLimitEvent {
}
