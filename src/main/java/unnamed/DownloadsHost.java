package unnamed;

/**
 * Host-activity callbacks for when the downloads fragment attaches and detaches.
 */
public interface DownloadsHost {
    void onFragmentAttached(DownloadsFragment fragment);

    void onFragmentDetached();
}
