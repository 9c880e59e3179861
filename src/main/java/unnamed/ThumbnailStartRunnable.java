/*
 * Start-up task that marks the cache manager as started and then attempts its one-time disk cache
 * cleanup.
 */
package unnamed;

public final class ThumbnailStartRunnable extends Task
{
    final ThumbnailCacheManager manager;

    public ThumbnailStartRunnable(ThumbnailCacheManager manager, TaskId id)
    {
        super(id);
        this.manager = manager;
    }

    @Override
    public final void run()
    {
        manager.started = true;
        manager.cleanupDiskCache();
    }
}
