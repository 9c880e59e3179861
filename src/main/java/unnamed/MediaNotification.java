/*
 * Record for a media notification. Each instance takes the next id from the receiver's static
 * counter and stamps its creation time in milliseconds.
 */
package unnamed;

final class MediaNotification {
    final MediaSuspendReceiver manager;
    public final int id;
    public final long timestamp;

    public MediaNotification(MediaSuspendReceiver manager) {
        this.manager = manager;
        // This is a post-increment of a static int that starts at 0, so the first instance gets id
        // 0 and the next gets 1.
        this.id = MediaSuspendReceiver.nextId++;
        this.timestamp = System.currentTimeMillis();
    }
}
