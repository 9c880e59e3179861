/*
 * Delayed job for ThumbnailCacheManager: it clears the scheduled flag so new requests can schedule
 * again, then re-prefetches the visible thumbnails.
 */
package unnamed;

final class ThumbnailScheduleRunnable implements Runnable
{
    final ThumbnailCacheManager manager;

    ThumbnailScheduleRunnable(ThumbnailCacheManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void run()
    {
        manager.scheduled = false;
        manager.prefetchVisible();
    }
}
