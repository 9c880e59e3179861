/*
 * Deferred task that registers, in order, the items SearchIndex.add queued before startup, then
 * nulls the queue and task so later adds index directly.
 */
package unnamed;

final class IndexTask extends Task {
    final SearchIndex index;

    IndexTask(SearchIndex searchIndex, TaskId taskId) {
        super(taskId);
        this.index = searchIndex;
    }

    @Override
    public final void run() {
        for (int i = 0; i < this.index.pendingItems.size(); i++) {
            this.index.register((String) this.index.pendingKeys.get(i), this.index.pendingItems.get(i));
        }
        this.index.pendingItems = null;
        this.index.pendingKeys = null;
        this.index.pendingTask = null;
    }
}
