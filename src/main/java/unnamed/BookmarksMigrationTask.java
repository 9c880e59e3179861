/*
 * Runnable that re-enters the bookmark loader's migrate when a delayed post fires.
 */
package unnamed;

final class BookmarksMigrationTask implements Runnable {
    final BookmarksMigrationLoader loader;

    BookmarksMigrationTask(BookmarksMigrationLoader aLoader) {
        loader = aLoader;
    }

    public final void run() {
        loader.migrate();
    }
}
