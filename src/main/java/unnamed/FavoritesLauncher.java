/*
 * Runnable, posted by validate(), that makes the manager start fetching thumbnails when it runs.
 */
package unnamed;

final class FavoritesLauncher implements Runnable
{
    private final FavoritesManager manager;

    FavoritesLauncher(FavoritesManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void run()
    {
        manager.startFetching();
    }
}
