/*
 * Reads an archive's icon from the file path on a background thread. Back on the UI thread, it
 * stores the icon on the row's item and shows it.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.File;

// 读取缩略图
final class ThumbnailLoadTask extends AsyncTask {

    final DownloadItemView itemView;
    final File file;

    ThumbnailLoadTask(DownloadItemView view, File file) {
        itemView = view;
        this.file = file;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return AppUtils.getArchiveIcon(AppContext.getAppContext(), file.getPath());
    }

    @Override
    protected final void onPostExecute(Object o) {
        Drawable d = (Drawable)o;

        // A null icon, item or icon view leaves the row unchanged.
        if (d != null && itemView.item != null && itemView.iconView != null) {
            itemView.item.setIcon(d);
            itemView.iconView.setImageDrawable(d);
        }
    }
}
