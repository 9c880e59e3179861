/*
 * Writes a captured start page id to the "server_start_page_id" setting when run, so the write can
 * be deferred.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

final class ServerStartPageSetter implements Runnable
{
    final int startPageId;
    
    ServerStartPageSetter(final int startPageId) {
        this.startPageId = startPageId;
    }
    
    @Override
    public final void run() {
        SettingsManager.getInstance().setInt("server_start_page_id", startPageId);
    }
}
