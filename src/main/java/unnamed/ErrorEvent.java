package unnamed;

/**
 * Posted to bring the main screen back to browsing (closing plugin tabs, panels and editing);
 * onDone runs once that is done.
 */
public final class ErrorEvent {
    public boolean visible = true;
    public boolean resetEdit;
    public final Runnable onDone;

    public ErrorEvent() {
        // Built without a completion callback; onDone is then null.
        this(null);
    }

    public ErrorEvent(Runnable onDone) {
        this.onDone = onDone;
    }
}
