package unnamed;

/**
 * A short message to show in a toast.
 */
public class ToastEvent {
    /**
     * Shown as given; nothing here checks for null or empty.
     */
    public final String message;

    public ToastEvent(String message) {
        this.message = message;
    }
}
