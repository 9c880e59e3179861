package unnamed;

/** Posted once the main activity has finished starting up. */
public final class StartupEvent {
}
