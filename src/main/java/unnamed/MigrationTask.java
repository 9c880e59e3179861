/*
 * Queued task that runs a loader's migrate step under the given task id.
 */
package unnamed;

final class MigrationTask extends Task {
    final MigrationCursorLoader loader;

    MigrationTask(MigrationCursorLoader aLoader, TaskId taskId) {
        super(taskId);
        loader = aLoader;
    }

    public final void run() {
        loader.migrate();
    }
}
