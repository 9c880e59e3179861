/*
 * When the task runner executes this task, it starts a SavedPageLoadTask for the manager with no
 * parameters.
 */
package unnamed;

// Loads the saved pages in the background
public final class SavedPageScanRunnable extends Task {
    final SavedPageManager manager;

    public SavedPageScanRunnable(SavedPageManager instance, TaskId internal) {
        super(internal);
        manager = instance;
    }

    @Override
    public final void run() {
        new SavedPageLoadTask(manager).execute(new Void[0]);
    }
}
