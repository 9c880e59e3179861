/*
 * Runs after an icon download started by addImageItem. It stores the saved file name as the item's
 * image path and notifies the listener, but only if the id still maps to the same item object.
 */
package unnamed;

final class ImageDownloadCallback implements Runnable {
    final FavoriteManager manager;
    final int id;
    final FavoriteImageItem item;
    final String name;

    ImageDownloadCallback(FavoriteManager fm, int id, FavoriteImageItem item, String name) {
        this.manager = fm;
        this.id = id;
        this.item = item;
        this.name = name;
    }

    @Override
    public final void run() {
        FavoriteItem dbName = this.manager.items.get(this.id);
        // An identity check, so a result for an item that was deleted, or whose id now maps to
        // another object, is dropped.
        if (dbName == item) {
            this.item.setImagePath(this.name);
            this.manager.notifyListener(this.id, false, false, true);
        }
    }
}
