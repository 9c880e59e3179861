package unnamed;

/**
 * Asks the main screen to show the downloads screen; item is the download to point at, or null.
 */
public class OpenDownloadAction {
    /**
     * Null opens the downloads screen without pointing at any download.
     */
    public final BaseItem item;

    public OpenDownloadAction(BaseItem item) {
        this.item = item;
    }
}
