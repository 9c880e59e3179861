/*
 * Posted by scheduleSave. When the handler runs it, the manager writes its whole state and clears
 * its pending-save marker.
 */
package unnamed;

final class SaveTask implements Runnable {
    final FavoriteManager manager;

    SaveTask(FavoriteManager fm) {
        this.manager = fm;
    }

    @Override
    public final void run() {
        this.manager.saveState();
    }
}
