/*
 * Process-wide set of notification ids persisted to a cache file, created on the first getInstance
 * call. The constructor loads the file, and each addNotificationId rewrites the whole file.
 * Creating the store also creates a SpeedDialNotificationCache, which loads its own file and
 * schedules its first poll.
 */
package unnamed;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public final class NotificationIdStore {

    private static NotificationIdStore instance;

    /**
     * A HashSet, so a repeated id is stored and written once.
     */
    Set notificationIds = new HashSet<>();
    SpeedDialNotificationCache speedDials = new SpeedDialNotificationCache();

    private NotificationIdStore() {
        this.load();
    }

    public static synchronized NotificationIdStore getInstance() {
        if (instance == null) {
            instance = new NotificationIdStore();
        }
        return instance;
    }

    private void load() {
        DataInputStream dis = CommonUtils.openCacheInput(StorageArea.GENERAL.dirName, "oupeng_new_notifications");
        if (dis != null) {
            // A read error part way keeps the ids already added.
            try {
                // File layout: int marker, int count, then count ints; a marker of zero or less
                // discards the file.
                if (dis.readInt() > 0) {
                    int size = dis.readInt();
                    for (int i = 0; i < size; i++)
                        this.notificationIds.add(dis.readInt());
                } else {
                    CommonUtils.deleteDataFile(AppContext.getAppContext(), StorageArea.GENERAL.dirName, "oupeng_new_notifications");
                }
            } catch (IOException e) {
                // ignore
            } finally {
                CommonUtils.closeAllQuietly(new Closeable[]{dis});
            }
        }
    }

    public final void addNotificationId(int id) {
        this.notificationIds.add(id);
        this.save();
    }

    final void save() {
        DataOutputStream dos = CommonUtils.openCacheOutput(StorageArea.GENERAL.dirName, "oupeng_new_notifications");
        if (dos != null) {
            try {
                // Marker 1 is what load accepts.
                dos.writeInt(1);
                dos.writeInt(this.notificationIds.size());
                for (Object notificationId : this.notificationIds) {
                    dos.writeInt((Integer)notificationId);
                }
            } catch (IOException e) {
                // ignore
            } finally {
                CommonUtils.closeAllQuietly(new Closeable[]{dos});
            }
        }
    }
}
