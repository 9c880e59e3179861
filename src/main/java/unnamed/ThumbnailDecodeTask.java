/*
 * Background task that loads one entry's bitmap, passing true as loadBitmap's second argument, and
 * does nothing with the result.
 */
package unnamed;

import android.os.AsyncTask;

final class ThumbnailDecodeTask extends AsyncTask<Void, Void, Void>
{
    final ThumbnailCacheManager manager;
    final ThumbnailEntry thumbnail;

    ThumbnailDecodeTask(ThumbnailCacheManager manager, ThumbnailEntry thumbnail)
    {
        this.manager = manager;
        this.thumbnail = thumbnail;
    }

    @Override
    public final Void doInBackground(Void[] params)
    {
        thumbnail.loadBitmap(AppContext.getAppContext().getResources(), true);
        return null;
    }
}
