/*
 * Reads the pushed saved-page index in the background to learn the speed dial icon file. If the
 * first read fails, it installs the preinstalled content and reads once more. Back on the UI
 * thread, a successful read refreshes an existing dial's icon when the stored icon name differs,
 * records the new name, and then lets the manager add the dial if it was never created.
 */
package unnamed;

import android.os.AsyncTask;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

final class SavedPageLoadTask extends AsyncTask {
    final SavedPageManager manager;

    SavedPageLoadTask(SavedPageManager instance) {
        super();
        manager = instance;
    }

    @Override
    protected final Object doInBackground(Object[] cparams) {

        boolean ret = manager.readIndexFile();

        // Installation is tried only after a failed read, and its result decides whether a second
        // read happens. A failed install makes the task report false.
        if (!ret && PushedContentManager.instance.installPreinstalled(ContentType.SAVED_PAGE)) {
            return Boolean.valueOf(manager.readIndexFile());
        }
        if (ret) {
            return Boolean.valueOf(true);
        }

        return Boolean.valueOf(false);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // A false result skips all speed dial work.
        if (((Boolean) obj).booleanValue()) {
            SettingsManager settings = SettingsManager.getInstance();
            if (settings.getBoolean("create_savedpage_spdl")) {

                // Comparing names avoids rewriting an unchanged icon. The name setting is updated
                // even when no dial is found or the bytes can't be read.
                if (!settings.getString("savedpage_spdl_icon_name").equals(manager.iconFileName)) {
                    final FavoriteItem3 spdl = SpeedDialManager.getInstance().findByUrl("action://savedpages");

                    if (spdl != null) {
                        SpeedDialManager.getInstance();
                        int dialId = spdl.getId();
                        String title = manager.context.getResources().getString(R.string.savedpage_spdl_title);
                        //Icon bytes for the speed dial
                        byte[] pageBytes = manager.readPageBytes();
                        if (pageBytes != null) {
                            BrowserApi.getInstance();
                            // The dial keeps its id and receives the localized title and the new
                            // icon bytes.
                            SpeedDialManager.updateNative(dialId, title,
                                    BrowserApi.getRevision(dialId), pageBytes);
                        }
                    }

                    //Remember which icon the speed dial uses
                    settings.setString("savedpage_spdl_icon_name", manager.iconFileName);
                }
            }

            manager.addSpeedDialEntry();
        }
    }
}
