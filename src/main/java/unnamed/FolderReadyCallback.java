/*
 * Holds a deferred action that runAfterFolderCheck posts on the event bus, and runs that action
 * when onConfirm fires.
 */
package unnamed;

final class FolderReadyCallback implements ConfigConfirmListener {
    final SavedPageManager manager;
    final Runnable runnable;

    FolderReadyCallback(SavedPageManager instance, Runnable run) {
        manager = instance;
        runnable = run;
    }

    @Override
    public final void onConfirm() {
        runnable.run();
    }
}
