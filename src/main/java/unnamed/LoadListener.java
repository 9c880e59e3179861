package unnamed;

/**
 * Told of changes in a synced model: a reload, changed flags of an item, a removed item by guid,
 * and an item whose every field changed.
 */
public interface LoadListener {
    void onStart();

    void onProgressUpdate(int id, int flag);

    void onFileReady(String path);

    void onError(int id);
}
