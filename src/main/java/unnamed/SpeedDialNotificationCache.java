/*
 * Keeps the latest per-URL counts from notify responses, the server's last update time and the
 * local epoch second of the next allowed poll, persisted to a cache file. The constructor loads
 * that file and starts NotifyPollTask 10 seconds later; the task and NotifyResponseHandler both
 * read and replace this state.
 */
package unnamed;

import com.opera.base.ThreadUtils;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

final class SpeedDialNotificationCache {

    Map speedDialUrls = new HashMap();
    long lastUpdateTime = 0;
    long nextUpdateTime = 0;

    /**
     * Shared with NotifyPollTask, which reposts this same runnable after each run.
     */
    Runnable pollTask = new NotifyPollTask(this);

    SpeedDialNotificationCache() {
        this.load();
        ThreadUtils.postDelayed(pollTask, TimeUnit.SECONDS.toMillis(10));
    }

    private void load() {
        DataInputStream dis = CommonUtils.openCacheInput(StorageArea.GENERAL.dirName, "oupeng_speeddials_notifications");
        if (dis != null) {
            try {
                // File layout: int marker 1, int last update, int next update, int count, then per
                // entry a UTF url, an int count and a UTF text that is read and discarded.
                if (dis.readInt() == 1) {
                    int lastUpdate = dis.readInt();
                    int nextUpdate = dis.readInt();
                    int size = dis.readInt();
                    String url = null;
                    int number;
                    Map map = new HashMap();
                    for (int i = 0; i < size; i++) {
                        url = dis.readUTF();
                        number = dis.readInt();
                        dis.readUTF(); // unused text
                        map.put(url, number);
                    }
                    // Reached only when every entry was read; an IOException earlier leaves the
                    // in-memory state unchanged.
                    this.update(map, lastUpdate, nextUpdate);

                } else {
                    CommonUtils.deleteDataFile(AppContext.getAppContext(), StorageArea.GENERAL.dirName, "oupeng_speeddials_notifications");
                }
            } catch (IOException e) {
                // ignore
            } finally {
                CommonUtils.closeAllQuietly(new Closeable[]{dis});
            }
        }
    }

    final void save() {
        DataOutputStream dos = CommonUtils.openCacheOutput(StorageArea.GENERAL.dirName, "oupeng_speeddials_notifications");
        if (dos != null) {
            try {
                dos.writeInt(1);
                // Times are written as 32-bit ints, matching load.
                dos.writeInt((int) this.lastUpdateTime);
                dos.writeInt((int) this.nextUpdateTime);
                Set keys = this.speedDialUrls.keySet();
                dos.writeInt(keys.size());
                for (Object url : keys) {
                    dos.writeUTF((String) url);
                    dos.writeInt((Integer) this.speedDialUrls.get(url));
                    dos.writeUTF("");
                }
            } catch (IOException e) {
                // ignore
            } finally {
                CommonUtils.closeAllQuietly(new Closeable[]{dos});
            }
        }
    }
    /**
     * Replaces the map contents rather than merging, so an empty map clears all counts; the
     * caller's map is copied into this one, not kept.
     */
    final void update(Map speedDialUrls, long lastUpdateTime, long nextUpdateTime) {
        this.speedDialUrls.clear();
        this.speedDialUrls.putAll(speedDialUrls);
        this.lastUpdateTime = lastUpdateTime;
        this.nextUpdateTime = nextUpdateTime;
    }
}
