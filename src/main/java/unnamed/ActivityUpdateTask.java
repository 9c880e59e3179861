/*
 * Runnable that opens a favorite in the controller's main activity. When run, it takes the
 * favorite carried by the update event, gets its URL through the activity and opens it.
 */
package unnamed;

import com.opera.android.OperaMainActivity;

/**
 *
 *            Applies a favorite update to the main activity
 */
final class ActivityUpdateTask
    implements Runnable
{

    final MainEventSubscriber controller;
    final FavoriteUpdateEvent update;

    ActivityUpdateTask(MainEventSubscriber mainactivitycontroller, FavoriteUpdateEvent favoriteupdateevent)
    {
        controller = mainactivitycontroller;
        update = favoriteupdateevent;
    }

    @Override
    public final void run()
    {
        OperaMainActivity operamainactivity = controller.activity;
        OperaMainActivity operamainactivity1 = controller.activity;
        // The same favorite serves both as the source of the URL and as the item passed along with
        // it.
        OperaMainActivity.openFavorite(operamainactivity, OperaMainActivity.getFavoriteUrl(update.favorite), update.favorite);
    }
}
