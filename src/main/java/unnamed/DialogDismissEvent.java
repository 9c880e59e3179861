package unnamed;

/**
 * Asks for the dialog of a provider to go: queued ones are released, a shown one is cancelled.
 */
public class DialogDismissEvent {
    /**
     * The provider whose dialogs are to go, whether queued or shown.
     */
    public final DialogProvider menu;

    public DialogDismissEvent(DialogProvider menu) {
        this.menu = menu;
    }
}
