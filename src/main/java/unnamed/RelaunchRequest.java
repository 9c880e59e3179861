package unnamed;

/** Asks the main activity to restart the app (after a new core is installed). */
public final class RelaunchRequest {
}
